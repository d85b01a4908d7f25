/*
 * Turns cache operations into named calls on an AdminConnection and parses their tab-separated
 * replies. Each method passes its arguments as name/value pairs, so null arguments are left out of
 * the form. Status and target listing split the reply into lines and each line into cells, which
 * become CachedDatasetStatus objects or CacheTarget values.
 */
package com.selrobex.stardog.cache.api;

import com.selrobex.stardog.api.admin.AdminConnection;
import com.selrobex.stardog.cache.CacheTarget;
import com.stardog.stark.IRI;

import java.util.List;
import java.util.stream.Stream;

/**
 * The cache admin service: cached datasets and cache targets.
 */
public class CacheAdminConnection {

    private final AdminConnection mConn;

    public CacheAdminConnection(AdminConnection theConn) {
        mConn = theConn;
    }

    public String cacheGraph(IRI theName, String theDatabase, String theRefreshScript, String theTarget, IRI theGraph,
                             boolean theRegisterOnly) {
        // IRIs and booleans are sent through toString(), so the flag is sent as "true" or "false".
        return mConn.call("graph", "name", theName, "database", theDatabase, "script", theRefreshScript,
                          "target", theTarget, "graph", theGraph, "registerOnly", theRegisterOnly);
    }

    public String cacheQuery(IRI theName, String theDatabase, String theRefreshScript, String theTarget, String theQuery) {
        return mConn.call("query", "name", theName, "database", theDatabase, "script", theRefreshScript,
                          "target", theTarget, "query", theQuery);
    }

    // No names asks for all.
    public List<CachedDatasetStatus> cacheStatus(List<IRI> theNames) {
        // Each IRI becomes a repeated "name" pair, e.g. [a, b] gives name=a&name=b; an empty list
        // sends no names.
        Object[] params = theNames.stream().flatMap(name -> Stream.of("name", name)).toArray();
        return rows(mConn.call("status", params)).map(CachedDatasetStatus::new).toList();
    }

    public List<CacheTarget> getTargets() {
        // Each row is name, hostname and port. The reply has no credentials, so they are null, and
        // a port that is not a number throws NumberFormatException.
        return rows(mConn.call("list")).<CacheTarget>map(row -> new CacheTarget(row[0], row[1], Integer.parseInt(row[2]), null, null) {
        }).toList();
    }

    public void addTarget(CacheTarget theTarget, boolean theUseExistingDatabase) {
        mConn.call("add", "name", theTarget.getName(), "hostname", theTarget.getHostname(), "port", theTarget.getPort(),
                   "username", theTarget.getUsername(), "password", theTarget.getPassword(),
                   "useExisting", theUseExistingDatabase);
    }

    public void removeTarget(String theName) {
        mConn.call("remove", "name", theName);
    }

    public void orphanTarget(String theName) {
        mConn.call("orphan", "name", theName);
    }

    private static Stream<String[]> rows(String theReply) {
        // The -1 limit keeps trailing empty cells, so a row whose last-refreshed value is empty
        // still has five cells. An empty reply gives no rows.
        return theReply.lines().map(line -> line.split("\t", -1));
    }
}
