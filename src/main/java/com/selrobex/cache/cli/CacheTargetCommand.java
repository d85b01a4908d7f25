/*
 * Implements the "target" admin subcommand, which lists, adds, removes or orphans cache targets
 * through the cache admin connection. The first positional argument selects the action, matched
 * case-insensitively, and the rest are that action's operands, with their count checked per
 * action. Adding splits a host with an optional port before building a CacheTarget and registering
 * it. The add, remove and orphan actions print a one-line confirmation after the call returns.
 */
package com.selrobex.cache.cli;

import com.selrobex.common.dataexporter.TextTabularOutput;
import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.api.admin.AdminConnection;
import com.selrobex.stardog.cache.CacheTarget;
import com.selrobex.stardog.cache.api.CacheAdminConnection;
import com.selrobex.stardog.cli.PasswordReader;
import com.selrobex.stardog.cli.admin.SecureStardogAdminCommand;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import io.airlift.command.Arguments;
import io.airlift.command.Command;
import io.airlift.command.Option;

import java.util.List;

import javax.inject.Inject;

@Command(name = "target",
        description = "List, add or remove cache targets.",
        examples = {
                "* Lists the existing cache targets",
                "    $ stardog-admin cache target list",
                "",
                "* Adds a new cache target",
                "    $ stardog-admin cache target add node1 mynode.mydomain:5820 user pass",
                "",
                "* Remove a cache target and destroy its contents",
                "    $ stardog-admin cache target remove node1",
                "",
                "* Orphan a cache target but do not destroy the contents",
                "    $ stardog-admin cache target orphan node1",
                "",
                "* Add a cache target that uses an existing cache database",
                "    $ stardog-admin cache target add node1 mynode.mydomain:5820 user pass --use-existing-database",
        }
)
public class CacheTargetCommand extends SecureStardogAdminCommand<Void> {

    // Index 0 holds the action and later indexes its operands, so "add" needs five entries and
    // "remove" or "orphan" two.
    @Arguments(description = "The hostname (optionally including port, default=5820), username and password of the cache target.",
            title = {"hostnameAndPort", "username", "password"})
    public List<String> mArgs = Lists.newArrayList();

    // Read only by the add action, which passes it to addTarget.
    @Option(name = "--use-existing-database", title = "use existing cache database", description = "Check for an existing cache database to use before creating a new one.")
    public boolean mUseExistingDatabase = false;

    @Inject
    public CacheTargetCommand(PasswordReader theReader) {
        super(theReader);
    }

    @Override
    public void performSecure(AdminConnection theConn) throws StardogException {
        CacheAdminConnection cacheConn = theConn.as(CacheAdminConnection.class);
        // An empty argument list gives a null action, which is rejected next.
        String action = mArgs.isEmpty() ? null : mArgs.get(0);
        if (action == null) {
            throw new IllegalArgumentException("An action is required.");
        }

        // Lower-casing lets "LIST" or "List" match as well.
        if (action.toLowerCase().equals("list")) {
            TextTabularOutput table = new TextTabularOutput(System.out, new String[]{"Name", "Hostname", "Port"});
            // One row is added per target returned by getTargets.
            cacheConn.getTargets().forEach(target -> table.addRow(new Object[]{target.getName(), target.getHostname(), target.getPort()}));
            table.output();
        } else if (action.toLowerCase().equals("add")) {
            // Exactly five entries: the action, name, host:port, username and password; any other
            // count is rejected.
            Preconditions.checkArgument(mArgs.size() == 5, "add requires the arguments <name> <host:port> <username> <password>");
            String targetName = mArgs.get(1);
            String hostnameAndPort = mArgs.get(2);
            String username = mArgs.get(3);
            String password = mArgs.get(4);

            int port;
            String hostname;
            // "mynode.mydomain:5820" splits into hostname "mynode.mydomain" and port 5820; "a:b:c"
            // gives three parts and fails the check, and "host:" gives one part because split
            // drops trailing empty strings.
            if (hostnameAndPort.contains(":")) {
                String[] split = hostnameAndPort.split(":");
                Preconditions.checkArgument(split.length == 2, "Invalid hostname and port");
                hostname = split[0];
                try {
                    port = Integer.parseInt(split[1]);
                } catch (NumberFormatException theE) {
                    // A non-numeric port such as "host:abc" ends here.
                    throw new IllegalArgumentException("Invalid port");
                }
            } else {
                hostname = hostnameAndPort;
                // With no colon the whole argument is the hostname and the port is 5820, the
                // default named in the argument description.
                port = 5820;
            }

            CacheTarget ct = new CacheTarget(targetName, hostname, port, username, password) {
            };
            cacheConn.addTarget(ct, mUseExistingDatabase);
            System.out.println("Target added");
        } else if (action.toLowerCase().equals("remove")) {
            // Takes exactly the action and one target name.
            Preconditions.checkArgument(mArgs.size() == 2, "remove requires the arguments <target name>");
            String targetName = mArgs.get(1);
            cacheConn.removeTarget(targetName);
            System.out.println("Target removed");
        } else if (action.toLowerCase().equals("orphan")) {
            // Same argument shape as remove, but calls orphanTarget instead.
            Preconditions.checkArgument(mArgs.size() == 2, "orphan requires the arguments <target name>");
            String targetName = mArgs.get(1);
            cacheConn.orphanTarget(targetName);
            System.out.println("Target orphaned");
        } else {
            // The message echoes the action as typed, before lower-casing.
            throw new IllegalArgumentException(String.format("The command %s is not known", action));
        }
    }
}
