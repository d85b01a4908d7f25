/*
 * Runs AdminCli end to end against an in-process cache server and checks each command's exit
 * status and printed text. setUp starts a fresh server on a free port and redirects standard
 * output, standard error and standard input. Every message, refusals included, lands in one
 * buffer, and a password can be read from input. tearDown restores standard output and stops the
 * server. cache() appends --server with that server's port, so every call reaches it.
 */
package com.selrobex.cache.cli;

import com.selrobex.stardog.cli.admin.AdminCli;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import server.CacheServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the cache commands on the server stand-in.
 */
public class CacheCommandsTest {

    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private final PrintStream mStdout = System.out;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. A new server for each test keeps targets and
        // datasets from carrying over between tests.
        mServer = CacheServer.start(0);
        System.setOut(new PrintStream(mOut));
        // System.out is already the buffer here, so error messages from refused commands are
        // captured too.
        System.setErr(System.out);
        // Seven bytes give one password line for one command run without -p.
        System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
    }

    @After
    public void tearDown() {
        System.setOut(mStdout);
        mServer.stop(0);
    }

    // Returns the exit status, a space and what was printed.
    private String cache(String theWords) throws Exception {
        mOut.reset();
        // Splitting on single spaces means no argument may contain a space. The exit status is put
        // before the captured text.
        return AdminCli.run(("cache " + theWords + " --server http://localhost:" + mServer.getAddress().getPort()).split(" ")) + " " + mOut;
    }

    private void assertRefused(String theMessage, String theWords) throws Exception {
        String out = cache(theWords);
        assertTrue(out, out.startsWith("1 ") && out.contains(theMessage));
    }

    @Test
    public void targetAddIsListed() throws Exception {
        cache("target add n1 h1:7000 u p");
        cache("target add n2 h2 u p");
        // h1:7000 keeps port 7000, and h2 without a port is listed with 5820. Column widths come
        // from "Hostname" (8) and from "Name" and "Port" (4).
        assertEquals("0 Name  Hostname  Port\nn1    h1        7000\nn2    h2        5820\n", cache("target list"));
    }

    @Test
    public void targetRemoveAndOrphan() throws Exception {
        cache("target add n1 h1 u p");
        cache("target add n2 h2 u p");
        assertEquals("0 Target removed\n", cache("target remove n1"));
        assertEquals("0 Target orphaned\n", cache("target orphan n2"));
    }

    @Test
    public void createGraph() throws Exception {
        assertEquals("0 Created cached Graph cache://g on target localhost\n", cache("create cache://g -g urn:g"));
        cache("create cache://r --graph urn:g --register-only");
        // A register-only dataset is stored with size -1, printed as N/A, and an empty refresh
        // time.
        assertTrue(cache("status cache://r").endsWith("cache://r  Graph  localhost           N/A\n"));
    }

    @Test
    public void createQueryFromFile() throws Exception {
        String file = Files.writeString(Files.createTempFile("query", ".rq"), "SELECT * {}").toString();
        assertEquals("0 Created cached Query cache://q on target localhost\n", cache("create cache://q -q " + file + " -d db"));
    }

    @Test
    public void statusByNameAndAll() throws Exception {
        cache("create cache://a -g urn:a");
        cache("create cache://b -g urn:b");
        assertEquals(2, cache("status cache://b").split("\n").length);
        assertEquals(3, cache("status --all cache://b").split("\n").length);
    }

    @Test
    public void helpShowsExamples() throws Exception {
        assertEquals(0, AdminCli.run("help", "cache", "create"));
        assertTrue(mOut.toString().contains("cache create cache://query_file --query query_file.rq"));
    }

    @Test
    public void passwordReadWithoutP() throws Exception {
        cache("target list -p pw");
        // With -p nothing is read, so all seven input bytes remain; without it the password line
        // is consumed.
        assertEquals(7, System.in.available());
        cache("target list");
        assertEquals(0, System.in.available());
    }

    @Test
    public void refusals() throws Exception {
        // Each refusal must give status 1 and a message containing the expected text, whether the
        // parser, a command check, IRI parsing or the server raised it.
        assertRefused("mutually exclusive", "create cache://a -g urn:g -q q");
        assertRefused("requires --query or --graph", "create cache://a");
        assertRefused("--database required", "create cache://a -q q");
        assertRefused("--register-only not supported", "create cache://a -q q -d db --register-only");
        assertRefused("add requires", "target add n1 h1 u");
        assertRefused("Invalid hostname and port", "target add n1 a:b:c u p");
        assertRefused("Invalid port", "target add n1 host:x u p");
        assertRefused("An action is required", "target");
        assertRefused("The command Drop is not known", "target Drop");
        assertRefused("name or the --all flag", "status");
        assertRefused("Not an absolute IRI: relative", "status relative");
        assertRefused("Unknown cache target n9", "create cache://a -g urn:g -t n9");
        assertRefused("Unknown option: --bogus", "status --bogus");
    }
}
