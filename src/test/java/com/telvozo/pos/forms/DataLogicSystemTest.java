/*
 * Tests DataLogicSystem against a new in-memory H2 database for each test, which TestDatabase
 * builds from the schema script. Each test inserts its own rows and checks one query: the
 * half-open removal window, the visible-people filter and its ordering by name, resource lookup
 * with null for a missing name, and the wrapping of SQL failures in BasicException.
 */
package com.telvozo.pos.forms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telvozo.basic.BasicException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataLogicSystemTest {

    private static final Timestamp START = Timestamp.valueOf("2026-03-10 06:00:00");
    private static final Timestamp END = Timestamp.valueOf("2026-03-11 03:00:00");

    private Connection connection;
    private DataLogicSystem dlSystem;

    @BeforeEach
    void open() throws Exception {
        connection = TestDatabase.open();
        dlSystem = new DataLogicSystem(connection);
    }

    @AfterEach
    void close() throws Exception {
        connection.close();
    }

    @Test
    void linesRemovedFromStartIncludedToEndExcluded() throws Exception {
        TestDatabase.removeLine(connection, Timestamp.valueOf("2026-03-10 12:30:00"), "Thé");
        // END itself falls outside the window because of the REMOVED < ? bound, so Jus must not be
        // returned.
        TestDatabase.removeLine(connection, END, "Jus");
        // Café is inserted last but at START, so ORDER BY REMOVED puts it first; this also shows
        // that START is included.
        TestDatabase.removeLine(connection, START, "Café");

        List<Object[]> lines = dlSystem.getLinesRemovedByDate(START, END);

        assertEquals(2, lines.size());
        // removeLine fills in user Marie, order 7, 2.0 units and an order time one hour before
        // removal: 06:00 minus one hour gives 05:00.
        assertArrayEquals(new Object[] {START, "Marie", 7, Timestamp.valueOf("2026-03-10 05:00:00"), "Café", 2.0},
                lines.get(0));
        assertEquals("Thé", lines.get(1)[4]);
    }

    @Test
    void onlyVisiblePeopleAreListed() throws Exception {
        // Anne is hidden. The expected order Marie, Paul comes from ORDER BY NAME, not from the
        // order of insertion.
        TestDatabase.insert(connection, "INSERT INTO PEOPLE VALUES ('Paul', TRUE), ('Anne', FALSE), ('Marie', TRUE)");

        assertEquals(List.of("Marie", "Paul"), dlSystem.listPeopleVisible());
    }

    @Test
    void storedResourceOrNull() throws Exception {
        TestDatabase.insert(connection, "INSERT INTO RESOURCES VALUES ('Ticket.Header', '<output/>')");

        assertEquals("<output/>", dlSystem.getResourceAsXML("Ticket.Header"));
        assertNull(dlSystem.getResourceAsXML("Ticket.Footer"));
    }

    @Test
    void closedConnectionThrowsBasicException() throws Exception {
        // prepareStatement on a closed connection throws SQLException, which query wraps. The
        // @AfterEach close that follows does nothing on a connection that is already closed.
        connection.close();

        assertThrows(BasicException.class, () -> dlSystem.getLinesRemovedByDate(START, END));
    }
}
