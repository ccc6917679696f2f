/*
 * Spring Boot entry point that starts the application context. Component scanning covers both the
 * dasc and the bdf packages, so components in either package are registered.
 */
package com.melnelor.dasc;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 账户服务的启动类。
 */
@SpringBootApplication(scanBasePackages = { "com.melnelor.dasc", "com.melnelor.bdf" })
public class DascApplication {

    public static void main(String[] args) {
        SpringApplication.run(DascApplication.class, args);
    }
}
