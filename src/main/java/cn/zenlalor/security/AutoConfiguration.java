package cn.zenlalor.security;

import cn.zenlalor.security.config.ZenlalorSecurityProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Scans every package under cn.zenlalor.security so its components register when this class is
 * imported.
 */
@Configuration
@ComponentScan("cn.zenlalor.security.*")
@EnableConfigurationProperties(ZenlalorSecurityProperties.class)
public class AutoConfiguration {
}
