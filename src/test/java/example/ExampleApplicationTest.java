/*
 * Boots the example application and checks token issue, parsing and refresh directly through
 * JwtTokenUtil, then checks the HTTP rules through MockMvc. A missing, altered or wrongly prefixed
 * token is refused, the admin path needs the admin authority, and a refreshed token authenticates
 * again.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import cn.zenlalor.core.exception.web_return.ReturnMsgException;
import cn.zenlalor.security.config.ZenlalorSecurityProperties;
import cn.zenlalor.security.jwt.util.JwtTokenUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.userdetails.User;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {
    @Autowired
    ZenlalorSecurityProperties properties;
    @Autowired
    MockMvc mvc;

    String token(long timeout) {
        // The properties bean is shared with the running context, so the timeout is changed only
        // while issuing and then set back to 259200 seconds for later calls.
        properties.getJwt().setTimeout(timeout);
        String token = JwtTokenUtil.generateCompleteToken(User.withUsername("alice").password("").build());
        properties.getJwt().setTimeout(259200L);
        return token.substring("Bearer ".length());
    }

    @Test
    void tokenCarriesUserAndRefreshes() {
        // The refreshed token differs even when issued in the same second, because its expiry uses
        // the restored 259200-second timeout instead of 60.
        String token = token(60), refreshed = JwtTokenUtil.refreshHeadToken(token);
        assertTrue(JwtTokenUtil.validateToken(refreshed) && !refreshed.equals(token));
        assertEquals("alice", JwtTokenUtil.getUserNameFromToken(token));
        assertEquals("alice", JwtTokenUtil.getUserNameFromTokenNn(token));
    }

    @Test
    void badTokensAreRefused() {
        String[] token = token(60).split("\\.");
        // Splices the payload of a one-second token between the header and signature of a
        // 60-second token, so the signature no longer matches.
        String forged = token[0] + "." + token(1).split("\\.")[1] + "." + token[2];
        // token(-1) expires one second before it is issued, and null and x cannot be parsed; each
        // must fail all three checks.
        for (String bad : new String[] {token(-1), forged, null, "x"}) {
            assertFalse(JwtTokenUtil.validateToken(bad));
            assertNull(JwtTokenUtil.refreshHeadToken(bad));
            assertEquals(401, assertThrows(ReturnMsgException.class,
                    () -> JwtTokenUtil.getUserNameFromTokenNn(bad)).getCode());
        }
    }

    String body(ResultActions result) throws Exception {
        return result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    String login(String name) throws Exception {
        return body(mvc.perform(post("/login").param("username", name)));
    }

    ResultActions call(String path, String token) throws Exception {
        return mvc.perform(get(path).header("Authorization", token));
    }

    @Test
    void requestsNeedValidTokenAndMappedAuthority() throws Exception {
        String user = login("user");
        // Without any Authorization header, the access rule denies the request with 403.
        mvc.perform(get("/me")).andExpect(status().isForbidden());
        call("/me", user + "x").andExpect(status().isForbidden());
        // The prefix is matched case-sensitively, so a lowercase bearer is refused.
        call("/me", user.replace("Bearer", "bearer")).andExpect(status().isForbidden());
        assertEquals("user", body(call("/me", user)));
        assertEquals("admin", body(call("/admin/name", login("admin"))));
        call("/admin/name", user).andExpect(status().isForbidden());
        // /refresh returns the bare token, so the Bearer prefix is added again before the token is
        // reused.
        assertEquals("user", body(call("/me", "Bearer " + body(call("/refresh", user)))));
    }
}
