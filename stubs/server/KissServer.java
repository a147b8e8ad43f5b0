// Stands in for the app's members service (GET <base>/services4/resources/<tag>?k=v&..., XML
// replies) and its image server (<base>/imgsvr/small|large|imgh/<file>.jpg), which can't be had
// here. Plain JDK (com.sun.net.httpserver), one file, listening on 127.0.0.1 only and serving both
// paths on one port. State lives in memory, seeded at start from seed.txt (system property
// kiss.seed, default stubs/server/seed.txt) and the JPEGs in the photos folder beside it.
// Run: java stubs/server/KissServer.java 8080      In-process: KissServer.start(0) ... stop()
// Replies follow the app's XMLParser: no whitespace between tags, empty elements left out, a
// failure is <error>text</error>; updateloc alone answers JSON.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KissServer {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Member keys never sent back. */
    static final Set<String> PRIVATE = Set.of("password", "lat", "lng", "deviceid");
    /** Request keys that never become member fields. */
    static final Set<String> TRANSPORT = Set.of("id", "idenc", "devicelang", "username", "gender",
            "mylat", "mylong", "mylng", "hearabout", "hide");
    static final Map<String, String> ABOUT = Map.of("relocate", "relocation", "children", "kids", "vegetarian", "vegan");
    /** For each editing tag, request key -> the member key the app's models read. */
    static final Map<String, Map<String, String>> RENAMES = Map.of(
            "newm2", ABOUT, "editaboutm", ABOUT,
            "newm3", Map.of("agefrom", "pagemin", "ageto", "pagemax", "heightfrom", "pheightmin",
                    "heightto", "pheightmax", "pancestral", "porigin"),
            "newm4", Map.of("description", "description1"),
            "editdescriptionm", Map.of("description", "description1"),
            "editdatem", Map.of("description", "description2"),
            "hideprofilem", Map.of());
    /** Exact-value search filters (SearchCriteriaObject.dataToHashMap), by request key. */
    static final List<String> EXACT = List.of("gender", "country", "ancestral", "race", "religion", "city",
            "marital", "education", "occupation", "appearance", "citizenship", "sect", "religious", "children",
            "starsign", "bodytype", "vegetarian", "drinksmoke", "looking", "salaah", "halal", "beard", "revert",
            "hiv", "type", "prefermeet", "practice", "sexualrole", "bodyhair", "circumcised", "endowment",
            "brasize", "scene");
    static final Map<String, String> FILTER_KEYS = Map.of("gender", "sex", "children", "kids", "vegetarian", "vegan");

    final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    final Map<String, double[]> places = new LinkedHashMap<>();          // lower-case city -> lat, lng
    final Map<String, Map<String, String>> favs = new HashMap<>();       // member id -> favourite id -> date
    final List<Map<String, String>> requests = new ArrayList<>();        // type, from, to, status, date
    final List<Map<String, String>> messages = new ArrayList<>();        // from, to, subject, message, date
    final Map<String, String> likes = new HashMap<>();                   // "from>to" -> like-to-meet answer
    final Map<String, byte[]> photos = new HashMap<>();                  // file name without .jpg -> bytes
    HttpServer http;

    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    public static void main(String[] args) throws IOException {
        KissServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("KissServer: http://127.0.0.1:" + s.port() + "/services4/resources/ and /imgsvr/");
    }

    /** Loads the seed and listens on 127.0.0.1:port (0 picks a free port, see port()). */
    public static KissServer start(int port) throws IOException {
        KissServer s = new KissServer();
        s.load(Path.of(System.getProperty("kiss.seed", "stubs/server/seed.txt")).toAbsolutePath());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/services4/resources/", s::api);
        s.http.createContext("/imgsvr/", s::image);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // ---------------------------------------------------------------- seed

    void load(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                r.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            switch (parts[0].trim()) {
                case "place" -> places.put(r.get("city").toLowerCase(),
                        new double[]{Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng"))});
                case "member" -> { locate(r); members.put(r.get("id"), r); }
                case "fav" -> favs.computeIfAbsent(r.get("id"), k -> new LinkedHashMap<>()).put(r.get("favid"), r.get("date"));
                case "request" -> requests.add(r);
                case "like" -> likes.put(r.get("from") + ">" + r.get("to"), r.get("answer"));
                case "message" -> messages.add(r);
                default -> throw new IllegalArgumentException("seed: unknown record " + line);
            }
        }
        Path dir = seed.getParent().resolve("photos");
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.jpg")) {
                for (Path f : files) photos.put(f.getFileName().toString().replace(".jpg", ""), Files.readAllBytes(f));
            }
        }
    }

    /** Gives a member the coordinates of their city when the place table knows it. */
    void locate(Map<String, String> m) {
        double[] at = m.get("city") == null ? null : places.get(m.get("city").trim().toLowerCase());
        if (at != null && (!"Japan".equalsIgnoreCase(m.getOrDefault("country", "Japan")))) at = null;
        if (at != null) { m.put("lat", String.valueOf(at[0])); m.put("lng", String.valueOf(at[1])); }
    }

    // ---------------------------------------------------------------- HTTP

    void api(HttpExchange ex) throws IOException {
        String tag = ex.getRequestURI().getPath().substring("/services4/resources/".length());
        String body;
        try {
            body = handle(tag, query(ex.getRequestURI().getRawQuery()));
        } catch (Fail f) {
            body = "<error>" + esc(f.getMessage()) + "</error>";
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = "<error>" + esc("Server error: " + e) + "</error>";
        }
        send(ex, 200, body.startsWith("{") ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    /** small and large serve public photos (<id>n<k>), imgh the hidden ones (DataUtils.encodeId of that name). */
    void image(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/imgsvr/".length()).split("/");
        byte[] data = null;
        if (parts.length == 2 && parts[1].endsWith(".jpg")) {
            String name = parts[1].substring(0, parts[1].length() - 4);
            boolean ok = parts[0].equals("imgh") ? name.matches("\\d+")
                    : (parts[0].equals("small") || parts[0].equals("large")) && name.matches("\\d+n\\d+");
            data = ok ? photos.get(name) : null;
        }
        if (data == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "image/jpeg", data);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---------------------------------------------------------------- requests

    synchronized String handle(String tag, Map<String, String> p) {
        switch (tag) {
            case "loginm": return login(p);
            case "newm": return register(p);
            case "newm2": case "newm3": case "newm4": case "editdescriptionm": case "editdatem":
            case "editaboutm": case "hideprofilem": return edit(tag, p);
            case "searchm": case "nicksearchm": return search(tag, p);
            case "sendmeetrq": return meet(p);
            case "approvephotom": return approve("photo", p);
            case "approvemeetm": return approve("meet", p);
            case "getfavm": return favourites(p);
            case "getmemberm": auth(p, "id", "idenc"); return "<result>" + xml(other(p.get("toid")), null) + "</result>";
            case "sendmessagem": return message(p);
            case "newsubm": return subscribe(p);
            case "updateloc": return updateLocation(p);
            case "loginmessphotm": return messagesAndRequests(p);
            case "addfavm": case "removefavm": return favourite(tag.equals("addfavm"), p);
            case "adddevicem": return device(p);
            default: throw new Fail("Unknown request: " + tag);
        }
    }

    String login(Map<String, String> p) {
        String who = p.getOrDefault("idemail", "").trim(), password = p.get("password");
        if (who.isEmpty() || password == null || password.isEmpty())
            throw new Fail("Please enter your username and password");
        Map<String, String> m = members.values().stream()
                .filter(x -> who.equalsIgnoreCase(x.get("email")) || who.equalsIgnoreCase(x.get("nickname")))
                .findFirst().orElseThrow(() -> new Fail("No member has the email or nickname " + who));
        if (!password.equals(m.get("password"))) throw new Fail("Wrong password for " + who);
        return "<result>" + xml(m, null) + "</result>";
    }

    String register(Map<String, String> p) {
        String nick = p.getOrDefault("nickname", "").trim(), email = p.getOrDefault("email", "").trim();
        if (nick.isEmpty() || email.isEmpty() || p.getOrDefault("password", "").isEmpty())
            throw new Fail("Please give a nickname, an email address and a password");
        if (!email.contains("@")) throw new Fail("Please give a valid email address");
        for (Map<String, String> m : members.values()) {
            if (email.equalsIgnoreCase(m.get("email"))) throw new Fail("The email address " + email + " is already registered");
            if (nick.equalsIgnoreCase(m.get("nickname"))) throw new Fail("The nickname " + nick + " is already taken");
        }
        String id = String.valueOf(members.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", id);
        store(m, p, Map.of());
        if (blank(m.get("sex")) && !blank(p.get("gender"))) m.put("sex", p.get("gender").trim());
        m.putIfAbsent("searchname", nick);
        m.put("pic", "0");
        m.put("pich", "0");
        m.put("status", "z");
        m.putIfAbsent("msgnotify", "y");
        m.putIfAbsent("emailnotify", "y");
        String sex = m.getOrDefault("sex", "");
        if (sex.equalsIgnoreCase("Male")) m.put("psex", "Female");
        else if (sex.equalsIgnoreCase("Female")) m.put("psex", "Male");
        if (!blank(m.get("country"))) m.put("pcountry", m.get("country"));
        double[] at = coords(p.get("mylat"), p.getOrDefault("mylong", p.get("mylng")));
        if (at != null) { m.put("lat", String.valueOf(at[0])); m.put("lng", String.valueOf(at[1])); }
        else locate(m);
        members.put(id, m);
        return "<result><newid>" + id + "</newid></result>";
    }

    /** The registration steps and the profile edits: what is sent is kept under the models' keys. */
    String edit(String tag, Map<String, String> p) {
        Map<String, String> m = auth(p, "id", "idenc");
        store(m, p, RENAMES.get(tag));
        if (tag.equals("hideprofilem") && p.get("status") == null && p.get("hide") != null)
            m.put("status", p.get("hide").equals("y") ? "c" : "z");
        return "<result>ok</result>";
    }

    static void store(Map<String, String> m, Map<String, String> p, Map<String, String> renames) {
        p.forEach((k, v) -> {
            if (!TRANSPORT.contains(k)) m.put(renames.getOrDefault(k, k), k.equals("password") ? v : v.trim());
        });
    }

    String search(String tag, Map<String, String> p) {
        Map<String, String> me = auth(p, "id", "idenc");
        String nick = p.getOrDefault("nickname", "").trim().toLowerCase();
        double[] here = coords(p.get("mylat"), p.getOrDefault("mylong", p.get("mylng")));
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> m : members.values()) {
            if (m == me || "c".equals(m.get("status")) || !m.getOrDefault("brand", "").equals(me.getOrDefault("brand", ""))) continue;
            if (tag.equals("nicksearchm") ? m.getOrDefault("nickname", "").toLowerCase().contains(nick) : matches(m, p, here))
                hits.add(m);
        }
        int size = Math.max(1, number(p.get("searchtotal"), 50)), page = Math.max(1, number(p.get("page"), 1));
        int from = Math.min(hits.size(), (page - 1) * size), to = Math.min(hits.size(), from + size);
        StringBuilder b = new StringBuilder("<result><totalresults>").append(to - from).append("</totalresults>");
        for (Map<String, String> m : hits.subList(from, to)) b.append(xml(m, p.get("compat")));
        return b.append("</result>").toString();
    }

    boolean matches(Map<String, String> m, Map<String, String> p, double[] here) {
        for (String k : EXACT) {
            String want = p.get(k), have = m.get(FILTER_KEYS.getOrDefault(k, k));
            if (given(want) && (have == null || !have.equalsIgnoreCase(want.trim()))) return false;
        }
        if (!inRange(age(m.get("dob")), p.get("agefrom"), p.get("ageto"))) return false;
        if (!inRange(number(m.get("height"), null), p.get("heightfrom"), p.get("heightto"))) return false;
        if ("y".equals(p.get("pictures")) && number(m.get("pic"), 0) == 0) return false;
        double[] there = coords(m.get("lat"), m.get("lng"));
        Integer limit = number(p.get("distance"), null);
        return here == null || there == null || limit == null || miles(here, there) <= limit;
    }

    String meet(Map<String, String> p) {
        String from = auth(p, "fromid", "fromidenc").get("id"), to = other(p.get("toid")).get("id"), answer = p.get("answer");
        if (from.equals(to)) throw new Fail("You can't answer your own profile");
        if (!"y".equals(answer) && !"n".equals(answer)) throw new Fail("The answer must be y or n");
        likes.put(from + ">" + to, answer);
        if (answer.equals("n")) return "<result>none</result>";
        boolean mutual = "y".equals(likes.get(to + ">" + from));
        Map<String, String> theirs = findRequest("meet", to, from);
        if (mutual && theirs != null && "p".equals(theirs.get("status"))) theirs.put("status", "y");
        if (findRequest("meet", from, to) == null) addRequest("meet", from, to, mutual ? "y" : "p");
        return "<result>" + (mutual ? "mutual" : "none") + "</result>";
    }

    /** The member answers the request member rid sent them; an approved photo request opens the hidden photos. */
    String approve(String type, Map<String, String> p) {
        String me = auth(p, "id", "idenc").get("id"), answer = p.get("approval");
        if (!"y".equals(answer) && !"n".equals(answer)) throw new Fail("The approval must be y or n");
        Map<String, String> r = findRequest(type, p.get("rid"), me);
        if (r == null) throw new Fail("There is no " + type + " request from member " + p.get("rid"));
        r.put("status", answer);
        if (type.equals("meet")) likes.put(me + ">" + p.get("rid"), answer);
        return "<result>ok</result>";
    }

    Map<String, String> findRequest(String type, String from, String to) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests)
            if (type.equals(r.get("type")) && r.get("from").equals(from) && r.get("to").equals(to)) found = r;
        return found;
    }

    void addRequest(String type, String from, String to, String status) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("type", type);
        r.put("from", from);
        r.put("to", to);
        r.put("status", status);
        r.put("date", today());
        requests.add(r);
    }

    String favourites(Map<String, String> p) {
        auth(p, "id", "idenc");
        StringBuilder b = new StringBuilder("<result>");
        for (String id : p.getOrDefault("favlist", "").split("_"))
            if (members.containsKey(id.trim())) b.append(xml(members.get(id.trim()), p.get("compat")));
        return b.append("</result>").toString();
    }

    String favourite(boolean add, Map<String, String> p) {
        String me = auth(p, "id", "idenc").get("id"), fav = other(p.get("favid")).get("id");
        if (me.equals(fav)) throw new Fail("You can't add yourself to your favourites");
        Map<String, String> mine = favs.computeIfAbsent(me, k -> new LinkedHashMap<>());
        if (add) mine.putIfAbsent(fav, today());
        else mine.remove(fav);
        return "<result>ok</result>";
    }

    String message(Map<String, String> p) {
        String from = auth(p, "fromid", "fromidenc").get("id"), to = other(p.get("toid")).get("id");
        if (blank(p.get("subject")) || blank(p.get("body"))) throw new Fail("Please write a subject and a message");
        Map<String, String> msg = new LinkedHashMap<>();
        msg.put("from", from);
        msg.put("to", to);
        msg.put("subject", p.get("subject").trim());
        msg.put("message", p.get("body").trim());
        msg.put("date", today());
        messages.add(msg);
        return "<result>ok</result>";
    }

    /**
     * Favourites (type FAV) and messages sent to the member (type Standard), then the photo and
     * meet requests the member sent or received. The message text goes out as "body", not
     * "message": a "message" child inside a "message" element restarts the record in
     * XMLParser.parseMultipleResultsXML(result, "message").
     */
    String messagesAndRequests(Map<String, String> p) {
        String me = auth(p, "id", "idenc").get("id");
        StringBuilder b = new StringBuilder("<result><messages>");
        favs.getOrDefault(me, Map.of()).forEach((id, date) -> {
            if (members.containsKey(id))
                b.append("<message>").append(el("id", id)).append(el("type", "FAV"))
                        .append(el("nickname", members.get(id).get("nickname"))).append(el("date", date)).append("</message>");
        });
        for (Map<String, String> msg : messages) {
            if (!msg.get("to").equals(me)) continue;
            Map<String, String> from = members.getOrDefault(msg.get("from"), Map.of());
            b.append("<message>").append(el("id", msg.get("from"))).append(el("type", "Standard"))
                    .append(el("nickname", from.get("nickname"))).append(el("subject", msg.get("subject")))
                    .append(el("body", msg.get("message"))).append(el("date", msg.get("date"))).append("</message>");
        }
        b.append("</messages><requests>");
        for (Map<String, String> r : requests) {
            boolean sent = r.get("from").equals(me);
            if (!sent && !r.get("to").equals(me)) continue;
            String id = sent ? r.get("to") : r.get("from");
            Map<String, String> o = members.getOrDefault(id, Map.of());
            b.append("<request>").append(el("id", id)).append(el("nickname", o.get("nickname")))
                    .append(el("type", r.get("type"))).append(el("status", r.get("status"))).append(el("sent", sent ? "y" : "n"));
            for (String k : List.of("pic", "pich", "sex", "email", "brand")) b.append(el(k, o.get(k)));
            b.append(el("date", r.get("date"))).append("</request>");
        }
        return b.append("</requests></result>").toString();
    }

    String subscribe(Map<String, String> p) {
        Map<String, String> m = auth(p, "id", "idenc");
        int months = number(p.get("duration"), 0);
        if (months < 1) throw new Fail("The subscription needs a duration in months");
        LocalDate base = LocalDate.now();
        try {
            LocalDate paid = LocalDate.parse(m.getOrDefault("paid", ""));
            if (paid.isAfter(base)) base = paid;
        } catch (RuntimeException notPaid) { /* starts today */ }
        m.put("paid", base.plusMonths(months).toString());
        return "<result><paid>" + m.get("paid") + "</paid></result>";
    }

    String updateLocation(Map<String, String> p) {
        Map<String, String> m = auth(p, "id", "idenc");
        String country = blank(p.get("country")) ? m.getOrDefault("country", "") : p.get("country").trim();
        String city = blank(p.get("city")) ? m.getOrDefault("city", "") : p.get("city").trim();
        double[] at = country.equalsIgnoreCase("Japan") ? places.get(city.toLowerCase()) : null;
        if (at == null) throw new Fail("Unknown place: " + city + ", " + country);
        m.put("country", country);
        m.put("city", city);
        if (!blank(p.get("state"))) m.put("state", p.get("state").trim());
        m.put("lat", String.valueOf(at[0]));
        m.put("lng", String.valueOf(at[1]));
        return "{\"lat\": \"" + at[0] + "\", \"lng\": \"" + at[1] + "\"}";
    }

    String device(Map<String, String> p) {
        Map<String, String> m = auth(p, "id", "idenc");
        if (blank(p.get("deviceid"))) throw new Fail("No device id given");
        m.put("deviceid", p.get("deviceid").trim());
        return "<result>ok</result>";
    }

    // ---------------------------------------------------------------- helpers

    /** The member named by p[idKey], when p[encKey] is its DataUtils.encodeId. */
    Map<String, String> auth(Map<String, String> p, String idKey, String encKey) {
        String id = p.get(idKey);
        Map<String, String> m = id == null ? null : members.get(id.trim());
        if (m == null) throw new Fail("Unknown member " + id + ", please log in again");
        if (!encodeId(id.trim()).equals(p.get(encKey))) throw new Fail("Your session is not valid, please log in again");
        return m;
    }

    Map<String, String> other(String id) {
        Map<String, String> m = id == null ? null : members.get(id.trim());
        if (m == null) throw new Fail("There is no member " + id);
        return m;
    }

    /** Same as the app's DataUtils.encodeId: each character of the upper-cased text as its code plus 7. */
    static String encodeId(String id) {
        StringBuilder b = new StringBuilder();
        for (char c : id.toUpperCase().toCharArray()) b.append(c + 7);
        return b.toString();
    }

    /** A member record; with the searcher's compat answers it also carries coverall, the percentage of equal answers. */
    static String xml(Map<String, String> m, String compat) {
        StringBuilder b = new StringBuilder("<member>");
        m.forEach((k, v) -> { if (!PRIVATE.contains(k)) b.append(el(k, v)); });
        Map<String, String> mine = answers(compat), theirs = answers(m.get("compatibility"));
        if (!mine.isEmpty() && !theirs.isEmpty()) {
            long same = mine.entrySet().stream().filter(e -> e.getValue().equals(theirs.get(e.getKey()))).count();
            b.append(el("coverall", String.valueOf(same * 100 / mine.size())));
        }
        return b.append("</member>").toString();
    }

    /** "1-2x2-3x..." (ActivityCompatibility's form) as question -> answer. */
    static Map<String, String> answers(String s) {
        Map<String, String> a = new HashMap<>();
        if (s != null)
            for (String qa : s.split("x")) {
                String[] kv = qa.split("-");
                if (kv.length == 2) a.put(kv[0].trim(), kv[1].trim());
            }
        return a;
    }

    static String el(String name, String value) {
        return value == null || value.isEmpty() ? "" : "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    /** HttpClass drops raw newlines from replies, so they travel as character references. */
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "").replace("\n", "&#10;");
    }

    static boolean blank(String s) { return s == null || s.isBlank(); }

    /** A filter value that filters: not empty, not "Any", not the text "null". */
    static boolean given(String s) { return !blank(s) && !s.trim().equalsIgnoreCase("any") && !s.trim().equals("null"); }

    static Integer number(String s, Integer otherwise) {
        if (s == null) return otherwise;
        try { return (int) Math.round(Double.parseDouble(s.trim())); }
        catch (NumberFormatException e) { return otherwise; }
    }

    /** Unknown values pass, as do missing bounds. */
    static boolean inRange(Integer v, String low, String high) {
        Integer lo = number(low, null), hi = number(high, null);
        return v == null || ((lo == null || v >= lo) && (hi == null || v <= hi));
    }

    static Integer age(String dob) {
        try {
            String[] d = dob.split("/");
            LocalDate born = LocalDate.of(Integer.parseInt(d[2].trim()), Integer.parseInt(d[1].trim()), Integer.parseInt(d[0].trim()));
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double[] coords(String lat, String lng) {
        try { return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())}; }
        catch (RuntimeException e) { return null; }
    }

    /** Great-circle distance in miles. */
    static double miles(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    static String today() { return LocalDate.now().format(DMY); }
}
