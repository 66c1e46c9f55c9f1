package com.telvozo.pos.forms;

public class AppLocal {

    /** Hour at which the business day opens. */
    public static int dateStart = 6;
    /** Hour at which the business day closes. */
    public static int dateEnd = 3;
}
