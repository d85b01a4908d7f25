/*
 * Implements the "create" admin subcommand, which builds a cached dataset from either a graph or a
 * query and prints the message returned by the cache admin connection. The command-line framework
 * fills the annotated public fields, then calls performSecure with an admin connection. That
 * method first reads the optional refresh script, then picks the graph or query path by which
 * option was set. It checks that path's option combination and forwards the first positional
 * argument, as an IRI, together with the other options.
 */
package com.selrobex.cache.cli;

import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.api.admin.AdminConnection;
import com.selrobex.stardog.cache.api.CacheAdminConnection;
import com.selrobex.stardog.cli.ParameterizedQueryCommand;
import com.selrobex.stardog.cli.PasswordReader;
import com.selrobex.stardog.cli.admin.SecureStardogAdminCommand;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.stardog.stark.Values;

import io.airlift.command.Arguments;
import io.airlift.command.Command;
import io.airlift.command.Option;

import java.util.List;

import javax.inject.Inject;

@Command(name = "create",
         description = "Create a new cached dataset. A cached dataset can be created from either an existing named or virtual graph or from a query. " +
                       "A cached graph duplicates the entire contents of the graph in the cache. " +
                       "A cached query stores the results of query execution in the cache. A cached query must be associated with a database. " +
                       "The cached results will only be considered for use in queries against the associated database.",
         examples = {
             "* Created a cached graph containing the contents of a virtual graph (assuming node1 is a registered cache target)",
             "    $ stardog-admin cache create cache://virtual-name --graph virtual://name --target node1",
             "",
             "* Create a cached graph but do not load the contents",
             "    $ stardog-admin cache create cache://virtual-name --graph virtual://name --target node1 --register-only",
             "",
             "* *Experimental*: Created a cached query containing the results of a query on database 'db'",
             "    $ stardog-admin cache create cache://query_file --query query_file.rq --target node1 --database db",
         }
)
public class CacheCreateCommand extends SecureStardogAdminCommand<Void> {

    // Only the first element is read, as the IRI of the new cached dataset; any further entries
    // are ignored.
    @Arguments(required = true, description = "The IRI used to identify the created cached dataset.", title = "name")
    public List<String> mArgs = Lists.newArrayList();
    // When set, this selects the graph path and is converted to an IRI; it cannot be combined with
    // --query.
    @Option(name = {"-g", "--graph"}, title = "graphName", description = "Caches a graph with the given name.")
    public String mGraph = null;
    // Turned into query text through ParameterizedQueryCommand.readQueryString, the same way as
    // the refresh script; the example passes a file name here.
    @Option(name = {"-q", "--query"}, title = "query", description = "*Experimental* caches a query.")
    public String mQueryArg = null;
    // Defaults to "localhost", so omitting --target passes that name to the cache connection.
    @Option(name = {"-t", "--target"}, title = "target", description = "Cache target on which to store the cached dataset." +
                                                                       "The name 'localhost' can be used to cache locally.")
    public String mTarget = "localhost";
    // Optional on the graph path, where null is passed through; required on the query path.
    @Option(name = {"-d", "--database"}, title = "database", description = "Database associated with the cached dataset.")
    public String mDatabase = null;
    @Option(name = "--refresh-script", title = "refresh script", description = "Refresh script used to refresh the cached dataset. (Cached graph only)")
    public String mRefreshScriptArg = null;
    // Honoured only on the graph path; the query path rejects it when true.
    @Option(name = "--register-only", title = "register a cached dataset only", description = "Register a cached dataset without loading data for cache targets with existing cache databases.")
    public boolean mRegisterOnly = false;

    @Inject
    public CacheCreateCommand(PasswordReader theReader) {
        super(theReader);
    }

    @Override
    public void performSecure(AdminConnection theConn) throws StardogException {
        // All cache operations below go through this cache-specific view of the admin connection.
        CacheAdminConnection cacheConn = theConn.as(CacheAdminConnection.class);
        String refreshScript = null;
        // The script is read before the source options are checked, so a failure reading it is
        // reported first.
        if (mRefreshScriptArg != null) {
            refreshScript = ParameterizedQueryCommand.readQueryString(null, mRefreshScriptArg);
        }

        // The graph branch is tested first, but giving both options is rejected by the check below
        // rather than quietly dropping the query.
        if (mGraph != null) {
            Preconditions.checkArgument(mQueryArg == null, "--query and --graph are mutually exclusive options");
            String msg = cacheConn.cacheGraph(Values.iri(mArgs.get(0)), mDatabase, refreshScript, mTarget, Values.iri(mGraph), mRegisterOnly);
            System.out.println(msg);
        } else {
            if (mQueryArg != null) {
                // Both checks run before the query source is read, so a bad combination fails
                // without reading it.
                Preconditions.checkArgument(mDatabase != null, "--database required for cached queries");
                Preconditions.checkArgument(!mRegisterOnly, "--register-only not supported with --query as source");
                String query = ParameterizedQueryCommand.readQueryString(null, mQueryArg);
                String msg = cacheConn.cacheQuery(Values.iri(mArgs.get(0)), mDatabase, refreshScript, mTarget, query);
                System.out.println(msg);
            } else {
                // Reached when neither --graph nor --query was given.
                throw new IllegalArgumentException("Cached dataset creation requires --query or --graph as source");
            }
        }
    }
}
