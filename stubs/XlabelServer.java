// Stand-in for xlabel's server, which can't be had here: it answers the app's two calls from the
// files in stubs/data, read at each request. Run: java stubs/XlabelServer.java [port] (default 10006).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class XlabelServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 10006;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/version/newest", exchange -> answer(exchange, "version.json"));
        server.createContext("/online_data/logos", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            answer(exchange, "logos-" + query.replaceAll(".*languageType=(\\d+).*", "$1") + ".json");
        });
        server.start();
        System.out.println("xlabel stand-in server on http://127.0.0.1:" + port + "/");
    }

    static void answer(HttpExchange exchange, String name) throws java.io.IOException {
        Path file = Paths.get("stubs", "data", name);
        byte[] body = Files.exists(file) ? Files.readAllBytes(file)
                : ("{\"code\":\"1\",\"msg\":\"No data: " + name + "\"}").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
