/*
 * Builds a stateless Spring Security filter chain that trusts a JWT instead of a session. A custom
 * filter runs before the username-password filter and turns the token's user name into an
 * authentication, loading authorities from the UserDetailsService. Whitelisted URL patterns from
 * the properties are permitted outright. Every other request goes through allowed, which requires
 * authentication and, when a DynamicSecurityService bean exists, one of the authorities mapped to
 * patterns that match the request path.
 */
package cn.zenlalor.security.config;

import cn.zenlalor.security.dynamic_source.DynamicSecurityService;
import cn.zenlalor.security.jwt.util.JwtTokenUtil;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.util.UrlPathHelper;

/**
 * 无状态JWT认证、白名单与动态权限
 */
@Configuration
public class ZenlalorSecurityConfig {
    private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher();

    private static boolean matches(String pattern, HttpServletRequest request) {
        return PATH_MATCHER.match(pattern, UrlPathHelper.defaultInstance.getPathWithinApplication(request));
    }

    /*需已认证;动态权限匹配到的资源还需其中任一权限*/
    private static boolean allowed(Authentication user, DynamicSecurityService service, HttpServletRequest request) {
        // The trust resolver rejects null and anonymous authentications, so a request for which
        // the filter set no token user fails here.
        boolean authenticated = new AuthenticationTrustResolverImpl().isAuthenticated(user);
        // Without a DynamicSecurityService bean, being authenticated is enough for every
        // non-whitelisted path.
        if (!authenticated || service == null) {
            return authenticated;
        }
        var needed = service.loadDataSource().entrySet().stream().filter(entry -> matches(entry.getKey(), request))
                .map(entry -> entry.getValue().getAttribute()).toList();
        // An empty list lets any authenticated user through; otherwise one authority string must
        // equal a collected attribute exactly, so a user holding only user is denied /admin/name.
        return needed.isEmpty() || user.getAuthorities().stream()
                .anyMatch(authority -> needed.contains(authority.getAuthority()));
    }

    @Bean
    public SecurityFilterChain zenlalorSecurityFilterChain(HttpSecurity http, ZenlalorSecurityProperties properties,
            UserDetailsService userDetailsService, ObjectProvider<DynamicSecurityService> dynamicSecurityService)
            throws Exception {
        // CSRF protection is off and no session is created, so each request must carry its own
        // token.
        return http.csrf(csrf -> csrf.disable())
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authorizeHttpRequests(requests -> requests.requestMatchers(request -> properties.getIgnored()
                        .getUrls().stream().anyMatch(url -> matches(url, request))).permitAll()
                        .anyRequest().access((authentication, context) -> new AuthorizationDecision(allowed(
                                authentication.get(), dynamicSecurityService.getIfAvailable(), context.getRequest()))))
                .addFilterBefore((request, response, chain) -> {
                    // When this yields null the context stays unauthenticated and the chain still
                    // continues; the access rule then denies the request unless its path is
                    // whitelisted.
                    String username = JwtTokenUtil.getUserNameFromToken();
                    if (username != null) {
                        // Authorities come from the user store on every request rather than from
                        // the token, so a changed role takes effect without issuing a new token.
                        var user = userDetailsService.loadUserByUsername(username);
                        SecurityContextHolder.getContext().setAuthentication(
                                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
                    }
                    chain.doFilter(request, response);
                }, UsernamePasswordAuthenticationFilter.class)
                .build();
    }
}
