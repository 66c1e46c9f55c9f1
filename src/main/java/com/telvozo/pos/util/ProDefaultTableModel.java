/*
 * Extends Swing's DefaultTableModel and adds or overrides nothing, so only the implicit
 * no-argument constructor is available.
 */
package com.telvozo.pos.util;

import javax.swing.table.DefaultTableModel;

public class ProDefaultTableModel extends DefaultTableModel {
}
