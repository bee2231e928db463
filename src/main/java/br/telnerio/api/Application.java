/*
 * Boots the Spring application, scanning components under the br.telnerio, unipaf and unichef
 * packages and enabling scheduled methods such as TaskManager.executar.
 */
package br.telnerio.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(scanBasePackages = {"br.telnerio", "unipaf", "unichef"})
@EnableScheduling
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
