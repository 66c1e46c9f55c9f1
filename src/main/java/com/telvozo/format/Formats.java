/*
 * Wraps one java.text.Format per display kind. CURRENCY and DATE are the only instances, each
 * built once in the default locale, and formatValue hands its value straight to the wrapped
 * format.
 */
package com.telvozo.format;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;

/**
 * The application's display formats, in the default locale.
 */
public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance());
    public static final Formats DATE = new Formats(DateFormat.getDateInstance());

    private final Format format;

    private Formats(Format format) {
        this.format = format;
    }

    public String formatValue(Object value) {
        return format.format(value);
    }
}
