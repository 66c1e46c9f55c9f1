/*
 * Keeps the ticket printer device and the back-office data logic passed to its constructor, and
 * declares nothing else.
 */
package com.telvozo.pos.printer;

import com.telvozo.pos.forms.DataLogicSystem;

public class TicketParser {

    private final DeviceTicket printer;
    private final DataLogicSystem system;

    public TicketParser(DeviceTicket printer, DataLogicSystem system) {
        this.printer = printer;
        this.system = system;
    }
}
