/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.telvozo.pos.panels;

public class PaymentsModel {
}
