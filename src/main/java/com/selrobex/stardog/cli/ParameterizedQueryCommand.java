package com.selrobex.stardog.cli;

import com.selrobex.stardog.StardogException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads queries and scripts given inline or as a file.
 */
public class ParameterizedQueryCommand {

    // The file that the argument names, relative to the directory (null: the working one), else the argument.
    public static String readQueryString(Path theDir, String theArg) throws StardogException {
        Path path = theDir == null ? Path.of(theArg) : theDir.resolve(theArg);
        try {
            return Files.isRegularFile(path) ? Files.readString(path) : theArg;
        } catch (IOException theE) {
            throw new StardogException("Cannot read " + path, theE);
        }
    }
}
