/*
 * An empty class that AppRoot registers as a bean under this class's name.
 */
package com.telvozo.pos.forms;

public class DataLogicSales {
}
