package example;

import cn.zenlalor.security.annotation.EnableZenlalorSecurity;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example application: outside cn.zenlalor.security, so only the annotation brings the library in.
 */
@SpringBootApplication
@EnableZenlalorSecurity
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
