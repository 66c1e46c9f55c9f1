/*
 * The application as panels see it: beans looked up by name, and the shared ticket printer.
 */
package com.telvozo.pos.forms;

import com.telvozo.pos.printer.DeviceTicket;

public interface AppView {

    Object getBean(String name) throws BeanFactoryException;

    DeviceTicket getDeviceTicket();
}
