package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The queries of the back office, in plain JDBC on the connection it is given.
 */
public class DataLogicSystem {

    private final Connection connection;

    public DataLogicSystem(Connection connection) {
        this.connection = connection;
    }

    /**
     * The cart lines removed from start (included) to end (excluded), in removal order, each laid
     * out as removal time, user, order number, order time, product, quantity.
     */
    public List<Object[]> getLinesRemovedByDate(Date start, Date end) throws BasicException {
        return query("SELECT REMOVED, USERNAME, TICKETID, TICKETDATE, PRODUCTNAME, UNITS FROM LINES_REMOVED"
                + " WHERE REMOVED >= ? AND REMOVED < ? ORDER BY REMOVED",
                6, new Timestamp(start.getTime()), new Timestamp(end.getTime()));
    }

    public List<String> listPeopleVisible() throws BasicException {
        List<String> names = new ArrayList<>();
        for (Object[] row : query("SELECT NAME FROM PEOPLE WHERE VISIBLE = TRUE ORDER BY NAME", 1)) {
            names.add((String) row[0]);
        }
        return names;
    }

    /**
     * The text stored under name, or null when there is none or it cannot be read.
     */
    public String getResourceAsXML(String name) {
        try {
            List<Object[]> rows = query("SELECT CONTENT FROM RESOURCES WHERE NAME = ?", 1, name);
            return rows.isEmpty() ? null : (String) rows.get(0)[0];
        } catch (BasicException ex) {
            Logger.getLogger(DataLogicSystem.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    private List<Object[]> query(String sql, int columns, Object... params) throws BasicException {
        try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                stmt.setObject(i + 1, params[i]);
            }
            List<Object[]> rows = new ArrayList<>();
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[columns];
                    for (int i = 0; i < columns; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (SQLException ex) {
            throw new BasicException(ex);
        }
    }
}
