/*
 * Implements the "status" admin subcommand, which fetches the status of the named cached datasets,
 * or of all of them, and prints them as a table. performSecure chooses between an empty name list
 * (with --all) and the IRIs of the positional arguments. It then adds one row per returned status
 * to the shared mTable field and writes the table to standard output once.
 */
package com.selrobex.cache.cli;

import com.brsanthu.dataexporter.model.AlignType;
import com.brsanthu.dataexporter.model.Column;
import com.selrobex.common.dataexporter.Columns;
import com.selrobex.common.dataexporter.TextTabularOutput;
import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.api.admin.AdminConnection;
import com.selrobex.stardog.cache.api.CacheAdminConnection;
import com.selrobex.stardog.cache.api.CachedDatasetStatus;
import com.selrobex.stardog.cli.PasswordReader;
import com.selrobex.stardog.cli.admin.SecureStardogAdminCommand;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.stardog.stark.Values;

import io.airlift.command.Arguments;
import io.airlift.command.Command;
import io.airlift.command.Option;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

@Command(name = "status",
         description = "Query the status of a cached dataset.",
         examples = {
             "* Print the status of a cached dataset by name",
             "    $ stardog-admin cache status cache://virtual-name",
             "",
             "* Print the status of all cached datasets",
             "    $ stardog-admin cache status -a",
         }
)
public class CacheStatusCommand extends SecureStardogAdminCommand<Void> {

    // Each entry is converted to an IRI; the list is ignored when --all is set.
    @Arguments(description = "The IRI used to identify the cached dataset for which to return the status.", title = "name")
    public List<String> mArgs = Lists.newArrayList();
    @Option(name = {"-a", "--all"}, title = "all cached datasets", description = "Return status of all cached datasets")
    public boolean mAll = false;
    // The five columns match, in order, the five values each row supplies in performSecure, so
    // adding a column means adding a value there too; the size column is right-aligned.
    private TextTabularOutput mTable = new TextTabularOutput(
            System.out,
            new Column[]{
            Columns.string("Name"),
            Columns.string("Type"),
            Columns.string("Target"),
            Columns.string("Approx. Size", AlignType.TOP_RIGHT),
            Columns.string("Last Refreshed")});

    @Inject
    public CacheStatusCommand(PasswordReader theReader) {
        super(theReader);
    }

    @Override
    public void performSecure(AdminConnection theConn) throws StardogException {
        CacheAdminConnection cacheConn = theConn.as(CacheAdminConnection.class);
        List<CachedDatasetStatus> statuses;
        if (mAll) {
            // With --all an empty name list is sent, and any positional names are not used.
            statuses = cacheConn.cacheStatus(Collections.emptyList());
        } else {
            // Without --all at least one name is required.
            Preconditions.checkArgument(mArgs.size() > 0, "A cached dataset name or the --all flag must be provided");
            // Guava's Lists.transform gives a view whose elements are converted to IRIs as they
            // are read.
            statuses = cacheConn.cacheStatus(Lists.transform(mArgs, name -> Values.iri(name)));
        }
        statuses.forEach(status -> mTable.addRow(new Object[]{
                                status.getName(),
                                status.getType(),
                                status.getTargetName(),
                                status.getSize() < 0L ? "N/A" : status.getSize(),
                                status.getLastRefreshed()}));
        // The table is written once, after all rows are added.
        mTable.output();
    }
}
