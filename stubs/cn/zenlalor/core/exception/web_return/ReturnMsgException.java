package cn.zenlalor.core.exception.web_return;

/**
 * Stand-in for the maker's core library: a RuntimeException carrying a result code and message.
 */
public class ReturnMsgException extends RuntimeException {
    private final int code;

    public ReturnMsgException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
