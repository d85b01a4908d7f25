// Stand-in for the server, a host that commands the cache targets: it keeps targets and cached datasets in
// memory, holds no data and takes any credentials.
package server;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CacheServer {

    // Each name's reply line.
    private final Map<String, String> mTargets = new LinkedHashMap<>();
    private final Map<String, String> mDatasets = new LinkedHashMap<>();

    public static void main(String[] theArgs) throws IOException {
        start(theArgs.length > 0 ? Integer.parseInt(theArgs[0]) : 5820);
    }

    public static HttpServer start(int thePort) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), thePort), 0);
        server.createContext("/admin/cache/", new CacheServer()::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange theExchange) throws IOException {
        ListMultimap<String, String> form = ArrayListMultimap.create();
        byte[] body = theExchange.getRequestBody().readAllBytes();
        for (String pair : Splitter.on('&').omitEmptyStrings().split(new String(body, StandardCharsets.UTF_8))) {
            String[] nameAndValue = pair.split("=", 2);
            form.put(nameAndValue[0], URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
        }
        String reply;
        try {
            reply = answer(theExchange.getRequestURI().getPath().substring("/admin/cache/".length()), form);
            theExchange.sendResponseHeaders(200, 0);
        } catch (IllegalArgumentException theE) {
            reply = theE.getMessage();
            theExchange.sendResponseHeaders(400, 0);
        }
        theExchange.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
        theExchange.close();
    }

    private String answer(String theCall, ListMultimap<String, String> theForm) {
        List<String> names = theForm.get("name");
        String name = names.isEmpty() ? null : names.get(0);
        switch (theCall) {
            case "list":
                return String.join("", mTargets.values());
            case "add":
                Preconditions.checkArgument(!mTargets.containsKey(name), "Cache target %s already exists", name);
                mTargets.put(name, line(name, theForm.get("hostname").get(0), theForm.get("port").get(0)));
                return "";
            case "remove":
            case "orphan":
                Preconditions.checkArgument(mTargets.remove(name) != null, "Unknown cache target %s", name);
                if (theCall.equals("remove")) {
                    mDatasets.values().removeIf(dataset -> dataset.split("\t")[2].equals(name));
                }
                return "";
            case "graph":
            case "query":
                String target = theForm.get("target").get(0);
                Preconditions.checkArgument(target.equals("localhost") || mTargets.containsKey(target), "Unknown cache target %s", target);
                Preconditions.checkArgument(!mDatasets.containsKey(name), "Cached dataset %s already exists", name);
                boolean registerOnly = theForm.get("registerOnly").contains("true");
                String type = theCall.equals("graph") ? "Graph" : "Query";
                mDatasets.put(name, line(name, type, target, registerOnly ? "-1" : "0", registerOnly ? "" : Instant.now().toString()));
                return String.format("Created cached %s %s on target %s", type, name, target);
            case "status":
                names.forEach(dataset -> Preconditions.checkArgument(mDatasets.containsKey(dataset), "Unknown cached dataset %s", dataset));
                return String.join("", names.isEmpty() ? mDatasets.values() : Lists.transform(names, mDatasets::get));
            default:
                throw new IllegalArgumentException("Unknown call " + theCall);
        }
    }

    private static String line(String... theValues) {
        return String.join("\t", theValues) + "\n";
    }
}
