/*
 * Parses the admin command line and either runs one of three cache commands or prints a command's
 * help. run() accepts "help cache <command>" or "cache <command>" followed by its words. It hands
 * the words after "cache" to the parser and calls the command that the parser fills in. main exits
 * with the status that run returns.
 */
package com.selrobex.stardog.cli.admin;

import com.selrobex.cache.cli.CacheCreateCommand;
import com.selrobex.cache.cli.CacheStatusCommand;
import com.selrobex.cache.cli.CacheTargetCommand;
import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.cli.PasswordReader;
import com.google.common.base.Preconditions;

import io.airlift.command.CommandParser;

import java.util.List;

/**
 * Starts the admin command line: runs a cache command, or prints its help.
 */
public final class AdminCli {

    public static void main(String[] theArgs) throws Exception {
        System.exit(run(theArgs));
    }

    // Returns 1, printing why, when the command is refused.
    public static int run(String... theWords) throws Exception {
        PasswordReader reader = new PasswordReader();
        CommandParser<SecureStardogAdminCommand<Void>> parser = new CommandParser<>(List.of(
                new CacheCreateCommand(reader), new CacheStatusCommand(reader), new CacheTargetCommand(reader)));
        List<String> words = List.of(theWords);
        try {
            // Help needs exactly three words, so "help cache" alone falls through to the usage
            // check and is refused.
            if (words.size() == 3 && words.get(0).equals("help") && words.get(1).equals("cache")) {
                parser.help(words.get(2), System.out);
            } else {
                Preconditions.checkArgument(words.size() > 1 && words.get(0).equals("cache"),
                                            "Usage: cache <command> <words> | help cache <command>");
                // Only IllegalArgumentException and StardogException become status 1. Others, such
                // as an IOException from reading the password, propagate out of run.
                parser.parse(words.subList(1, words.size())).call();
            }
            return 0;
        } catch (IllegalArgumentException | StardogException theE) {
            System.err.println(theE.getMessage());
            return 1;
        }
    }
}
