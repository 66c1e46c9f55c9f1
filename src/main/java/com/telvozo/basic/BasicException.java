package com.telvozo.basic;

/**
 * Checked exception of the data layer: a failed query is wrapped in it.
 */
public class BasicException extends Exception {

    public BasicException(Throwable cause) {
        super(cause);
    }
}
