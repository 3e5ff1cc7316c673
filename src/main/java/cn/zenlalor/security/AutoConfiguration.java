package cn.zenlalor.security;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Scans every package under cn.zenlalor.security so its components register when this class is
 * imported.
 */
@Configuration
@ComponentScan("cn.zenlalor.security.*")
public class AutoConfiguration {
}
