// Stand-in for the command-line library's @Command.
package io.airlift.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
    String name();

    String description();

    String[] examples();
}
