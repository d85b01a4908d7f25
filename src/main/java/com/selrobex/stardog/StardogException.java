package com.selrobex.stardog;

/**
 * A call to the server that it refused or that could not reach it.
 */
public class StardogException extends RuntimeException {

    public StardogException(String theMessage) {
        super(theMessage);
    }

    public StardogException(String theMessage, Throwable theCause) {
        super(theMessage, theCause);
    }
}
