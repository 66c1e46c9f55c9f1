package com.telvozo.pos.forms;

import com.telvozo.pos.printer.DeviceTicket;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The application: it hands out the data beans and the ticket printer, creates the panels that
 * are asked for by class name, and shows the cart log panel in a window.
 */
public class AppRoot implements AppView {

    private final Map<String, Object> beans = new HashMap<>();
    private final DeviceTicket deviceTicket = new DeviceTicket();

    public AppRoot(Connection connection) {
        beans.put(DataLogicSystem.class.getName(), new DataLogicSystem(connection));
        beans.put(DataLogicSales.class.getName(), new DataLogicSales());
    }

    /**
     * A name that is not held yet is created as a BeanFactoryApp, initialised with this
     * application, and what it hands out is kept for later calls.
     */
    @Override
    public Object getBean(String name) throws BeanFactoryException {
        Object bean = beans.get(name);
        if (bean == null) {
            try {
                BeanFactoryApp factory = (BeanFactoryApp) Class.forName(name).getDeclaredConstructor().newInstance();
                factory.init(this);
                bean = factory.getBean();
            } catch (ReflectiveOperationException | ClassCastException ex) {
                throw new BeanFactoryException(ex);
            }
            beans.put(name, bean);
        }
        return bean;
    }

    @Override
    public DeviceTicket getDeviceTicket() {
        return deviceTicket;
    }

    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:h2:./telvozo;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
        AppRoot app = new AppRoot(DriverManager.getConnection(url));
        JPanelView panel = (JPanelView) app.getBean("com.telvozo.pos.sales.JPanelLogCart");

        JFrame frame = new JFrame(panel.getTitle());
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (panel.deactivate()) {
                    System.exit(0);
                }
            }
        });
        frame.getContentPane().add(panel.getComponent());
        frame.pack();
        frame.setVisible(true);
        panel.activate();
    }
}
