package example;

import static org.junit.jupiter.api.Assertions.*;

import cn.zenlalor.core.exception.web_return.ReturnMsgException;
import cn.zenlalor.security.config.ZenlalorSecurityProperties;
import cn.zenlalor.security.jwt.util.JwtTokenUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.userdetails.User;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest
class ExampleApplicationTest {
    @Autowired
    ZenlalorSecurityProperties properties;

    String token(long timeout) {
        properties.getJwt().setTimeout(timeout);
        String token = JwtTokenUtil.generateCompleteToken(User.withUsername("alice").password("").build());
        properties.getJwt().setTimeout(259200L);
        return token.substring("Bearer ".length());
    }

    void request(String... authorization) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", authorization);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @Test
    void requestTokenGivesUser() {
        String token = token(60);
        request("Bearer " + token);
        assertEquals(token, JwtTokenUtil.getRequestJwtToken());
        assertTrue(JwtTokenUtil.validateToken(token));
        assertEquals("alice", JwtTokenUtil.getUserNameFromToken());
        assertEquals("alice", JwtTokenUtil.getUserNameFromTokenNn(token));
        assertEquals("alice", JwtTokenUtil.getUserNameFromTokenNn());
        assertNotEquals(token, JwtTokenUtil.refreshHeadToken());
        assertTrue(JwtTokenUtil.validateToken(JwtTokenUtil.refreshHeadToken(token)));
    }

    @Test
    void missingHeaderOrOtherHeadGivesNoUser() {
        request("Basic " + token(60));
        assertNull(JwtTokenUtil.getUserNameFromToken());
        request();
        ReturnMsgException e = assertThrows(ReturnMsgException.class, JwtTokenUtil::getUserNameFromTokenNn);
        assertEquals(401, e.getCode());
    }

    @Test
    void badTokensAreRefused() {
        String[] token = token(60).split("\\.");
        String forged = token[0] + "." + token(1).split("\\.")[1] + "." + token[2];
        for (String bad : new String[] {token(-1), forged, null, "x"}) {
            assertFalse(JwtTokenUtil.validateToken(bad));
            assertNull(JwtTokenUtil.refreshHeadToken(bad));
            assertThrows(ReturnMsgException.class, () -> JwtTokenUtil.getUserNameFromTokenNn(bad));
        }
    }
}
