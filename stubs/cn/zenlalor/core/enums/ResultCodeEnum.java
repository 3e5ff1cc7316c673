package cn.zenlalor.core.enums;

/**
 * Stand-in for the maker's core library: only the result code the security library throws.
 */
public enum ResultCodeEnum {
    UNAUTHORIZED(401, "Unauthorized");

    private final int code;
    private final String msg;

    ResultCodeEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}
