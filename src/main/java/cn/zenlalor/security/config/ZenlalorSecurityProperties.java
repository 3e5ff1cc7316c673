/*
 * Holds the JWT settings and the URL whitelist as two nested objects bound from Spring
 * configuration. JwtTokenUtil reads the JWT part to build and parse the token header: tokenHeader
 * names the header, and tokenHead is the prefix added to or stripped from the token.
 */
package cn.zenlalor.security.config;

import cn.zenlalor.core.enums.HeaderConstantsEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from keys under zenlalor.security, such as zenlalor.security.jwt.secret and
 * zenlalor.security.ignored.urls.
 */
@ConfigurationProperties(prefix = "zenlalor.security")
public class ZenlalorSecurityProperties {

    /*
     * jwt配置项目
     * */
    public static class JwtConfig{
        /**
         * No default, so it stays null unless configured.
         */
        private String secret;
        /**
         * Defaults to 259200 when not configured; its unit depends on how JwtTokenService uses it.
         */
        private Long timeout=259200L;
        /**
         * The trailing space is part of the prefix, so a header value of "Bearer abc" yields the
         * token "abc" once the 7-character prefix is cut off.
         */
        private String tokenHead="Bearer ";
        /**
         * Defaults to the name of the enum constant, so the header looked up is whatever that
         * constant is called.
         */
        private String tokenHeader= HeaderConstantsEnum.Authorization.name();

        public String getSecret() {
            return secret;
        }

        public Long getTimeout() {
            return timeout;
        }

        public String getTokenHead() {
            return tokenHead;
        }

        public String getTokenHeader() {
            return tokenHeader;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setTimeout(Long timeout) {
            this.timeout = timeout;
        }

        public void setTokenHead(String tokenHead) {
            this.tokenHead = tokenHead;
        }

        public void setTokenHeader(String tokenHeader) {
            this.tokenHeader = tokenHeader;
        }
    }
    /*
     * jwt白名单
     * */
    public static class IgnoreUrlsConfig{
        /**
         * Starts empty, so getUrls returns a list even when no whitelist is configured.
         */
        private List<String> urls=new ArrayList<>();

        public List<String> getUrls() {
            return urls;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }

    /**
     * Both nested objects are created up front, so getIgnored and getJwt return non-null unless a
     * setter is handed null.
     */
    private IgnoreUrlsConfig ignored=new IgnoreUrlsConfig();
    private JwtConfig jwt= new JwtConfig();

    public IgnoreUrlsConfig getIgnored() {
        return ignored;
    }

    public JwtConfig getJwt() {
        return jwt;
    }

    public void setIgnored(IgnoreUrlsConfig ignored) {
        this.ignored = ignored;
    }

    public void setJwt(JwtConfig jwt) {
        this.jwt = jwt;
    }
}
