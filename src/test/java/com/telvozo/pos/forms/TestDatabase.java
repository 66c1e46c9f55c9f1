package com.telvozo.pos.forms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/** A private in-memory database with the application's schema, and rows put into it. */
public class TestDatabase {

    public static Connection open() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:mem:;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
    }

    /** A line of order 7, ordered one hour before it was removed. */
    public static void removeLine(Connection connection, Timestamp removed, String product) throws SQLException {
        insert(connection, "INSERT INTO LINES_REMOVED VALUES (?, 'Marie', 7, ?, ?, 2.0)",
                removed, new Timestamp(removed.getTime() - 3600000), product);
    }

    public static void insert(Connection connection, String sql, Object... params) throws SQLException {
        try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            stmt.executeUpdate();
        }
    }
}
