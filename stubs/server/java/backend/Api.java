// Part of the stand-in for the app's backend (stubs/server): every endpoint the app calls (shared/server-api.md)
// plus the paths chosen for the app's LanguageApi2 / CoursesApi / article colours, and the JSON views the app's
// deserializers read (dates "yyyy-MM-dd HH:mm:ss" UTC, images as {"32": url, ..., "720": url}).
// OCR (api/enrich/ocr, api/enrich/photo, api/enrich/flashcardFromPhoto) hands the image to Debian's `tesseract`
// CLI when it is installed (apt-get install tesseract-ocr [tesseract-ocr-chi-sim ...]); without it the job ends
// with status "error" (or the error body). Nothing here grants premium: only Java code may set Store.User.paid.
// Flashcard audio (audioText/audioExample, GET audio/<card>-<q|a|qx|ax>.wav) can't be speech here: each text gets a
// short WAV tone whose length follows the text.
package backend;

import backend.Backend.ApiError;
import backend.Backend.Raw;
import backend.Backend.Req;
import backend.Backend.Tagged;
import backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

class Api {
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();
    private static final String[] SIZES = {"32", "45", "64", "90", "128", "180", "256", "360", "512", "720"};
    private final Backend backend;
    private final Store store;
    /**
     * A single daemon thread runs OCR jobs one after another, in the order they are submitted.
     * Jobs still queued or running do not keep the JVM alive, and shutdown() interrupts them.
     */
    private final ExecutorService ocrPool = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "backend-ocr"); t.setDaemon(true); return t; });
    /**
     * Keys are the name plus "@" plus the clamped size. Entries are never removed, so each
     * distinct name and size pair is rendered once and kept for the life of the Api.
     */
    private final Map<String, byte[]> pngCache = new HashMap<>();
    /**
     * Routes are tried in the order on() adds them, and the first one whose method and segments
     * fit handles the request.
     */
    private final List<Object[]> routes = new ArrayList<>();   // {method, String[] pattern, Function<Req,Object>}

    /**
     * routes() runs once here, so the route list is complete before any request reaches
     * dispatch().
     */
    Api(Backend backend) {
        this.backend = backend;
        this.store = backend.store();
        routes();
    }

    void shutdown() { ocrPool.shutdownNow(); }

    private String base() { return backend.baseUrl(); }

    private void on(String method, String path, Function<Req, Object> h) {
        // The pattern is split on "/" once, at registration, so dispatch() only compares segment
        // arrays.
        routes.add(new Object[]{method, path.split("/"), h});
    }

    /** "{x}" matches digits, "{x*}" any one segment. */
    @SuppressWarnings("unchecked")
    Object dispatch(Req r) {
        // A pattern matches only a path with the same number of segments. For example,
        // "api/folders/{id}/new" never matches "api/folders/7".
        String[] seg = r.path.split("/");
        for (Object[] rt : routes) {
            String[] pat = (String[]) rt[1];
            // A HEAD request is served by the matching GET route.
            if (!rt[0].equals(r.method) && !("HEAD".equals(r.method) && "GET".equals(rt[0]))) continue;
            if (pat.length != seg.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].startsWith("{")) {
                    String name = pat[i].replaceAll("[{}*]", "");
                    // A plain "{x}" accepts 1 to 18 digits, which always fits in a long. So
                    // literal segments such as "my", "langs" or "search" can never be taken for an
                    // id, whatever the route order. A "{x*}" accepts any single segment, dots
                    // included.
                    ok = pat[i].endsWith("*}") || seg[i].matches("\\d{1,18}");
                    params.put(name, Backend.decode(seg[i]));
                } else ok = pat[i].equals(seg[i]);
            }
            if (!ok) continue;
            // Parameters are copied into the request only for the route that matched. Values from
            // a failed partial match are dropped along with its map.
            r.params.putAll(params);
            // The handler runs while holding the store's lock. Requests therefore never interleave
            // their reads and writes, and the OCR worker takes the same lock before it changes
            // anything.
            synchronized (store) { return ((Function<Req, Object>) rt[2]).apply(r); }
        }
        // This is reached only when no route fits both the method and every segment.
        throw new ApiError(404, "not_found", "No such endpoint: " + r.method + " /" + r.path);
    }

    // ---- small helpers -------------------------------------------------------------------------

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate between a String key and its value. Insertion order is kept, so the
        // JSON fields come out in the order written.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * For example, two items give {"items": [..], "count": 2}.
     */
    static Map<String, Object> list(List<?> items) { return obj("items", items, "count", items.size()); }

    static String date(long millis) {
        // A zero or negative time stands for "never" and becomes null. So cards or users that were
        // never touched get null instead of the epoch.
        if (millis <= 0) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times are formatted in UTC. For example, 86400000 ms gives "1970-01-02 00:00:00".
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static ApiError bad(String error, String text) { return new ApiError(400, error, text); }
    static ApiError notFound(String what) { return new ApiError(404, "not_found", what + " not found."); }
    static boolean blank(String s) { return s == null || s.isBlank(); }

    /** An image in every size; generated images scale, uploaded ones are the same URL for each size. */
    private Map<String, Object> sizes(String url, boolean scalable) {
        if (url == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        // For a scalable image, each key gets its own ?size= URL, such as "…/x.png?size=32" under
        // "32". An uploaded image repeats the same URL under all ten keys.
        for (String s : SIZES) m.put(s, scalable ? url + "?size=" + s : url);
        return m;
    }

    /**
     * These URLs are answered by the "static/{kind*}/{name*}" route. It renders a PNG from
     * kind/name and the size query.
     */
    private Map<String, Object> staticImage(String kind, String name) { return sizes(base() + "static/" + kind + "/" + name + ".png", true); }

    /**
     * A null or blank URL gives null, so the JSON carries no image at all rather than an empty
     * size map.
     */
    private Map<String, Object> imageOf(String url) { return blank(url) ? null : sizes(url, false); }

    private JsonObject lang(String code) {
        // This is a linear search of the seeded language list. A null result is how the handlers
        // reject unknown language codes.
        for (JsonElement e : store.data.getAsJsonArray("languages"))
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    private User own(Req r, long ownerId, String what) {
        User u = r.user();
        // Editing something owned by another user gives 400 "not_owner" rather than 404.
        if (ownerId != u.id) throw bad("not_owner", "You can't change this " + what + ".");
        return u;
    }

    private Folder folder(Req r) {
        Folder f = store.folders.get(r.p("id"));
        // A folder owned by someone else answers 404, the same as a missing id.
        if (f == null || f.ownerId != r.user().id) throw notFound("Course");
        return f;
    }

    private Lesson lesson(Req r) {
        Lesson l = store.lessons.get(r.p("id"));
        // Visibility comes from store.canSee with r.user, which may be null. Folder access instead
        // goes through r.user().
        if (l == null || !store.canSee(r.user, l)) throw notFound("Lesson");
        return l;
    }

    private Card card(Req r) {
        Card c = store.cards.get(r.p("id"));
        // A card is reachable only when its lesson is visible to the caller.
        if (c == null || !store.canSee(r.user, store.lessons.get(c.lessonId))) throw notFound("Flashcard");
        return c;
    }

    // ---- JSON views ----------------------------------------------------------------------------

    private Map<String, Object> page(User u, String text, String lang, String hint, String example, String image) {
        // A null text becomes "", a blank hint becomes null, and a blank example becomes an empty
        // list. nativeLanguage is true only when this side's language equals the user's native
        // language.
        Map<String, Object> m = obj("text", text == null ? "" : text, "correct", true,
                "meta", obj("lang", lang, "nativeLanguage", u != null && lang != null && lang.equals(u.nativeLang)),
                "hint", blank(hint) ? null : hint,
                "examples", blank(example) ? new ArrayList<>() : List.of(example),
                "image", imageOf(image));
        return m;
    }

    /** Spoken text and example: the stand-in can't speak, so it names a short tone per text (see speech()). */
    private Map<String, Object> audio(Map<String, Object> page, Card c, String side, String text, String example) {
        // Only stored cards (id > 0) get audio URLs. For card 12, the question is "audio/12-q.wav"
        // and its example is "audio/12-qx.wav", which the "audio/{name*}" route splits back apart.
        if (c.id > 0 && !blank(text)) page.put("audioText", base() + "audio/" + c.id + "-" + side + ".wav");
        if (c.id > 0 && !blank(example)) page.put("audioExample", base() + "audio/" + c.id + "-" + side + "x.wav");
        return page;
    }

    /** Whether audio() names a sound for some of the cards. */
    private static boolean hasSound(List<Card> cs) {
        // Only q and a are checked, not the examples. One stored card with either side filled is
        // enough to report sound for the whole lesson or folder.
        for (Card c : cs) if (c.id > 0 && (!blank(c.q) || !blank(c.a))) return true;
        return false;
    }

    /** A WAV tone (8 kHz, 16-bit mono) as long as the text would take to say, pitched by the text. */
    static byte[] speech(String text) {
        // Length is 200 ms plus 60 ms per character, capped at 2000 ms (reached at 30 characters).
        // A 5-character text lasts 500 ms, or 4000 samples, which makes a 44 + 8000 byte file.
        int rate = 8000, samples = rate * Math.min(2000, 200 + 60 * text.length()) / 1000;
        // The pitch is between 300 and 699 Hz, so the same text always sounds the same.
        double hz = 300 + Math.abs(text.hashCode() % 400);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 2 * samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // This is the standard 44-byte PCM WAV header. The RIFF size is 36 plus the data length,
        // followed by fmt chunk size 16, format 1, 1 channel, the rate, byte rate 2×rate, block
        // align 2 and 16 bits per sample.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        // The amplitude of 8000 stays well inside the signed 16-bit range.
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    Map<String, Object> cardJson(User u, Card c) {
        Lesson l = store.lessons.get(c.lessonId);
        Progress p = store.progress(u, c);
        Map<String, Object> m = obj("id", c.id, "new", store.isNew(u, c), "hard", store.isHard(u, c),
                "count", p == null ? 0 : p.count, "good", p == null ? 0 : p.good,
                "from", l == null ? "" : l.name, "fromid", c.lessonId,
                "canEdit", u != null && l != null && l.ownerId == u.id,
                "doneToday", u != null && store.doneToday(u, c), "status", p == null ? 0 : p.status,
                "interval", p == null ? 0 : p.interval, "lastModified", date(c.updated));
        // Last, next and start dates appear only after the card has been answered at least once.
        if (p != null && p.count > 0) {
            m.put("last", date(p.last));
            m.put("next", date(p.next));
            m.put("start", date(p.start));
        }
        // A card with no progress, marked hard, or at interval 0 would come back after 1 day if
        // answered well. Otherwise the interval doubles, so interval 4 gives ifGood = now + 8
        // days.
        int nextInterval = p == null || p.hard || p.interval == 0 ? 1 : p.interval * 2;
        m.put("ifGood", date(store.now() + nextInterval * Store.DAY));
        m.put("ifWrong", date(store.now()));
        // Question and answer share one builder. The answer is wrapped in a one-element list, and
        // a card whose lesson is missing gets null languages.
        m.put("question", audio(page(u, c.q, l == null ? null : l.qLang, c.qHint, c.qExample, c.qImage), c, "q", c.q, c.qExample));
        m.put("answers", List.of(audio(page(u, c.a, l == null ? null : l.aLang, c.aHint, c.aExample, c.aImage), c, "a", c.a, c.aExample)));
        return m;
    }

    List<Object> cardsJson(User u, List<Card> cs) {
        List<Object> out = new ArrayList<>();
        for (Card c : cs) out.add(cardJson(u, c));
        return out;
    }

    Map<String, Object> lessonJson(User u, Lesson l, boolean withCards, boolean restricted) {
        User owner = store.users.get(l.ownerId);
        Course pk = store.packages.get(l.packageId);
        // Hard and remaining counts are computed per caller from that user's progress on each
        // card.
        List<Card> cs = store.cardsOf(l);
        int hard = 0, fresh = 0;
        for (Card c : cs) { if (store.isHard(u, c)) hard++; if (store.isNew(u, c)) fresh++; }
        // A lesson whose owner id has no user, as for pro-course lessons, is credited to a pseudo
        // author named "Pro courses" with id 0.
        Map<String, Object> m = obj("id", l.id, "lastModified", date(l.updated), "jn_id", pk == null ? 0 : pk.jnId,
                "name", l.name, "desc", l.desc,
                "author", owner == null ? obj("id", 0, "name", "Pro courses", "rank", 0)
                        : obj("id", owner.id, "name", owner.username, "rank", 0, "create", date(owner.created), "lastvisit", date(owner.lastVisit)),
                "private", l.priv, "restricted", restricted, "access", !restricted, "mediaAccess", !restricted,
                "create_time", date(l.created), "update_time", date(l.updated), "flashcards_count", cs.size(),
                "q_lang", l.qLang, "a_lang", l.aLang, "approved", pk != null, "url", base() + "sets/" + l.id,
                "fromPackage", pk == null ? null : (int) pk.id, "image", pk == null ? null : staticImage("img", pk.image),
                "votes_count", 0, "mp3", hasSound(cs), "shortName", l.name, "all", cs.size(), "hard", hard, "remaining", fresh,
                "canEdit", u != null && l.ownerId == u.id);
        // A restricted lesson still reports its flashcards_count, but its card list is sent empty.
        if (withCards) m.put("flashcards", restricted ? new ArrayList<>() : cardsJson(u, cs));
        // Folders are listed only for a full lesson view with a known caller. They are the
        // caller's folders that contain this lesson.
        if (withCards && u != null) {
            List<Object> fs = new ArrayList<>();
            for (Folder f : store.foldersOf(u)) if (f.lessons.contains(l.id)) fs.add(folderJson(u, f));
            m.put("folders", fs);
        }
        return m;
    }

    Map<String, Object> folderJson(User u, Folder f) {
        Course pk = store.packages.get(f.course);
        // A folder tied to no package gets a generated image named after its own id.
        Map<String, Object> m = obj("id", f.id, "name", f.name, "type", f.type, "course", (int) f.course,
                "image", pk == null ? staticImage("img", "folder-" + f.id) : staticImage("img", pk.image));
        // The counters go in first, so the fixed fields added after them win on any shared key.
        m.putAll(store.counters(u, f));
        m.putAll(obj("canDelete", true, "new", f.perDay, "rand", f.rand, "set_count", f.lessons.size(), "hidden", f.hidden,
                "mp3", hasSound(store.cardsOf(f)), "motivation", f.motivation, "pin", f.pin, "lastModified", date(f.updated)));
        return m;
    }

    private List<Object> pricesFor(long jnId) {
        List<Object> out = new ArrayList<>();
        // This joins priceItems to prices on priceId for one jnId. Results keep priceItems order
        // and then prices order, and the same price can appear once per matching item.
        for (JsonElement it : store.data.getAsJsonArray("priceItems"))
            if (it.getAsJsonObject().get("jnId").getAsLong() == jnId)
                for (JsonElement p : store.data.getAsJsonArray("prices"))
                    if (p.getAsJsonObject().get("id").equals(it.getAsJsonObject().get("priceId"))) out.add(p);
        return out;
    }

    Map<String, Object> courseJson(User u, Course p, boolean withCards) {
        boolean access = store.hasAccess(u, p);
        int count = 0;
        List<Object> sets = new ArrayList<>();
        for (int i = 0; i < p.lessons.size(); i++) {
            Lesson l = store.lessons.get(p.lessons.get(i));
            count += l.cards.size();
            // Without access, only the first lesson (i = 0) stays open. For three lessons this
            // gives restricted = false, true, true.
            sets.add(lessonJson(u, l, withCards, !access && i > 0));
        }
        boolean inFolder = false;
        // inFolder is true when any of the caller's folders points at this package.
        if (u != null) for (Folder f : store.foldersOf(u)) inFolder |= f.course == p.id;
        // The description is sent three ways: desc and descriptionText as newline-joined text, and
        // descriptionList as the list itself.
        return obj("id", p.id, "name", p.name, "desc", String.join("\n", p.descriptionList), "descriptionList", p.descriptionList,
                "descriptionText", String.join("\n", p.descriptionList), "image", staticImage("img", p.image).get("256"),
                "nativeLang", p.nativeLang, "learnLang", p.learnLang, "flashcardsCount", count, "lessonsCount", p.lessons.size(),
                "levelRangeText", p.levelRangeText, "jnId", p.jnId, "type", "course", "prices", pricesFor(p.jnId), "sets", sets,
                "validTo", u != null && access && u.validTo != null ? date(u.validTo.getTime()) : null,
                "access", access, "forever", access && u != null && u.validTo == null, "inFolder", inFolder,
                "restricted", !access, "megapack", false);
    }

    Map<String, Object> premiumJson(User u) {
        boolean valid = store.premiumValid(u);
        // coursesToSelect shows the choices still left, and 0 when premium isn't valid. With 3
        // allowed and 1 already chosen, it is 2.
        return obj("drops", store.streak(u), "dropsOk", store.answeredToday(u), "school", false, "username", u.username,
                "valid", valid, "validTo", valid && u.validTo != null ? date(u.validTo.getTime()) : null,
                "language", u.nativeLang, "interfaceLang", u.interfaceLang,
                "coursesToSelect", valid ? Math.max(0, u.coursesToSelect - u.selectedPackages.size()) : 0,
                "flashcards", store.ownCards(u), "isModerator", u.moderator, "promotion", false, "motivation", "");
    }

    private List<Integer> aku(User u) {
        List<Integer> out = new ArrayList<>();
        // Entry i sums good answers on every day up to today−i. The list therefore holds running
        // totals, newest first. With 3 today and 2 yesterday and nothing earlier, it starts 5, 2,
        // 2, …
        for (int i = 0; i < 7; i++) {
            int n = 0;
            for (int v : u.goodByDay.headMap(store.today() - i, true).values()) n += v;
            out.add(n);
        }
        return out;
    }

    private Map<String, Object> tokenJson(User u, boolean newAccount) {
        // expires is given in seconds, 30 days after now.
        return obj("token", store.issueToken(u), "uuid", u.uuid, "expires", store.now() / 1000 + 30 * 86400, "newAccount", newAccount);
    }

    // ---- routes --------------------------------------------------------------------------------

    private void routes() {
        // auth: the same paths serve the app's LanguageApi2 and the 401 re-login (AuthInterceptor)
        on("POST", "api/auth/tokens", this::login);
        // Guest log-in uses the same handler as normal log-in, because guests are ordinary users
        // with generated credentials.
        on("POST", "api/auth/tokens/guest", this::login);
        // This registers six routes (two providers, each with three suffixes). Every one answers
        // 400, naming the provider its path was built with.
        for (String p : new String[]{"facebook", "google"})
            for (String s : new String[]{"", "/guest", "/connect"})
                on("POST", "api/auth/" + p + s, r -> { throw bad("social_login_unavailable",
                        "Logging in with " + (p.equals("google") ? "Google" : "Facebook") + " is not available on this server. Please use your username and password."); });

        // users
        on("POST", "api/users", r -> register(r, null));
        // The account is converted in place only when the caller is a guest. Any other caller, or
        // none, gets a brand-new account.
        on("POST", "api/users/fromGuest", r -> register(r, r.user != null && r.user.guest ? r.user : null));
        on("POST", "api/users/guest", this::guest);
        on("POST", "api/users/guest/create", this::guest);
        on("GET", "api/users/suggest", r -> obj("username", suggestUsername(r.q("email"))));
        on("POST", "api/users/password/reset", r -> {
            String email = r.fRequired("email");
            User u = store.user(email);
            // The match must be on the account's e-mail. An existing username typed into the field
            // is refused just like an unknown address.
            if (u == null || u.email == null || !u.email.equalsIgnoreCase(email))
                throw bad("unknown_email", "There is no account with this e-mail address.");
            store.passwordResets.add(email);
            return null;
        });
        on("GET", "api/users", r -> {
            String q = Optional.ofNullable(r.q("query")).orElse("").trim().toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            // Guests are skipped, and an empty query returns nothing. The limit defaults to 30.
            for (User u : store.users.values())
                if (!u.guest && !q.isEmpty() && u.username.toLowerCase(Locale.ROOT).contains(q) && out.size() < r.qInt("limit", 30))
                    out.add(obj("id", u.id, "name", u.username, "image", imageOf(u.image)));
            return list(out);
        });
        on("GET", "api/users/my", r -> profile(r.user()));
        on("GET", "api/users/{id}", r -> {
            User u = store.users.get(r.p("id"));
            if (u == null || u.guest) throw notFound("User");
            List<Object> sets = new ArrayList<>();
            // Only the user's non-private lessons are listed, without cards.
            for (Lesson l : store.lessons.values()) if (l.ownerId == u.id && !l.priv) sets.add(lessonJson(r.user, l, false, false));
            return obj("id", u.id, "name", u.username, "image", imageOf(u.image), "sets", sets);
        });
        on("POST", "api/users/my/put", this::updateProfile);
        on("POST", "api/users/my/languages", r -> {
            User u = r.user();
            if (!blank(r.f("native"))) {
                // An unknown native language is refused, while the interface language is stored as
                // given.
                if (lang(r.f("native")) == null) throw bad("unknown_language", "Unknown language: " + r.f("native"));
                u.nativeLang = r.f("native");
            }
            if (!blank(r.f("interface"))) u.interfaceLang = r.f("interface");
            return null;
        });
        on("POST", "api/users/my/delete", r -> {
            User u = r.user();
            // The field carries the reason the user gave, possibly empty; it is kept like a report.
            store.reports.add(obj("type", "account_deleted", "user", u.id, "reason", r.f("password")));
            store.deleteUser(u);
            return null;
        });
        on("POST", "api/users/my/push", r -> { r.user().pushTokens.add(r.fRequired("token")); return null; });
        on("POST", "api/users/my/report", r -> { store.reports.add(obj("type", "course", "user", r.user().id, "reason", r.f("reason"))); return null; });
        on("GET", "api/users/my/drops", r -> {
            User u = r.user();
            int mine = store.streak(u), rank = 1;
            // Rank is 1 plus the number of users with a longer streak, so ties share a place.
            // Streaks 7, 5 and 5 give each 5 the rank 2.
            for (User o : store.users.values()) if (store.streak(o) > mine) rank++;
            return obj("drops", mine, "dropsOk", store.answeredToday(u), "dropsRank", rank, "dropsMax", Math.max(u.maxStreak, mine));
        });
        on("GET", "api/users/my/badges", r -> badges(r.user()));
        on("GET", "api/users/my/articleColors", r -> { User u = r.user(); return obj("f", u.articleF, "m", u.articleM, "n", u.articleN); });
        on("POST", "api/users/my/articleColors", r -> {
            User u = r.user();
            // All three colours are checked before any is stored, so one bad value changes
            // nothing. Accepted values are stored upper-cased.
            for (String k : new String[]{"f", "m", "n"})
                if (r.f(k) != null && !r.f(k).matches("#[0-9A-Fa-f]{6}")) throw bad("bad_colour", "Colours must look like #RRGGBB.");
            if (r.f("f") != null) u.articleF = r.f("f").toUpperCase(Locale.ROOT);
            if (r.f("m") != null) u.articleM = r.f("m").toUpperCase(Locale.ROOT);
            if (r.f("n") != null) u.articleN = r.f("n").toUpperCase(Locale.ROOT);
            return obj("f", u.articleF, "m", u.articleM, "n", u.articleN);
        });

        // languages
        on("GET", "api/data/langs", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("languages")) {
                // The copy keeps the image URLs added below out of the seeded data.
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.add("image", GSON.toJsonTree(staticImage("flag", l.get("code").getAsString())));
                l.add("circle", GSON.toJsonTree(staticImage("circle", l.get("code").getAsString())));
                out.add(l);
            }
            return out;
        });
        on("GET", "api/sets/langs", r -> { User u = r.user(); return obj("questionLang", u.qLang, "answerLang", u.aLang); });
        on("GET", "api/extra/langAndLevel", r -> r.user().learning);
        on("POST", "api/extra/langAndLevel", r -> {
            User u = r.user();
            Map<String, String> m = new LinkedHashMap<>();
            // The new map replaces the old one. Any level other than A, B, C or ? is stored as
            // "?". An unknown language throws before u.learning is assigned, so the old map stays.
            for (Map.Entry<String, String> e : r.form.entrySet()) {
                if (lang(e.getKey()) == null) throw bad("unknown_language", "Unknown language: " + e.getKey());
                m.put(e.getKey(), e.getValue().matches("[ABC?]") ? e.getValue() : "?");
            }
            u.learning = m;
            if (!m.isEmpty()) {
                // The first language, in the form's iteration order, becomes the default question
                // language. The native language, if set, becomes the default answer language.
                u.qLang = m.keySet().iterator().next();
                if (u.nativeLang != null) u.aLang = u.nativeLang;
            }
            return null;
        });

        // folders (courses)
        on("GET", "api/folders", r -> {
            List<Object> items = new ArrayList<>();
            // Without a caller the list is simply empty. Hidden folders are included only with
            // hidden=all.
            if (r.user != null)
                for (Folder f : store.foldersOf(r.user))
                    if ("all".equals(r.q("hidden")) || !f.hidden) items.add(folderJson(r.user, f));
            return new Tagged(obj("items", items, "count", items.size()));
        });
        on("GET", "api/folders/my", r -> {
            List<Object> items = new ArrayList<>();
            for (Folder f : store.foldersOf(r.user()))
                if (f.type.equals("folder") || f.type.equals("mySets")) items.add(folderJson(r.user, f));
            return list(items);
        });
        on("POST", "api/folders", r -> obj("id", store.newFolder(r.user(), r.fRequired("name"), "folder").id));
        on("GET", "api/folders/{id}", r -> folderJson(r.user(), folder(r)));
        on("DELETE", "api/folders/{id}", r -> { store.folders.remove(folder(r).id); return null; });
        on("POST", "api/folders/{id}/reset", r -> { store.resetFolder(r.user(), folder(r)); return null; });
        on("POST", "api/folders/{id}/put", r -> {
            Folder f = folder(r);
            if (r.f("name") != null) f.name = r.fRequired("name");
            if (r.f("motivation") != null) f.motivation = r.f("motivation");
            if (r.f("hidden") != null) f.hidden = r.fBool("hidden");
            if (r.f("rand") != null) f.rand = r.fBool("rand");
            if (r.f("pin") != null) f.pin = r.fBool("pin");
            // An unparsable number keeps the old value, and a negative one becomes 0.
            if (r.f("new") != null) f.perDay = Math.max(0, Backend.toInt(r.f("new"), f.perDay));
            f.updated = store.now();
            return null;
        });
        on("GET", "api/folders/{id}/sets", r -> {
            Folder f = folder(r);
            List<Object> pub = new ArrayList<>(), restricted = new ArrayList<>();
            for (Long id : f.lessons) if (store.lessons.containsKey(id)) pub.add(lessonJson(r.user, store.lessons.get(id), false, false));
            Course pk = store.packages.get(f.course);
            // For a trial folder, package lessons from position f.lessons.size() onward are listed
            // as restricted. A folder holding 1 lesson of a 5-lesson package lists lessons 2 to 5.
            if (pk != null && "trial".equals(f.type))
                for (int i = f.lessons.size(); i < pk.lessons.size(); i++) restricted.add(lessonJson(r.user, store.lessons.get(pk.lessons.get(i)), false, true));
            return obj("publicLessons", pub, "restrictedLessons", restricted, "public", pub, "restricted", restricted);
        });
        on("POST", "api/folders/{id}/sets", r -> {
            Folder f = folder(r);
            Lesson l = store.lessons.get(Long.parseLong(r.fRequired("id")));
            if (l == null || !store.canSee(r.user, l)) throw notFound("Lesson");
            // Adding a lesson already in the folder changes only the folder's update time.
            if (!f.lessons.contains(l.id)) f.lessons.add(l.id);
            f.updated = store.now();
            return obj("id", l.id);
        });
        on("DELETE", "api/folders/{folderId}/sets/{id}", r -> {
            Folder f = store.folders.get(r.p("folderId"));
            if (f == null || f.ownerId != r.user().id) throw notFound("Course");
            f.lessons.remove(r.p("id"));
            f.updated = store.now();
            return null;
        });
        // the next batch of unseen cards (up to the course's new-per-day), also once today's quota is used up
        on("GET", "api/folders/{id}/new", r -> {
            Folder f = folder(r);
            List<Card> cs = store.newCards(r.user(), f, false);
            // This returns at most perDay cards. With perDay 10 and 25 unseen cards, the first 10
            // are sent.
            return list(cardsJson(r.user, cs.subList(0, Math.min(cs.size(), f.perDay))));
        });
        on("GET", "api/folders/{id}/repetitions", r -> list(cardsJson(r.user, store.dueCards(r.user(), folder(r)))));
        on("GET", "api/folders/{id}/hard", r -> list(cardsJson(r.user, store.hardCards(r.user(), store.cardsOf(folder(r))))));
        on("GET", "api/folders/{id}/all", r -> list(cardsJson(r.user, store.cardsOf(folder(r)))));
        on("GET", "api/folders/{id}/remainingToday", r -> {
            Folder f = folder(r);
            List<Card> cs = store.dueCards(r.user, f);
            // The result holds due repetitions first, then today's share of new cards (the true
            // flag).
            cs.addAll(store.newCards(r.user, f, true));
            return list(cardsJson(r.user, cs));
        });
        on("GET", "api/widget/flashcards", this::widget);

        // lessons (sets) and flashcards
        on("GET", "api/sets", r -> {
            String q = Optional.ofNullable(r.q("query")).orElse("").trim().toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            for (Lesson l : store.lessons.values())
                if (store.canSee(r.user, l) && (l.packageId == 0 || l.ownerId == 0) && matches(l, q)) out.add(lessonJson(r.user, l, false, false));
            return list(out);
        });
        on("GET", "api/sets/my", r -> {
            List<Object> out = new ArrayList<>();
            for (Lesson l : store.lessons.values()) if (l.ownerId == r.user().id) out.add(lessonJson(r.user, l, false, false));
            return list(out);
        });
        on("POST", "api/sets", this::createSet);
        on("GET", "api/sets/{id}", r -> {
            Lesson l = lesson(r);
            Course pk = store.packages.get(l.packageId);
            // Only the first lesson of a package stays open without access, as in courseJson.
            boolean restricted = l.ownerId == 0 && pk != null && !store.hasAccess(r.user, pk) && pk.lessons.indexOf(l.id) > 0;
            return lessonJson(r.user, l, true, restricted);
        });
        on("POST", "api/sets/{id}/put", r -> {
            Lesson l = lesson(r);
            own(r, l.ownerId, "lesson");
            if (r.f("name") != null) l.name = r.fRequired("name");
            if (r.f("private") != null) l.priv = r.fBool("private");
            // A missing or unknown language is ignored rather than refused.
            if (lang(r.f("q_lang")) != null) l.qLang = r.f("q_lang");
            if (lang(r.f("a_lang")) != null) l.aLang = r.f("a_lang");
            l.updated = store.now();
            return null;
        });
        on("DELETE", "api/sets/{id}", r -> { Lesson l = lesson(r); own(r, l.ownerId, "lesson"); store.deleteLesson(l); return null; });
        // Cards the caller has excluded are left out even when they are still new.
        on("GET", "api/sets/{id}/new", r -> { Lesson l = lesson(r); return list(cardsJson(r.user, filter(store.cardsOf(l), c -> store.isNew(r.user, c) && !store.excluded(r.user, c)))); });
        on("GET", "api/sets/{id}/hard", r -> list(cardsJson(r.user, store.hardCards(r.user, store.cardsOf(lesson(r))))));
        on("GET", "api/sets/{id}/all", r -> list(cardsJson(r.user, store.cardsOf(lesson(r)))));
        on("GET", "api/sets/{id}/flashcards/suggest", r -> {
            Lesson l = lesson(r);
            Set<String> have = new HashSet<>();
            for (Card c : store.cardsOf(l)) have.add(c.q.toLowerCase(Locale.ROOT));
            List<Card> pool = new ArrayList<>();
            for (Card c : store.cards.values()) {
                Lesson o = store.lessons.get(c.lessonId);
                // have.add both tests and records the lower-cased question. A suggestion therefore
                // never repeats a question the lesson already has or one already picked.
                if (o != null && o.id != l.id && store.canSee(r.user, o) && Objects.equals(o.qLang, l.qLang)
                        && Objects.equals(o.aLang, l.aLang) && have.add(c.q.toLowerCase(Locale.ROOT))) pool.add(c);
            }
            // Shuffling makes the pick random. The limit defaults to 2, and suggestions are marked
            // as not editable because they belong to other lessons.
            Collections.shuffle(pool);
            List<Object> out = new ArrayList<>();
            for (Card c : pool.subList(0, Math.min(pool.size(), r.qInt("limit", 2)))) {
                Map<String, Object> m = cardJson(r.user, c);
                m.put("canEdit", false);
                out.add(m);
            }
            return out;
        });
        on("POST", "api/sets/{id}/flashcards", r -> {
            Lesson l = lesson(r);
            own(r, l.ownerId, "lesson");
            Card c = store.newCard(l, r.fRequired("q_text"), Optional.ofNullable(r.f("a_text")).orElse(""));
            cardFields(r, c);
            return obj("id", c.id);
        });
        on("GET", "api/flashcards/search", r -> {
            String q = Optional.ofNullable(r.q("query")).orElse("").trim().toLowerCase(Locale.ROOT);
            // The query is trimmed before this check, so spaces alone are refused.
            if (q.length() < 1) throw bad("query_too_short", "Type something to search for.");
            User u = r.user();
            Set<Long> mine = new HashSet<>();
            for (Folder f : store.foldersOf(u)) mine.addAll(f.lessons);
            List<Card> out = new ArrayList<>();
            for (Card c : store.cards.values()) {
                Lesson l = store.lessons.get(c.lessonId);
                // Searchable cards are in the caller's own lessons, in lessons in the caller's
                // folders, or in public lessons. At most 100 are returned.
                if (l != null && (l.ownerId == u.id || mine.contains(l.id) || !l.priv)
                        && (c.q.toLowerCase(Locale.ROOT).contains(q) || c.a.toLowerCase(Locale.ROOT).contains(q))) out.add(c);
            }
            return list(cardsJson(u, out.subList(0, Math.min(out.size(), 100))));
        });
        on("POST", "api/flashcards/answers", this::answers);
        on("POST", "api/flashcards/order/put", r -> {
            List<Long> order = new ArrayList<>();
            // The order is a JSON array of card ids, and ids of unknown cards are skipped.
            for (JsonElement e : JsonParser.parseString(r.fRequired("order")).getAsJsonArray()) order.add(e.getAsLong());
            Set<Lesson> touched = new LinkedHashSet<>();
            for (Long id : order) {
                Card c = store.cards.get(id);
                if (c != null) touched.add(store.lessons.get(c.lessonId));
            }
            for (Lesson l : touched) {
                own(r, l.ownerId, "lesson");
                // Cards named in the order are rearranged among the positions they already hold,
                // and all other cards stay in place. Lesson [1,2,3,4] with order [4,2] becomes
                // [1,4,3,2].
                Iterator<Long> next = order.stream().filter(l.cards::contains).collect(java.util.stream.Collectors.toList()).iterator();
                l.cards.replaceAll(id -> order.contains(id) ? next.next() : id);
                l.updated = store.now();
            }
            return null;
        });
        on("GET", "api/flashcards/{id}", r -> cardJson(r.user(), card(r)));
        on("POST", "api/flashcards/{id}/put", r -> {
            Card c = card(r);
            own(r, store.lessons.get(c.lessonId).ownerId, "flashcard");
            // Only the texts present in the form change. cardFields below sets all six extras from
            // the form.
            if (r.f("q_text") != null) c.q = r.fRequired("q_text");
            if (r.f("a_text") != null) c.a = r.f("a_text");
            cardFields(r, c);
            return null;
        });
        on("DELETE", "api/flashcards/{id}", r -> { Card c = card(r); own(r, store.lessons.get(c.lessonId).ownerId, "flashcard"); store.deleteCard(c); return null; });
        on("POST", "api/flashcards/{id}/status/put", r -> {
            int s = Backend.toInt(r.f("status"), -1);
            // Only 0, 1 and 2 are valid statuses. A missing or non-numeric status reads as -1 and
            // is refused.
            if (s < 0 || s > 2) throw bad("bad_status", "Status must be 0, 1 or 2.");
            store.setStatus(r.user(), card(r), s);
            return null;
        });
        on("POST", "api/flashcards/{id}/errors", r -> report(r, "flashcard " + card(r).id));

        // enrich, search, reports, codes
        on("GET", "api/enrich/translate", r -> {
            List<Object> out = new ArrayList<>();
            for (String t : translate(r.q("text"), r.q("lang"), r.q("to_lang"), r.qInt("limit", 5))) out.add(obj("text", t));
            return out;
        });
        on("GET", "api/enrich/complete", r -> {
            String t = Optional.ofNullable(r.q("text")).orElse("").trim().toLowerCase(Locale.ROOT);
            LinkedHashSet<String> out = new LinkedHashSet<>();
            if (!t.isEmpty())
                for (Card c : store.cards.values()) {
                    Lesson l = store.lessons.get(c.lessonId);
                    // Both sides are tried with their own lesson language, so lang filters which
                    // side may match.
                    for (String[] side : new String[][]{{c.q, l.qLang}, {c.a, l.aLang}})
                        if ((r.q("lang") == null || r.q("lang").equals(side[1])) && side[0].toLowerCase(Locale.ROOT).startsWith(t)
                                && !side[0].equalsIgnoreCase(t)) out.add(side[0]);
                }
            List<Object> res = new ArrayList<>();
            for (String s : out) if (res.size() < r.qInt("limit", 2)) res.add(obj("text", s));
            return res;
        });
        on("GET", "api/enrich/examples", r -> {
            String q = Optional.ofNullable(r.q("q_text")).orElse("").trim();
            List<Object> out = new ArrayList<>();
            if (!q.isEmpty())
                for (Card c : store.cards.values()) {
                    // This collects at most 5 examples.
                    if (out.size() >= 5) break;
                    // A card whose question equals the text gives its stored example pair. A card
                    // whose question merely contains the text is offered as an example itself,
                    // with a case-sensitive check here unlike the equality above.
                    if (c.q.equalsIgnoreCase(q) && !blank(c.qExample)) out.add(obj("question", c.qExample, "answer", Optional.ofNullable(c.aExample).orElse("")));
                    else if (!c.q.equalsIgnoreCase(q) && c.q.contains(q)) out.add(obj("question", c.q, "answer", c.a));
                }
            return out;
        });
        on("GET", "api/enrich/images", r -> {
            LinkedHashSet<String> urls = new LinkedHashSet<>();
            for (Card c : store.cards.values())
                for (String t : new String[]{r.q("text"), r.q("text2")})
                    if (!blank(t) && (c.q.equalsIgnoreCase(t.trim()) || c.a.equalsIgnoreCase(t.trim())))
                        for (String img : new String[]{c.qImage, c.aImage}) if (!blank(img)) urls.add(img);
            List<Object> out = new ArrayList<>();
            for (String u : urls) if (out.size() < r.qInt("limit", 50)) out.add(obj("image", u));
            return out;
        });
        on("GET", "api/enrich/lang", r -> detectLanguage(r.q("text")));
        on("POST", "api/enrich/photo", r -> {
            // OCR runs inside the request, under the store lock. If no cards can be made from the
            // text, the new lesson is deleted again and 400 is returned.
            String text = ocrNow(base64(r.fRequired("content")), r.f("q_lang"), r.f("a_lang"));
            Lesson l = store.newLesson(r.user().id, Optional.ofNullable(r.f("name")).orElse("Photo"), r.fBool("private"), r.f("q_lang"), r.f("a_lang"));
            if (store.addCardsFromText(l, text) == 0) { store.deleteLesson(l); throw bad("ocr_empty", "No text was found in the photo."); }
            return obj("id", l.id);
        });
        on("POST", "api/enrich/flashcardFromPhoto", r -> {
            r.user();
            String text = ocrNow(base64(r.fRequired("content")), r.f("q_lang"), r.f("a_lang")).trim();
            if (text.isEmpty()) throw bad("ocr_empty", "No text was found in the photo.");
            Lesson tmp = new Lesson();
            tmp.qLang = r.f("q_lang");
            tmp.aLang = r.f("a_lang");
            // Only the first line is used, split once on a hyphen or dash that has whitespace on
            // both sides. "你好 - hello" gives question "你好" and answer "hello", and a line without
            // one gives an empty answer.
            String[] qa = text.split("\\r?\\n")[0].split("\\s+[-–—]\\s+", 2);
            Card c = new Card();
            c.q = qa[0].trim();
            c.a = qa.length > 1 ? qa[1].trim() : "";
            // The card is never stored (id 0), so it gets no audio URLs. Its pages are rebuilt
            // with the languages from the form.
            Map<String, Object> m = cardJson(r.user, c);
            m.put("question", page(r.user, c.q, tmp.qLang, null, null, null));
            m.put("answers", List.of(page(r.user, c.a, tmp.aLang, null, null, null)));
            return m;
        });
        on("POST", "api/enrich/ocr", this::ocrUpload);
        on("GET", "api/enrich/ocr/{id}", r -> {
            OcrJob j = store.ocrJobs.get(r.p("id"));
            // A job can be polled only by the user who started it.
            if (j == null || j.userId != r.user().id) throw notFound("OCR job");
            return ocrJson(j);
        });
        on("GET", "api/search/suggest", r -> {
            String q = Optional.ofNullable(r.q("query")).orElse("").trim().toLowerCase(Locale.ROOT);
            LinkedHashSet<String> out = new LinkedHashSet<>();
            if (!q.isEmpty()) {
                // Public lesson names and card sides from public or own lessons are matched by
                // prefix. Duplicates are dropped, and at most 10 are returned.
                for (Lesson l : store.lessons.values()) if (!l.priv && l.name.toLowerCase(Locale.ROOT).startsWith(q)) out.add(l.name);
                for (Card c : store.cards.values())
                    if (!store.lessons.get(c.lessonId).priv || (r.user != null && store.lessons.get(c.lessonId).ownerId == r.user.id))
                        for (String s : new String[]{c.q, c.a}) if (s.toLowerCase(Locale.ROOT).startsWith(q)) out.add(s);
            }
            return new ArrayList<>(out).subList(0, Math.min(out.size(), 10));
        });
        on("POST", "api/errors", r -> report(r, Optional.ofNullable(r.f("type")).orElse("user")));
        on("POST", "api/codes", r -> {
            r.user();
            // Codes are looked up upper-cased, so "abc" and "ABC" are the same code.
            JsonElement text = store.data.getAsJsonObject("codes").get(r.fRequired("code").toUpperCase(Locale.ROOT));
            if (text == null) throw bad("unknown_code", "This code is not valid.");
            return obj("text", text.getAsString());
        });
        on("GET", "api/data/whatsNew", r -> store.data.getAsJsonArray("whatsNew"));
        on("GET", "api/days/ranking", this::ranking);

        // images
        on("POST", "api/images/put", r -> {
            r.user();
            Backend.Part p = r.parts.get("file");
            if (p == null || p.bytes.length == 0) throw bad("no_file", "No image was sent (multipart part 'file').");
            Upload up = new Upload();
            up.bytes = p.bytes;
            up.contentType = p.contentType == null ? "image/jpeg" : p.contentType;
            long id = store.id();
            store.uploads.put(id, up);
            // The file extension is taken from the content type, with .jpg for anything that isn't
            // png or gif. The route below ignores the extension and reads only the id.
            String ext = up.contentType.contains("png") ? ".png" : up.contentType.contains("gif") ? ".gif" : ".jpg";
            return obj("image", base() + "images/" + id + ext);
        });
        on("GET", "images/{name*}", r -> {
            // Everything from the first dot on is cut off, so "42.png" reads id 42. A non-numeric
            // name reads as -1 and gives 404.
            Upload up = store.uploads.get((long) Backend.toInt(r.params.get("name").replaceAll("\\..*", ""), -1));
            if (up == null) throw notFound("Image");
            return new Raw(200, up.contentType, up.bytes);
        });
        on("GET", "audio/{name*}", r -> {
            // "12-qx.wav" becomes ["12", "qx"], meaning card 12 and its question example. A side
            // other than q, a, qx or ax gives 404.
            String[] n = r.params.get("name").replaceAll("\\.wav$", "").split("-");
            Card c = store.cards.get((long) Backend.toInt(n[0], -1));
            if (c == null || n.length < 2 || !store.canSee(r.user, store.lessons.get(c.lessonId))) throw notFound("Audio");
            String text = n[1].equals("q") ? c.q : n[1].equals("a") ? c.a : n[1].equals("qx") ? c.qExample : n[1].equals("ax") ? c.aExample : null;
            if (blank(text)) throw notFound("Audio");
            return new Raw(200, "audio/wav", speech(text));
        });
        // The size defaults to 64 and is clamped to 8–720 in png().
        on("GET", "static/{kind*}/{name*}", r -> new Raw(200, "image/png", png(r.params.get("kind") + "/" + r.params.get("name"), r.qInt("size", 64))));

        // premium, offers, payments
        on("GET", "api/premium", r -> premiumJson(r.user()));
        on("GET", "api/premiums", r -> {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : store.data.getAsJsonArray("premiums")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                // the app reads these as the caller's own state: a running subscription, lifetime premium
                boolean paid = store.premiumValid(r.user);
                m.addProperty("subscription", paid && r.user.validTo != null);
                m.addProperty("forever", paid && r.user.validTo == null);
                m.add("hasSubscription", m.get("subscription"));
                // Each premium carries its own prices, looked up by its jnId.
                m.add("prices", GSON.toJsonTree(pricesFor(m.get("jnId").getAsLong())));
                items.add(m);
            }
            return new Tagged(list(items));
        });
        on("POST", "api/premium/select", r -> {
            User u = r.user();
            if (!store.premiumValid(u)) throw bad("premium_required", "Only premium accounts can choose included courses.");
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.fRequired("ids")).getAsJsonArray()) {
                if (!store.packages.containsKey(e.getAsLong())) throw notFound("Course " + e.getAsLong());
                // Courses already chosen are skipped silently, and only new ones count against the
                // limit. With 3 allowed, [5] chosen and a request of [5,6], only 6 is added and 2
                // ≤ 3 passes.
                if (!u.selectedPackages.contains(e.getAsLong())) ids.add(e.getAsLong());
            }
            if (u.selectedPackages.size() + ids.size() > u.coursesToSelect)
                throw bad("limit_exceeded", "You can choose " + u.coursesToSelect + " courses.");
            u.selectedPackages.addAll(ids);
            // Folders the user already follows for a newly chosen course are joined again through
            // store.join.
            for (Folder f : store.foldersOf(u)) if (ids.contains(f.course)) store.join(u, store.packages.get(f.course));
            return "ok";
        });
        on("GET", "api/payu/prices", r -> new Tagged(obj("items", store.data.getAsJsonArray("priceItems"), "prices", store.data.getAsJsonArray("prices"))));
        on("POST", "api/paypal", r -> payment(r, "paypal"));
        on("POST", "api/payu", r -> payment(r, "payu"));
        on("GET", "payment/{id}", r -> {
            Map<String, Object> p = null;
            // If several payments had the same id, the last match would win.
            for (Map<String, Object> x : store.payments) if (x.get("id").equals(r.p("id"))) p = x;
            if (p == null) throw notFound("Payment");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment " + p.get("id") + "</title></head><body>"
                    + "<h1>Payment " + p.get("id") + " (" + p.get("system") + ")</h1><p>Status: pending.</p>"
                    + "<p>This is a test server: it cannot take payments, so this payment never completes.</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        on("POST", "api/gplay/subscription", r -> { store.purchases.add(Map.of("user", "" + r.user().id, "json", r.fRequired("json"))); return null; });
        // The whole form is stored as the purchase record, with the caller's id added.
        on("POST", "api/gplay/buy", r -> { Map<String, String> m = new LinkedHashMap<>(r.form); m.put("user", "" + r.user().id); store.purchases.add(m); return null; });

        // pro courses
        on("GET", "api/packages", r -> {
            List<Object> items = new ArrayList<>();
            for (Course p : store.packages.values()) items.add(courseJson(r.user, p, false));
            return new Tagged(list(items));
        });
        on("GET", "api/packages/{id}", r -> {
            Course p = store.packages.get(r.p("id"));
            if (p == null) throw notFound("Course");
            return courseJson(r.user, p, true);
        });
        on("POST", "api/packages/{id}/join", r -> {
            Course p = store.packages.get(r.p("id"));
            if (p == null) throw notFound("Course");
            Folder f = store.join(r.user(), p);
            return obj("id", f.id, "folderId", f.id, "type", f.type);
        });
    }

    // ---- handlers ------------------------------------------------------------------------------

    private Object login(Req r) {
        String login = r.fRequired("login");
        User u = store.user(login.trim());
        if (u == null) throw bad("unknown_user", "There is no account with this username or e-mail.");
        // The password must match exactly. A missing password matches only an account whose
        // password is also null.
        if (!Objects.equals(u.password, r.f("password"))) throw bad("wrong_password", "The password is incorrect.");
        if (!blank(r.f("firebase"))) u.pushTokens.add(r.f("firebase"));
        // newAccount just echoes the request's register flag.
        return tokenJson(u, r.fBool("register"));
    }

    private Object register(Req r, User guest) {
        String username = r.fRequired("username"), email = r.fRequired("email"), password = r.fRequired("password");
        // The checks run in order: username pattern, e-mail shape, password length, then
        // uniqueness. The first failure is the one reported.
        if (!username.matches("[A-Za-z0-9_.\\-]{3,30}"))
            throw bad("bad_username", "The username must be 3-30 letters, digits, '.', '_' or '-'.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("bad_email", "Please enter a valid e-mail address.");
        if (password.length() < 5) throw bad("bad_password", "The password must have at least 5 characters.");
        User byName = store.user(username), byMail = store.user(email);
        // The converting guest may keep its own name or address, but nobody else's.
        if (byName != null && byName != guest) throw bad("username_taken", "This username is already taken.");
        if (byMail != null && byMail != guest) throw bad("email_taken", "An account with this e-mail address already exists.");
        User u = guest != null ? guest : store.newUser(username, email, password, false);
        u.username = username;
        u.email = email;
        u.password = password;
        u.guest = false;
        return obj("id", u.id);
    }

    private Object guest(Req r) {
        String name;
        // Names are "guest" plus six digits (100000–999999), drawn again until free. The password
        // is the first 12 hex characters of a random UUID.
        do { name = "guest" + (100000 + new Random().nextInt(900000)); } while (store.user(name) != null);
        String password = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        store.newUser(name, null, password, true);
        return obj("username", name, "password", password);
    }

    private String suggestUsername(String email) {
        String base = Optional.ofNullable(email).orElse("").replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_.\\-]", "");
        // A base under 3 characters is padded from "user": "ab" gives "abus" and empty gives
        // "user".
        if (base.length() < 3) base = (base + "user").substring(0, Math.max(4, base.length()));
        // The cut to 26 characters leaves room for a numeric suffix within the 30-character limit.
        if (base.length() > 26) base = base.substring(0, 26);
        String name = base;
        // Suffixes 1, 2, 3 … are tried until the name is free.
        for (int i = 1; store.user(name) != null; i++) name = base + i;
        return name;
    }

    private Object profile(User u) {
        List<Integer> grit = new ArrayList<>();
        for (int i = 0; i < 28; i++) grit.add(u.answersByDay.containsKey(store.today() - i) ? 1 : 0);   // newest first: 1 learned, 0 not
        return obj("id", u.id, "username", u.username, "email", u.email, "fullName", u.fullName, "firm", u.firm,
                "image", u.image, "flashcardsCount", store.ownCards(u), "flashcardsLimit", store.premiumValid(u) ? 100000 : 1000,
                "following", 0, "followers", 0, "premium", store.premiumValid(u), "aku", aku(u), "grit", grit,
                "drops", store.streak(u), "guest", u.guest);
    }

    private Object updateProfile(Req r) {
        User u = r.user();
        String name = r.f("username");
        if (!blank(name) && !name.trim().equals(u.username)) {
            if (!name.trim().matches("[A-Za-z0-9_.\\-]{3,30}")) throw bad("bad_username", "The username must be 3-30 letters, digits, '.', '_' or '-'.");
            if (store.user(name.trim()) != null) throw bad("username_taken", "This username is already taken.");
            u.username = name.trim();
        }
        // One value sets both firm and fullName.
        if (r.f("firm") != null) u.firm = u.fullName = r.f("firm");
        if (!blank(r.f("image"))) u.image = r.f("image");
        return null;
    }

    private Object badges(User u) {
        List<Object> items = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("badges")) {
            JsonObject b = e.getAsJsonObject();
            String metric = b.get("metric").getAsString();
            // The answers, streak and flashcards metrics are counted directly, and any other
            // metric counts the user's folders.
            int value = metric.equals("answers") ? store.answers(u, Long.MIN_VALUE) : metric.equals("streak") ? Math.max(u.maxStreak, store.streak(u))
                    : metric.equals("flashcards") ? store.ownCards(u) : store.foldersOf(u).size();
            JsonArray levels = b.getAsJsonArray("levels");
            int level = 0;
            while (level < levels.size() && value >= levels.get(level).getAsInt()) level++;
            // Once every level is reached, the target stays at the last threshold.
            int target = levels.get(Math.min(level, levels.size() - 1)).getAsInt();
            items.add(obj("name", b.get("name").getAsString(), "desc", String.format(b.get("desc").getAsString(), target),
                    "image", base() + "static/img/" + b.get("image").getAsString() + "-" + level + ".png", "level", level));
        }
        return obj("items", items);
    }

    private Object ranking(Req r) {
        User me = r.user();
        long today = store.today();
        // The day ranking counts answers since today, the week counts the 7 days from today−6, and
        // all counts every answer.
        return obj("day", places(me, u -> store.answers(u, today)), "week", places(me, u -> store.answers(u, today - 6)),
                "all", places(me, u -> store.answers(u, Long.MIN_VALUE)));
    }

    private List<Object> places(User me, Function<User, Integer> score) {
        List<User> all = new ArrayList<>(store.users.values());
        // Higher scores come first, and equal scores are ordered by user id.
        all.sort(Comparator.comparing((User u) -> -score.apply(u)).thenComparing(u -> u.id));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++)
            if (i < 10 || all.get(i) == me)
                out.add(obj("place", i + 1, "days", store.streak(all.get(i)), "me", all.get(i) == me, "isMe", all.get(i) == me,
                        "name", all.get(i).username, "score", score.apply(all.get(i))));
        return out;
    }

    private Object widget(Req r) {
        User u = r.user();
        String source = Optional.ofNullable(r.q("source")).orElse("");
        // The count defaults to 3 and is at least 1.
        int count = Math.max(1, r.qInt("count", 3));
        List<Card> cs = new ArrayList<>();
        long folderId = 0;
        for (Folder f : store.foldersOf(u)) {
            // A numeric source restricts the pick to that folder id, and hidden folders are always
            // skipped.
            if (f.hidden || (source.matches("\\d+") && f.id != Long.parseLong(source))) continue;
            List<Card> pick = source.equalsIgnoreCase("hard") ? store.hardCards(u, store.cardsOf(f))
                    : source.equalsIgnoreCase("new") ? store.newCards(u, f, true) : store.dueCards(u, f);
            // An empty due or new pick falls back to today's new cards, but hard never does.
            if (pick.isEmpty() && !source.equalsIgnoreCase("hard")) pick = store.newCards(u, f, true);
            // The first folder that yields any cards supplies all of them. folderId stays 0 when
            // none does.
            if (!pick.isEmpty()) { cs = pick; folderId = f.id; break; }
        }
        Map<String, Object> extra = obj("folderId", (int) folderId, "drops", store.streak(u), "dropsOk", store.answeredToday(u), "aku", aku(u));
        return obj("items", cardsJson(u, cs.subList(0, Math.min(count, cs.size()))), "extra", extra, "widgetExtraModel", extra);
    }

    private Object createSet(Req r) {
        User u = r.user();
        String q = r.f("q_lang"), a = r.f("a_lang");
        // A language is refused only when given and unknown. A missing one defaults to the user's
        // last-used language, and given ones become the new defaults.
        if (q != null && lang(q) == null || a != null && lang(a) == null) throw bad("unknown_language", "Unknown lesson language.");
        Lesson l = store.newLesson(u.id, r.f("name"), r.fBool("private"), q == null ? u.qLang : q, a == null ? u.aLang : a);
        if (q != null) u.qLang = q;
        if (a != null) u.aLang = a;
        if (!blank(r.f("text"))) store.addCardsFromText(l, r.f("text"));
        if (!blank(r.f("questions")))
            for (String s : r.f("questions").split("\"\\s*[,\\n]\\s*\"|\\r?\\n")) {
                s = s.replaceAll("^\\s*\"|\"\\s*$", "").trim();
                if (s.isEmpty()) continue;
                // Each answer comes from translate() over existing cards, and is empty when none
                // match.
                List<String> t = translate(s, l.qLang, l.aLang, 1);
                store.newCard(l, s, t.isEmpty() ? "" : t.get(0));
            }
        return obj("id", l.id);
    }

    private void cardFields(Req r, Card c) {
        // All six extras are overwritten, so one missing from the form becomes null. The lesson's
        // update time follows the card's.
        c.qExample = r.f("q_example");
        c.aExample = r.f("a_example");
        c.qHint = r.f("q_hint");
        c.aHint = r.f("a_hint");
        c.qImage = r.f("q_image");
        c.aImage = r.f("a_image");
        c.updated = store.now();
        store.lessons.get(c.lessonId).updated = c.updated;
    }

    private Object answers(Req r) {
        User u = r.user();
        long ts = Backend.toInt(r.f("timestamp"), 0);
        JsonArray arr;
        try { arr = JsonParser.parseString(r.fRequired("answers")).getAsJsonArray(); }
        catch (RuntimeException e) { throw bad("bad_answers", "answers must be a JSON array."); }
        // A batch holds at most 20 answers, and entries without both id and note are skipped.
        if (arr.size() > 20) throw bad("too_many_answers", "At most 20 answers per request.");
        List<Integer> done = new ArrayList<>();
        for (JsonElement e : arr) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("id") || !a.has("note")) continue;
            long t = a.has("time") ? a.get("time").getAsLong() : 0;
            // The time is taken from the answer's own seconds, then the request's timestamp, then
            // now. For example, time 100 gives 100000 ms.
            long millis = (t > 0 ? t : ts > 0 ? ts : store.now() / 1000) * 1000;
            // Answer times in the future are clamped to now.
            if (millis > store.now()) millis = store.now();
            // A note of 1 means a correct answer. Only ids that store.answer accepts are returned.
            if (store.answer(u, a.get("id").getAsLong(), a.get("note").getAsInt() == 1, millis)) done.add(a.get("id").getAsInt());
        }
        return done;
    }

    private Object report(Req r, String kind) {
        long id = store.id();
        store.reports.add(obj("id", id, "kind", kind, "user", r.user == null ? null : r.user.id, "text", r.f("text"), "technical", r.f("technical")));
        return obj("id", id);
    }

    private Object payment(Req r, String system) {
        User u = r.user();
        int item = Backend.toInt(r.f("item_id"), -1), price = Backend.toInt(r.f("price_id"), -1);
        boolean known = false;
        for (JsonElement e : store.data.getAsJsonArray("priceItems"))
            known |= e.getAsJsonObject().get("jnId").getAsInt() == item && e.getAsJsonObject().get("priceId").getAsInt() == price;
        if (!known) throw bad("unknown_price", "This offer is not available.");
        long id = store.id();
        // Every payment starts and stays "pending". The returned URL opens the payment page route.
        store.payments.add(obj("id", id, "user", u.id, "system", system, "item", item, "price", price, "status", "pending"));
        return obj("url", base() + "payment/" + id);
    }

    private List<String> translate(String text, String from, String to, int limit) {
        LinkedHashSet<String> out = new LinkedHashSet<>();
        if (blank(text)) return new ArrayList<>();
        for (Card c : store.cards.values()) {
            Lesson l = store.lessons.get(c.lessonId);
            // Matching works both ways. A question equal to the text offers its answer, and an
            // answer equal to the text offers its question, each with the language filters on the
            // matching side.
            if (c.q.equalsIgnoreCase(text.trim()) && (from == null || from.equals(l.qLang)) && (to == null || to.equals(l.aLang)) && !c.a.isEmpty()) out.add(c.a);
            if (c.a.equalsIgnoreCase(text.trim()) && (from == null || from.equals(l.aLang)) && (to == null || to.equals(l.qLang)) && !c.q.isEmpty()) out.add(c.q);
        }
        // Duplicates are dropped, and input order is kept up to the limit.
        return new ArrayList<>(out).subList(0, Math.min(out.size(), limit));
    }

    private boolean matches(Lesson l, String q) {
        if (q.isEmpty() || l.name.toLowerCase(Locale.ROOT).contains(q)) return true;
        for (Card c : store.cardsOf(l)) if (c.q.toLowerCase(Locale.ROOT).contains(q) || c.a.toLowerCase(Locale.ROOT).contains(q)) return true;
        return false;
    }

    private static <T> List<T> filter(List<T> in, java.util.function.Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : in) if (p.test(t)) out.add(t);
        return out;
    }

    static String detectLanguage(String text) {
        if (blank(text)) return "";
        boolean latin = false;
        for (int cp : text.codePoints().toArray()) {
            Character.UnicodeScript s = Character.UnicodeScript.of(cp);
            // The first Han or Cyrillic character decides the answer at once.
            if (s == Character.UnicodeScript.HAN) return "zh";
            if (s == Character.UnicodeScript.CYRILLIC) return "ru";
            latin |= s == Character.UnicodeScript.LATIN;
        }
        // Latin text containing one of the listed Polish letters gives "pl". Anything else,
        // including text with no letters, gives "en".
        return latin && text.matches("(?s).*[ąćęłńóśźżĄĆĘŁŃÓŚŹŻ].*") ? "pl" : "en";
    }

    // ---- OCR (tesseract CLI, if installed) ------------------------------------------------------

    private static final Map<String, String> TESS = Map.ofEntries(Map.entry("zh", "chi_sim"), Map.entry("en", "eng"), Map.entry("pl", "pol"),
            Map.entry("de", "deu"), Map.entry("es", "spa"), Map.entry("fr", "fra"), Map.entry("it", "ita"), Map.entry("ru", "rus"),
            Map.entry("ja", "jpn"), Map.entry("ko", "kor"), Map.entry("pt", "por"), Map.entry("uk", "ukr"));

    private static byte[] base64(String s) {
        // The MIME decoder accepts line breaks inside the base64 text. Any other bad input gives
        // 400 "bad_image".
        try { return Base64.getMimeDecoder().decode(s); }
        catch (IllegalArgumentException e) { throw bad("bad_image", "The image could not be read."); }
    }

    /** Runs tesseract on the image; throws the error body if it is missing or fails. */
    static String ocrNow(byte[] image, String qLang, String aLang) {
        File in = null;
        try {
            in = File.createTempFile("backend-ocr", ".img");
            Files.write(in.toPath(), image);
            StringBuilder langs = new StringBuilder();
            for (String l : new String[]{qLang, aLang})
                if (l != null && TESS.containsKey(l) && langs.indexOf(TESS.get(l)) < 0) langs.append(langs.length() > 0 ? "+" : "").append(TESS.get(l));
            String out = tesseract(in, langs.toString());
            // If the run with languages fails, it is retried with tesseract's default language.
            if (out == null && langs.length() > 0) out = tesseract(in, "");     // language data not installed
            if (out == null) throw bad("ocr_failed", "Text recognition failed for this image.");
            return out;
        } catch (java.io.IOException e) {
            // An IOException here means the temp file couldn't be written or tesseract couldn't be
            // started.
            throw bad("ocr_unavailable", "Text recognition is not available on this server (tesseract is not installed).");
        } finally {
            // The temp image is deleted on every path, success or error.
            if (in != null) in.delete();
        }
    }

    private static String tesseract(File in, String langs) throws java.io.IOException {
        List<String> cmd = new ArrayList<>(List.of("tesseract", in.getPath(), "stdout"));
        if (!langs.isEmpty()) { cmd.add("-l"); cmd.add(langs); }
        // Error output is discarded, and only standard output is kept as the text.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            String out = new String(Backend.readAll(p.getInputStream()), StandardCharsets.UTF_8);
            // A run still going after 60 seconds is killed and counts as failed, as does a
            // non-zero exit.
            if (!p.waitFor(60, TimeUnit.SECONDS)) { p.destroyForcibly(); return null; }
            return p.exitValue() == 0 ? out : null;
        } catch (InterruptedException e) {
            p.destroyForcibly();
            // The interrupt flag is restored so the pool thread can see shutdownNow().
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private Object ocrUpload(Req r) {
        User u = r.user();
        Backend.Part file = r.parts.get("file");
        if (file == null || file.bytes.length == 0) throw bad("no_file", "No image was sent (multipart part 'file').");
        OcrJob j = new OcrJob();
        j.id = store.id();
        j.userId = u.id;
        // The job is stored before the worker starts, so it can be polled at once.
        store.ocrJobs.put(j.id, j);
        String name = Optional.ofNullable(r.f("name")).orElse("Photo"), q = r.f("q_lang"), a = r.f("a_lang");
        boolean priv = r.fBool("private");
        // The worker runs OCR outside the store lock, so other requests go on meanwhile. It takes
        // the lock only to update the job and create the lesson.
        ocrPool.submit(() -> {
            synchronized (store) { j.percent = 10; }
            String text, error = null;
            // An OCR failure becomes a job error whose text is the ApiError message, not an
            // exception.
            try { text = ocrNow(file.bytes, q, a); } catch (ApiError e) { text = null; error = e.getMessage(); }
            synchronized (store) {
                // A blank result ends with status "error" and a default message.
                if (text != null && !text.isBlank()) {
                    Lesson l = store.newLesson(u.id, name, priv, q, a);
                    store.addCardsFromText(l, text);
                    j.lessonId = l.id;
                    j.text = text;
                    j.status = "success";
                } else {
                    j.status = "error";
                    j.text = error != null ? error : "No text was found in the photo.";
                }
                j.percent = 100;
            }
        });
        // The response shows the job as it stands right after submission. Clients poll the job
        // route for the result.
        return ocrJson(j);
    }

    private Object ocrJson(OcrJob j) {
        // lesson stays null until a lesson is created for the job.
        Lesson l = store.lessons.get(j.lessonId);
        return obj("id", j.id, "status", j.status, "percent", j.percent, "text", j.text, "delay", 1000,
                "lesson", l == null ? null : lessonJson(store.users.get(j.userId), l, false, false));
    }

    // ---- generated images ------------------------------------------------------------------------

    private byte[] png(String name, int size) {
        // A size of 64 gives a 64×64 square with a white disc 32 across, drawn at 16,16.
        int s = Math.max(8, Math.min(size, 720));
        return pngCache.computeIfAbsent(name + "@" + s, k -> {
            BufferedImage img = new BufferedImage(s, s, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            // The hue comes from the name's hash, so each kind/name pair keeps one colour at every
            // size.
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.9f));
            g.fillRect(0, 0, s, s);
            g.setColor(Color.WHITE);
            g.fillOval(s / 4, s / 4, s / 2, s / 2);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { javax.imageio.ImageIO.write(img, "png", out); } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            return out.toByteArray();
        });
    }
}
