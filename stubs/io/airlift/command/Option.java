// Stand-in for the command-line library's @Option: a boolean is a flag, others take the next word.
package io.airlift.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Option {
    String[] name();

    String title();

    String description();
}
