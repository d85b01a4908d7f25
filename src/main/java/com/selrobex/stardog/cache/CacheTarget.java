/*
 * Holds a cache target's name, host, port and credentials as fixed values passed between the
 * command line and the admin service. The class is abstract but declares no abstract methods, so
 * callers create instances as anonymous subclasses. Targets read back from the server carry a null
 * username and password.
 */
package com.selrobex.stardog.cache;

/**
 * A server that holds cached datasets, with the credentials to reach it.
 */
public abstract class CacheTarget {

    private final String mName;
    private final String mHostname;
    private final int mPort;
    private final String mUsername;
    private final String mPassword;

    public CacheTarget(String theName, String theHostname, int thePort, String theUsername, String thePassword) {
        mName = theName;
        mHostname = theHostname;
        mPort = thePort;
        mUsername = theUsername;
        mPassword = thePassword;
    }

    public String getName() {
        return mName;
    }

    public String getHostname() {
        return mHostname;
    }

    public int getPort() {
        return mPort;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
