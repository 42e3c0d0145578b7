package scores;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the game's score server, which can't be had: it keeps the scores submitted to
 * /misc/SubScore.aspx in memory and answers /misc/getscore.aspx with the best of one day, month or
 * year. The game reaches it through the JVM's proxy setting, so requests arrive with their
 * absolute URL. The country of every score is one setting, where the real service derives it from
 * the caller.
 *
 * Start: java stubs/server/scores/ScoreServer.java PORT [COUNTRY]
 */
public final class ScoreServer {

    private static final class Entry {
        String name;
        int score;
        String pid;
        LocalDate day;
    }

    private final List<Entry> entries = new ArrayList<>();
    private final String country;
    private final HttpServer server;

    public ScoreServer(int port, String country) throws IOException {
        this.country = country;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/misc/SubScore.aspx", this::submit);
        server.createContext("/misc/getscore.aspx", this::top);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void submit(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Entry entry = new Entry();
        entry.name = query.get("name");
        entry.pid = query.get("Pid");
        entry.day = LocalDate.now();
        try {
            entry.score = Integer.parseInt(query.get("score"));
        } catch (NumberFormatException e) {
            answer(exchange, 400, "bad score");
            return;
        }
        if (entry.name == null || entry.pid == null) {
            answer(exchange, 400, "name and Pid are needed");
            return;
        }
        synchronized (entries) {
            entries.add(entry);
        }
        answer(exchange, 200, "OK");
    }

    private void top(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String sort = query.get("sort");
        LocalDate date;
        int count;
        try {
            String[] ymd = query.get("date").split("-");
            date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            count = Integer.parseInt(query.get("totalRec"));
        } catch (RuntimeException e) {
            answer(exchange, 400, "bad date or totalRec");
            return;
        }
        List<Entry> found = new ArrayList<>();
        synchronized (entries) {
            for (Entry e : entries) {
                boolean sameYear = e.day.getYear() == date.getYear();
                boolean sameMonth = sameYear && e.day.getMonthValue() == date.getMonthValue();
                boolean match = "day".equals(sort) ? e.day.equals(date)
                        : "month".equals(sort) ? sameMonth : "year".equals(sort) && sameYear;
                if (match && e.pid.equals(query.get("Pid"))) {
                    found.add(e);
                }
            }
        }
        found.sort((a, b) -> b.score - a.score);
        StringBuilder xml = new StringBuilder("<Root>");
        for (Entry e : found.subList(0, Math.min(count, found.size()))) {
            xml.append("<Entry><name>").append(escape(e.name)).append("</name><score>").append(e.score)
                    .append("</score><countrycode>").append(escape(country)).append("</countrycode></Entry>");
        }
        answer(exchange, 200, xml.append("</Root>").toString());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                values.put(pair.substring(0, split),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ScoreServer server = new ScoreServer(port, args.length > 1 ? args[1] : "US");
        System.out.println("score server on 127.0.0.1:" + server.port());
    }
}
