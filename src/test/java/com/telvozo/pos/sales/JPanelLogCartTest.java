/*
 * Drives the log-cart panel through AppRoot on a new in-memory database, as main does: the panel
 * is fetched by class name, activated, then inspected by searching its Swing component tree for
 * the table, the date text field and the << and >> buttons. The tests expect the panel to open on
 * the current business day, running from AppLocal.dateStart to dateEnd the next morning, to move
 * one day per button click, and to show zero totals when it has not been activated.
 */
package com.telvozo.pos.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvozo.format.Formats;
import com.telvozo.pos.forms.AppLocal;
import com.telvozo.pos.forms.AppRoot;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.TestDatabase;
import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JPanelLogCartTest {

    /**
     * AppRoot instantiates this class by reflection as a BeanFactoryApp and caches whatever its
     * getBean returns.
     */
    private static final String PANEL = "com.telvozo.pos.sales.JPanelLogCart";

    private Connection connection;
    private AppRoot app;

    @BeforeEach
    void open() throws Exception {
        connection = TestDatabase.open();
        app = new AppRoot(connection);
    }

    @AfterEach
    void close() throws Exception {
        // AppLocal's hours are static and shared by every test, so the values changed by the
        // one-day-window test are set back to their declared defaults here.
        AppLocal.dateStart = 6;
        AppLocal.dateEnd = 3;
        connection.close();
    }

    /** The business day the panel opens on: at or before the closing hour, yesterday. */
    private static Calendar businessDay() {
        Calendar day = Calendar.getInstance();
        // With dateEnd 3: at 03:59 on the 11th the business day is still the 10th, because <=
        // includes hour 3; from 04:00 it is the 11th. The time of day is kept, and at() clears it.
        if (day.get(Calendar.HOUR_OF_DAY) <= AppLocal.dateEnd) {
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
        return day;
    }

    /**
     * day is cloned, so the caller's calendar is left unchanged. For example, at(day, 1, 2) is
     * 02:00:00.000 on the morning after the business day.
     */
    private static Timestamp at(Calendar day, int days, int hour) {
        Calendar cal = (Calendar) day.clone();
        cal.add(Calendar.DAY_OF_YEAR, days);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Follows main's order: fetch through AppRoot, then activate before inspecting. The totals
     * test fetches the panel without this call.
     */
    private JPanelLogCart activePanel() throws Exception {
        JPanelLogCart panel = (JPanelLogCart) app.getBean(PANEL);
        panel.activate();
        return panel;
    }

    /**
     * Depth-first search in child order. A matching child is returned before its own descendants
     * are searched, and null means no match anywhere.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, Predicate<T> test) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JButton button(JPanelLogCart panel, String text) {
        return find(panel, JButton.class, b -> text.equals(b.getText()));
    }

    private static String dateField(JPanelLogCart panel) {
        // Takes the first JTextField found, so the date field must be the first text field in the
        // tree.
        return find(panel, JTextField.class, f -> true).getText();
    }

    /**
     * Column 4 holds the product, matching the column order of getLinesRemovedByDate: removal
     * time, user, order number, order time, product, quantity.
     */
    private static List<Object> products(JPanelLogCart panel) {
        JTable table = find(panel, JTable.class, t -> true);
        List<Object> products = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            products.add(table.getValueAt(row, 4));
        }
        return products;
    }

    @Test
    void opensOnCurrentBusinessDayUntilClosingHourNextMorning() throws Exception {
        Calendar day = businessDay();
        TestDatabase.removeLine(connection, at(day, 0, 10), "Café");
        TestDatabase.removeLine(connection, at(day, 1, 2), "Thé");
        // With hours 6 and 3, the window runs from 06:00 on the business day to 03:00 the next
        // morning. 10:00 and 02:00 the next morning fall inside it, and 04:00 falls after it.
        TestDatabase.removeLine(connection, at(day, 1, 4), "Jus");

        JPanelLogCart panel = activePanel();

        assertEquals(List.of("Café", "Thé"), products(panel));
        JTable table = find(panel, JTable.class, t -> true);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // Row 1 is Thé: column 0 is its removal time, 02:00, and column 3 is its order time,
        // 01:00, which removeLine sets one hour earlier.
        assertEquals(format.format(at(day, 1, 2)), table.getValueAt(1, 0));
        assertEquals(format.format(at(day, 1, 1)), table.getValueAt(1, 3));
        // On the current day the field should read Aujourd'hui, and >> should be hidden.
        assertEquals("Aujourd'hui", dateField(panel));
        assertFalse(button(panel, ">>").isVisible());
    }

    @Test
    void stepsBackAndForwardOneDayAtATime() throws Exception {
        Calendar day = businessDay();
        TestDatabase.removeLine(connection, at(day, 0, 10), "Café");
        TestDatabase.removeLine(connection, at(day, -1, 10), "Pain");
        TestDatabase.removeLine(connection, at(day, -2, 10), "Sel");
        JPanelLogCart panel = activePanel();

        // One << click moves back one business day: the field reads Hier, >> becomes visible, and
        // only Pain is listed.
        button(panel, "<<").doClick();
        assertEquals("Hier", dateField(panel));
        assertTrue(button(panel, ">>").isVisible());
        assertEquals(List.of("Pain"), products(panel));

        button(panel, "<<").doClick();
        // Two days back, the label is that day's date in Formats.DATE's default-locale format.
        assertEquals(Formats.DATE.formatValue(at(day, -2, 0)), dateField(panel));
        assertEquals(List.of("Sel"), products(panel));

        // Two >> clicks return to the current day, where >> is hidden again and only Café is
        // listed.
        button(panel, ">>").doClick();
        assertEquals("Hier", dateField(panel));
        button(panel, ">>").doClick();
        assertEquals("Aujourd'hui", dateField(panel));
        assertFalse(button(panel, ">>").isVisible());
        assertEquals(List.of("Café"), products(panel));
    }

    @Test
    void windowStaysInOneDayWhenItOpensBeforeItCloses() throws Exception {
        // Hours 8 to 20 keep the window within one calendar day. With dateEnd 20, businessDay
        // moves back a day up to 20:59, so the rows are placed on the same day the panel uses.
        AppLocal.dateStart = 8;
        AppLocal.dateEnd = 20;
        Calendar day = businessDay();
        // 07:00 is before opening and 21:00 is after closing, so only the 10:00 Café row is
        // expected.
        TestDatabase.removeLine(connection, at(day, 0, 7), "Jus");
        TestDatabase.removeLine(connection, at(day, 0, 10), "Café");
        TestDatabase.removeLine(connection, at(day, 0, 21), "Thé");

        assertEquals(List.of("Café"), products(activePanel()));
    }

    @Test
    void readsStoredResource() throws Exception {
        TestDatabase.insert(connection, "INSERT INTO RESOURCES VALUES ('Ticket.Header', '<output/>')");

        assertEquals("<output/>", activePanel().getResourceAsXML("Ticket.Header"));
    }

    @Test
    void totalsStartAtZeroAndDateIsToday() throws Exception {
        JPanelLogCart panel = (JPanelLogCart) app.getBean(PANEL);

        // Without activate, every daily and monthly total is expected to print as zero in the
        // default-locale currency format, and printDate to give today as dd/MM/yyyy.
        String zero = Formats.CURRENCY.formatValue(0.0);
        for (String total : List.of(panel.printCash(), panel.printCheque(), panel.printCard(), panel.printFree(),
                panel.printDebit(), panel.printCashMonth(), panel.printChequeMonth(), panel.printCardMonth(),
                panel.printFreeMonth(), panel.printDebitMonth(), panel.printTotalOrderMonth())) {
            assertEquals(zero, total);
        }
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), panel.printDate());
    }

    @Test
    void applicationKeepsPanelAndMayLeaveIt() throws Exception {
        JPanelLogCart panel = activePanel();

        // A second getBean returns the cached instance instead of building a new factory.
        assertSame(panel, app.getBean(PANEL));
        assertSame(panel, panel.getComponent());
        assertEquals("Historique", panel.getTitle());
        // A true result is what lets the window close in main exit the program.
        assertTrue(panel.deactivate());
    }

    @Test
    void unknownOrWrongBeanIsRefused() {
        // Missing fails in Class.forName. String is created but cannot be cast to BeanFactoryApp.
        // AppRoot wraps both failures, and caches nothing for either name.
        assertThrows(BeanFactoryException.class, () -> app.getBean("com.telvozo.pos.sales.Missing"));
        assertThrows(BeanFactoryException.class, () -> app.getBean("java.lang.String"));
    }
}
