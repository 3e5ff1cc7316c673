/*
 * Issues and checks HS256-signed tokens whose subject is the user name, with the key taken from
 * the configured secret and the lifetime from the configured timeout in seconds. Validation and
 * refresh both go through getUserNameFromToken, and refresh reuses createToken, so a refreshed
 * token keeps its subject and gets a fresh expiry.
 */
package cn.zenlalor.security.jwt;

import cn.hutool.jwt.JWT;
import cn.hutool.jwt.signers.JWTSigner;
import cn.hutool.jwt.signers.JWTSignerUtil;
import cn.zenlalor.security.config.ZenlalorSecurityProperties;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;

/**
 * 用zenlalor.security.jwt的secret签发、校验JWT(HMAC),timeout以秒计
 */
@Service
public class JwtTokenService {
    private final ZenlalorSecurityProperties properties;

    public JwtTokenService(ZenlalorSecurityProperties properties) {
        this.properties = properties;
    }

    private JWTSigner signer() {
        // The key is rebuilt on every call, so a secret changed in the properties applies to the
        // next signing or check.
        return JWTSignerUtil.hs256(properties.getJwt().getSecret().getBytes(StandardCharsets.UTF_8));
    }

    private String createToken(String username) {
        return JWT.create().setSubject(username)
                .setExpiresAt(new Date(System.currentTimeMillis() + properties.getJwt().getTimeout() * 1000))
                .sign(signer());
    }

    public String generateToken(UserDetails userDetails) {
        return createToken(userDetails.getUsername());
    }

    /*签名、有效期不对或无法解析时为null*/
    public String getUserNameFromToken(String token) {
        try {
            JWT jwt = JWT.of(token).setSigner(signer());
            // Leeway 0 allows no clock tolerance on the time claims, and the signature is checked
            // as well; a null or malformed token throws and ends as null.
            return jwt.validate(0) ? (String) jwt.getPayload("sub") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean validateToken(String token) {
        return getUserNameFromToken(token) != null;
    }

    public String refreshHeadToken(String oldToken) {
        String username = getUserNameFromToken(oldToken);
        return username == null ? null : createToken(username);
    }
}
