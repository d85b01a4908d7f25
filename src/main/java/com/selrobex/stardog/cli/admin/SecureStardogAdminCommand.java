/*
 * Base class for admin commands. The parser fills the public option fields, then call() gets a
 * password, opens an AdminConnection and passes it to performSecure, closing it afterwards. The
 * PasswordReader is asked only when -p was not given. call() always returns null, so the type
 * parameter carries no value.
 */
package com.selrobex.stardog.cli.admin;

import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.api.admin.AdminConnection;
import com.selrobex.stardog.cli.PasswordReader;

import io.airlift.command.Option;

import java.util.concurrent.Callable;

/**
 * An admin command that runs on a connection opened with the user's credentials.
 */
public abstract class SecureStardogAdminCommand<T> implements Callable<T> {

    @Option(name = "--server", title = "url", description = "The server's URL.")
    public String mServer = "http://localhost:5820";
    @Option(name = {"-u", "--username"}, title = "username", description = "The user name.")
    public String mUsername = "admin";
    @Option(name = {"-p", "--passwd"}, title = "password", description = "The password, else asked for.")
    public String mPassword = null;

    private final PasswordReader mReader;

    public SecureStardogAdminCommand(PasswordReader theReader) {
        mReader = theReader;
    }

    public abstract void performSecure(AdminConnection theConn) throws StardogException;

    @Override
    public T call() throws Exception {
        String password = mPassword != null ? mPassword : mReader.readPassword("Password: ");
        try (AdminConnection conn = new AdminConnection(mServer, mUsername, password)) {
            performSecure(conn);
        }
        return null;
    }
}
