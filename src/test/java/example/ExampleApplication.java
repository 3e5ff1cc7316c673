package example;

import cn.zenlalor.security.annotation.EnableZenlalorSecurity;
import cn.zenlalor.security.dynamic_source.DynamicSecurityService;
import cn.zenlalor.security.jwt.util.JwtTokenUtil;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example: outside cn.zenlalor.security, so only the annotation brings the library in.
 */
@SpringBootApplication
@EnableZenlalorSecurity
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public InMemoryUserDetailsManager userDetailsService() {
        return new InMemoryUserDetailsManager(
                User.withUsername("admin").password("").authorities("admin").build(),
                User.withUsername("user").password("").authorities("user").build());
    }

    @Bean
    public DynamicSecurityService dynamicSecurityService() {
        // Every call returns the same single rule, so any path not under /admin/ needs only
        // authentication.
        return () -> Map.of("/admin/**", new SecurityConfig("admin"));
    }

    /*示例不校验密码*/
    @PostMapping("/login")
    public String login(String username) {
        // An unknown name makes loadUserByUsername throw. The returned token carries a Bearer
        // prefix, which the test strips.
        return JwtTokenUtil.generateCompleteToken(userDetailsService().loadUserByUsername(username));
    }

    @GetMapping("/me")
    public String me() {
        return JwtTokenUtil.getUserNameFromTokenNn();
    }

    @GetMapping("/admin/name")
    public String admin() {
        return JwtTokenUtil.getUserNameFromToken();
    }

    @GetMapping("/refresh")
    public String refresh() {
        return JwtTokenUtil.refreshHeadToken();
    }
}
