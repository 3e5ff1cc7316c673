/*
 * Static entry points for JWT work that fetch the JwtTokenService and the security properties from
 * the Spring context on first use and delegate to the service. Each public method calls init
 * before touching either field. One group takes the token from the caller; the other reads it from
 * the current request's header through getRequestJwtToken, which strips the configured prefix. The
 * Nn variants turn a null username into an UNAUTHORIZED ReturnMsgException instead of returning
 * it.
 */
package cn.zenlalor.security.jwt.util;

import cn.hutool.extra.spring.SpringUtil;
import cn.zenlalor.core.enums.ResultCodeEnum;
import cn.zenlalor.core.exception.web_return.ReturnMsgException;
import cn.zenlalor.core.util.ServletUtil;
import cn.zenlalor.security.config.ZenlalorSecurityProperties;
import cn.zenlalor.security.jwt.JwtTokenService;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * @describe : 首次使用时才从Spring容器中延迟加载所需Bean
 */
public class JwtTokenUtil {
    /**
     * Volatile, so a thread that sees jwtTokenService as non-null in the unlocked check also sees
     * the properties written before it.
     */
    private static volatile JwtTokenService jwtTokenService;
    private static volatile ZenlalorSecurityProperties zenlalorSecurityProperties;

    private static void init(){
        if(jwtTokenService==null){
            synchronized (JwtTokenUtil.class){
                if(jwtTokenService==null){
                    // The properties are assigned before the service because the service is the
                    // field that is checked; reversing the order could let another thread skip
                    // init while the properties are still null.
                    zenlalorSecurityProperties=
                            SpringUtil.getBean(ZenlalorSecurityProperties.class);
                    jwtTokenService=SpringUtil.getBean(JwtTokenService.class);
                }
            }
        }
    }
    /************************************需要外部手传入token的方式***********************************/
    public static String generateCompleteToken(UserDetails userDetails){
        init();
        return zenlalorSecurityProperties.getJwt().getTokenHead()+jwtTokenService.generateToken(userDetails);
    }
    /*获取当前请求头的token*/
    public static String getRequestJwtToken(){
        init();
        ZenlalorSecurityProperties.JwtConfig jwt=zenlalorSecurityProperties.getJwt();
        String authHeader = ServletUtil.getRequest().getHeader(jwt.getTokenHeader());
        // Returns null when the header is absent or lacks the prefix; for example, "Bearer abc"
        // gives "abc".
        if(authHeader != null && authHeader.startsWith(jwt.getTokenHead())){
            return  authHeader.substring(jwt.getTokenHead().length());
        }
        return null;
    }
    public static boolean validateToken(String token){
        init();
        return jwtTokenService.validateToken(token);
    }
    public static String refreshHeadToken(String oldToken){
        init();
        return jwtTokenService.refreshHeadToken(oldToken);
    }
    public static String getUserNameFromToken(String token){
        init();
        return jwtTokenService.getUserNameFromToken(token);
    }
    public static String getUserNameFromTokenNn(String token){
        init();
        String username=jwtTokenService.getUserNameFromToken(token);
        if(username==null){
            throw new ReturnMsgException(ResultCodeEnum.UNAUTHORIZED.code(),
                    ResultCodeEnum.UNAUTHORIZED.msg());
        }
        return username;
    }
/************************************使用当前请求头中token的方式***********************************/
    public static String refreshHeadToken(){
        init();
        // Passes on whatever getRequestJwtToken returns, including null when the header is missing
        // or unprefixed.
        return jwtTokenService.refreshHeadToken(getRequestJwtToken());
    }
    public static String getUserNameFromToken(){
        init();
        return jwtTokenService.getUserNameFromToken(getRequestJwtToken());
    }
    public static String getUserNameFromTokenNn(){
        init();
        String username=jwtTokenService.getUserNameFromToken(getRequestJwtToken());
        if(username==null){
            throw new ReturnMsgException(ResultCodeEnum.UNAUTHORIZED.code(),
                    ResultCodeEnum.UNAUTHORIZED.msg());
        }
        return username;
    }
}
