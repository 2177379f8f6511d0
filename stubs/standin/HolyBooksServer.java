// Stand-in for the two holy-book HTTP APIs the app calls through Volley: api.alquran.cloud (Quran
// languages, editions, the surah list, a surah in an edition) and api.biblia.com (Bible versions, the
// books and chapters of a version, a chapter as text). A JDK HttpServer on 127.0.0.1, on a free port,
// answering the paths the code requests from two small data files on the classpath,
// holybooks/quran.json and holybooks/bible.json (src/test/resources): two languages, three editions,
// three surahs, one Bible version with two books. Their texts are stand-in texts, not the books' own.
// Unknown paths, editions and versions get 404, as the real APIs answer.
// A run points the app at it: Constants.QURAN_API_HOST = Constants.BIBLE_API_HOST = HolyBooksServer.start().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class HolyBooksServer {

    private static HttpServer server;
    private static JsonObject quran, bible;

    private HolyBooksServer() {
    }

    /** Starts the server once per JVM and returns its base URL, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            quran = read("holybooks/quran.json");
            bible = read("holybooks/bible.json");
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", HolyBooksServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonObject read(String resource) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                HolyBooksServer.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String[] p = path.substring(1).split("/");
        Object answer = null;
        if (path.startsWith("/v1/bible/")) {
            answer = bible(p, query);
        } else if (path.equals("/v1/edition/language")) {
            answer = data(quran.get("languages"));
        } else if (p.length == 4 && path.startsWith("/v1/edition/language/")) {
            JsonArray editions = new JsonArray();
            for (JsonElement e : quran.getAsJsonArray("editions")) {
                if (e.getAsJsonObject().get("language").getAsString().equals(p[3])) editions.add(e);
            }
            answer = data(editions);
        } else if (path.equals("/v1/surah")) {
            JsonArray list = new JsonArray();
            for (JsonElement s : quran.getAsJsonArray("surahs")) {
                JsonObject surah = s.getAsJsonObject().deepCopy();
                surah.remove("ayahs");
                list.add(surah);
            }
            answer = data(list);
        } else if (p.length == 4 && p[1].equals("surah")) {
            answer = surah(p[2], p[3]);
        }
        byte[] body = (answer == null ? "{\"code\":404,\"status\":\"Not Found\"}" : answer.toString())
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String
                ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("status", "OK");
        o.add("data", data);
        return o;
    }

    // /v1/surah/<number>/<edition>: the surah with its ayahs as {"number", "text", "numberInSurah"}.
    private static JsonObject surah(String number, String identifier) {
        JsonObject edition = null;
        for (JsonElement e : quran.getAsJsonArray("editions")) {
            if (e.getAsJsonObject().get("identifier").getAsString().equals(identifier)) edition = e.getAsJsonObject();
        }
        for (JsonElement s : quran.getAsJsonArray("surahs")) {
            JsonObject surah = s.getAsJsonObject().deepCopy();
            if (edition == null || !surah.get("number").getAsString().equals(number)) continue;
            JsonArray ayahs = new JsonArray();
            int i = 0;
            for (JsonElement text : surah.getAsJsonArray("ayahs")) {
                JsonObject ayah = new JsonObject();
                // Here number equals numberInSurah, while api.alquran.cloud gives each ayah's
                // number counted across the whole Quran, so the two differ from the second surah
                // on.
                ayah.addProperty("number", ++i);
                ayah.add("text", text);
                ayah.addProperty("numberInSurah", i);
                ayahs.add(ayah);
            }
            surah.add("ayahs", ayahs);
            surah.add("edition", edition);
            return data(surah);
        }
        return null;
    }

    // /v1/bible/find, /v1/bible/contents/<version>, /v1/bible/content/<version>.txt?passage=<book> <chapter>
    private static Object bible(String[] p, String query) {
        if (p.length == 3 && p[2].equals("find")) {
            JsonObject o = new JsonObject();
            o.add("bibles", bible.get("bibles"));
            return o;
        }
        if (p.length == 4 && p[2].equals("contents") && bible.getAsJsonObject("books").has(p[3])) {
            JsonObject o = new JsonObject();
            o.add("books", bible.getAsJsonObject("books").get(p[3]));
            return o;
        }
        if (p.length == 4 && p[2].equals("content") && p[3].endsWith(".txt") && query != null) {
            JsonObject chapters = bible.getAsJsonObject("chapters").getAsJsonObject(p[3].replace(".txt", ""));
            // Only passage is read; every other parameter, including the key that api.biblia.com
            // requires, is ignored.
            for (String param : query.split("&")) {
                if (!param.startsWith("passage=") || chapters == null) continue;
                JsonElement verses = chapters.get(URLDecoder.decode(param.substring(8), StandardCharsets.UTF_8));
                if (verses == null) return null;
                StringBuilder text = new StringBuilder();
                for (JsonElement verse : verses.getAsJsonArray()) text.append(verse.getAsString()).append('\n');
                return text.toString();
            }
        }
        return null;
    }
}
