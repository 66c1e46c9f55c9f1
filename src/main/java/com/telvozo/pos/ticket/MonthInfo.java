/*
 * Immutable holder of one name, set by the constructor and returned by getName.
 */
package com.telvozo.pos.ticket;

public class MonthInfo {

    private final String name;

    public MonthInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
