/*
 * Base class for Spring Boot tests, giving them MockMvc for HTTP calls and JdbcTemplate for direct
 * SQL. The properties point SEFAZ and mail at local ports and set the batch and processing
 * intervals to one hour.
 */
package br.telnerio.api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/** Every test runs against the started program, on one in-memory database, with the schedules idle. */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:teste;MODE=PostgreSQL;DB_CLOSE_DELAY=-1",
        "batch.intervalo=3600000", "pdv.processamento.intervalo=3600000", "sefaz.url=http://localhost:18077",
        "spring.mail.port=3125"})
@AutoConfigureMockMvc
public abstract class BaseTest {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    // Runs each statement in the given order through JdbcTemplate. Because DB_CLOSE_DELAY=-1 keeps
    // the in-memory database open, rows left by one test stay visible to later ones.
    protected void sql(String... comandos) {
        for (String comando : comandos) {
            jdbc.execute(comando);
        }
    }
}
