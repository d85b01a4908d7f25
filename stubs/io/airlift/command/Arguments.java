// Stand-in for the command-line library's @Arguments: the list of the words that are no options.
package io.airlift.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Arguments {
    String[] title();

    String description();

    boolean required() default false;
}
