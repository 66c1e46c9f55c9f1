package com.telvozo.pos.printer;

/**
 * Stand-in for the ticket printer device that the application hands out. Nothing here prints.
 */
public class DeviceTicket {
}
