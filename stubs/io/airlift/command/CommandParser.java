// Stand-in for the command-line library's parser: fills a command's public fields from words; prints its help.
package io.airlift.command;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CommandParser<T> {

    private final Map<String, T> mCommands;

    public CommandParser(List<T> theCommands) {
        mCommands = Maps.uniqueIndex(theCommands, command -> command.getClass().getAnnotation(Command.class).name());
    }

    public T parse(List<String> theWords) throws IllegalAccessException {
        T command = find(theWords.get(0));
        List<String> args = new ArrayList<>();
        for (Iterator<String> words = theWords.listIterator(1); words.hasNext(); ) {
            String word = words.next();
            Field field = word.startsWith("-") ? option(command, word) : null;
            if (field == null) {
                args.add(word);
            } else if (field.getType() == boolean.class) {
                field.setBoolean(command, true);
            } else {
                Preconditions.checkArgument(words.hasNext(), "Option %s requires a value", word);
                // Each non-boolean option gets the next word as a raw string, unlike the
                // command-line library, which converts the value to the field's type.
                field.set(command, words.next());
            }
        }
        for (Field field : command.getClass().getFields()) {
            Arguments arguments = field.getAnnotation(Arguments.class);
            if (arguments != null) {
                Preconditions.checkArgument(!arguments.required() || !args.isEmpty(), "Missing %s", arguments.title()[0]);
                ((List<String>) field.get(command)).addAll(args);
            }
        }
        return command;
    }

    public void help(String theName, PrintStream theOut) {
        T command = find(theName);
        Command spec = command.getClass().getAnnotation(Command.class);
        theOut.println(spec.name() + " - " + spec.description());
        for (Field field : command.getClass().getFields()) {
            Option option = field.getAnnotation(Option.class);
            Arguments arguments = field.getAnnotation(Arguments.class);
            if (option != null) {
                theOut.println("    " + String.join(", ", option.name()) + " (" + option.title() + ")\n        " + option.description());
            } else if (arguments != null) {
                theOut.println("    <" + String.join("> <", arguments.title()) + ">\n        " + arguments.description());
            }
        }
        theOut.println("\n" + String.join("\n", spec.examples()));
    }

    private T find(String theName) {
        Preconditions.checkArgument(mCommands.containsKey(theName), "Unknown command: %s", theName);
        return mCommands.get(theName);
    }

    private static Field option(Object theCommand, String theWord) {
        for (Field field : theCommand.getClass().getFields()) {
            Option option = field.getAnnotation(Option.class);
            if (option != null && Arrays.asList(option.name()).contains(theWord)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Unknown option: " + theWord);
    }
}
