/*
 * Exercises the generator through the full Spring context from CommonExample. It checks ordering,
 * the layout of the parsed string and prefixing.
 */
package com.valratix.minawifi.server.common.idgen;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.valratix.minawifi.server.common.example.CommonExample;

class SnowflakeIdGeneratorTest {

    private static AnnotationConfigApplicationContext context;
    private static IdGenerator generator;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext(CommonExample.class);
        generator = context.getBean(IdGenerator.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void idsAreUniqueAndIncreasing() {
        long last = 0;
        for (int i = 0; i < 10000; i++) {
            long id = generator.getId();
            // A strict increase across 10,000 calls also shows that no ID repeats.
            assertTrue(id > last);
            last = id;
        }
    }

    @Test
    void parseIdGivesTimeAndWorker() throws Exception {
        String first = generator.parseId(generator.getId());
        String second = generator.parseId(generator.getId());
        // The first 17 characters are the timestamp. They are parsed in the default zone, as
        // parseId formats them, and 5 seconds of drift are allowed.
        long made = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(first.substring(0, 17)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - made) < 5000);
        int worker = Integer.parseInt(first.substring(17, 21));
        // Characters 17 to 20 hold the worker id, and the test requires it to be nonzero and at
        // most 1023.
        assertTrue(worker >= 1 && worker <= 1023);
        // Both IDs come from the same generator, so their worker digits must match.
        assertEquals(first.substring(17, 21), second.substring(17, 21));
    }

    @Test
    void strIdHasPrefix() {
        String strId = generator.getStrId("ORDER");
        assertTrue(strId.startsWith("ORDER"));
        // The length check uses a freshly parsed ID and relies on parseId's output having a fixed
        // width.
        assertEquals("ORDER".length() + generator.parseId(generator.getId()).length(), strId.length());
    }
}
