/*
 * Annotation for a type that, through @Import, brings AutoConfiguration into the Spring context,
 * which scans the security packages and binds ZenlalorSecurityProperties.
 */
package cn.zenlalor.security.annotation;

import cn.zenlalor.security.AutoConfiguration;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import({AutoConfiguration.class})
public @interface EnableZenlalorSecurity {
}
