package com.selrobex.stardog.cli;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a password without echo on a console, else as a line of standard input.
 */
public class PasswordReader {

    public String readPassword(String thePrompt) throws IOException {
        Console console = System.console();
        if (console != null) {
            return new String(console.readPassword("%s", thePrompt));
        }
        return new BufferedReader(new InputStreamReader(System.in)).readLine();
    }
}
