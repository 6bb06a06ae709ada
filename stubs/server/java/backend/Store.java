// Part of the stand-in for the app's backend (stubs/server): the in-memory store - users, tokens, folders
// (courses), lessons (sets), flashcards, per-user learning progress with a small spaced-repetition rule,
// activity (streaks, ranking), payments and seed data loaded from backend/data.json.
// Tests may change it directly (e.g. store.user("ann").paid = true); callers must hold the store's lock
// (synchronized (store) { ... }) while touching it, as the server does.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.*;

public class Store {
    public static final long DAY = 86_400_000L;

    public static class User {
        public long id;
        public String username, email, password, uuid = UUID.randomUUID().toString();
        public boolean guest;
        public String nativeLang, interfaceLang, fullName, firm, image;
        public Map<String, String> learning = new LinkedHashMap<>();     // code -> level A/B/C/?
        public String qLang, aLang;                                      // default lesson languages
        /** Premium: only tests (or other Java code) set these; no endpoint does. */
        public boolean paid;
        public boolean moderator;
        public Date validTo;
        public int coursesToSelect;
        public Set<Long> selectedPackages = new LinkedHashSet<>();
        public String articleF = "#E53935", articleM = "#1E88E5", articleN = "#43A047";
        public List<String> pushTokens = new ArrayList<>();
        public long created, lastVisit;
        public TreeMap<Long, Integer> answersByDay = new TreeMap<>();  // epoch day -> answers
        public TreeMap<Long, Integer> goodByDay = new TreeMap<>();     // epoch day -> right answers
        public int maxStreak;
    }

    public static class Lesson {
        public long id, ownerId, packageId;       // ownerId 0 = system (pro course)
        public String name, desc = "", qLang, aLang;
        public boolean priv;
        public long created, updated;
        public List<Long> cards = new ArrayList<>();
    }

    public static class Card {
        public long id, lessonId;
        public String q, a, qExample, aExample, qHint, aHint, qImage, aImage;
        public long created, updated;
    }

    /** One user's learning state of one card. */
    public static class Progress {
        public int count, good, status, interval;   // interval in days
        public boolean hard;
        public long start, last, next;               // millis; start = first answer
    }

    public static class Folder {
        public long id, ownerId, course;             // course = package id for pro courses
        public String name, type = "folder", motivation = "";
        public boolean hidden, pin, rand;
        public int perDay = 20;
        public long created, updated;
        public List<Long> lessons = new ArrayList<>();
    }

    public static class Course {
        public long id, jnId;
        public String name, nativeLang, learnLang, levelRangeText, image;
        public List<String> descriptionList = new ArrayList<>();
        public List<Long> lessons = new ArrayList<>();
    }

    public static class OcrJob {
        public long id, userId, lessonId;
        public String status = "processing", text = "";
        public int percent;
    }

    public static class Upload {
        public String contentType;
        public byte[] bytes;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<Long, Lesson> lessons = new LinkedHashMap<>();
    public final Map<Long, Card> cards = new LinkedHashMap<>();
    public final Map<Long, Folder> folders = new LinkedHashMap<>();
    public final Map<Long, Course> packages = new LinkedHashMap<>();
    public final Map<String, Progress> progress = new HashMap<>();    // "user:card"
    public final Set<String> seenAnswers = new HashSet<>();           // "user:card:time:right" (retried uploads)
    public final Map<Long, OcrJob> ocrJobs = new HashMap<>();
    public final Map<Long, Upload> uploads = new HashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();   // errors, flashcard errors, course reports
    public final List<Map<String, Object>> payments = new ArrayList<>();  // paypal/payu requests (never completed)
    public final List<Map<String, String>> purchases = new ArrayList<>(); // Play purchases (recorded, never verified)
    public final List<String> passwordResets = new ArrayList<>();
    public final JsonObject data;
    /** Added to the clock, so tests can move "now" forward by days. */
    public long clockOffset;
    private long nextId = 1000;

    public Store() {
        try (InputStreamReader r = new InputStreamReader(
                Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json missing from the test class path", e);
        }
        long now = now();
        for (JsonElement pe : data.getAsJsonArray("packages")) {
            JsonObject po = pe.getAsJsonObject();
            Course p = new Course();
            p.id = po.get("id").getAsLong();
            p.jnId = po.get("jnId").getAsLong();
            p.name = po.get("name").getAsString();
            p.nativeLang = po.get("nativeLang").getAsString();
            p.learnLang = po.get("learnLang").getAsString();
            p.levelRangeText = po.get("levelRangeText").getAsString();
            p.image = po.get("image").getAsString();
            for (JsonElement d : po.getAsJsonArray("descriptionList")) p.descriptionList.add(d.getAsString());
            for (JsonElement le : po.getAsJsonArray("lessons")) {
                Lesson l = newLesson(0, le.getAsJsonObject().get("name").getAsString(), false, p.learnLang, p.nativeLang);
                l.packageId = p.id;
                for (JsonElement ce : le.getAsJsonObject().getAsJsonArray("cards")) {
                    JsonArray qa = ce.getAsJsonArray();
                    newCard(l, qa.get(0).getAsString(), qa.get(1).getAsString());
                }
                p.lessons.add(l.id);
            }
            packages.put(p.id, p);
        }
        // the public demo lessons the app opens by fixed id (LocaleIdResolver, instant app, splash intro quiz)
        for (JsonElement de : data.getAsJsonArray("demoLessons")) {
            JsonObject d = de.getAsJsonObject();
            Lesson l = newLesson(0, d.get("name").getAsString(), false, d.get("qLang").getAsString(), d.get("aLang").getAsString());
            lessons.remove(l.id);
            l.id = d.get("id").getAsLong();
            lessons.put(l.id, l);
            for (JsonElement ce : d.getAsJsonArray("cards")) newCard(l, ce.getAsJsonArray().get(0).getAsString(), ce.getAsJsonArray().get(1).getAsString());
        }
        for (Lesson l : lessons.values()) l.created = l.updated = now - 30 * DAY;
    }

    public long now() { return System.currentTimeMillis() + clockOffset; }
    public long today() { return Math.floorDiv(now(), DAY); }
    public static long day(long millis) { return Math.floorDiv(millis, DAY); }
    public long id() { return nextId++; }

    // ---- users -------------------------------------------------------------------------------

    public User user(String nameOrEmail) {
        for (User u : users.values())
            if (nameOrEmail != null && (nameOrEmail.equalsIgnoreCase(u.username) || nameOrEmail.equalsIgnoreCase(u.email)))
                return u;
        return null;
    }

    public User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User newUser(String username, String email, String password, boolean guest) {
        User u = new User();
        u.id = id();
        u.username = username;
        u.email = email;
        u.password = password;
        u.guest = guest;
        u.created = u.lastVisit = now();
        u.coursesToSelect = data.get("coursesToSelect").getAsInt();
        JsonObject def = data.getAsJsonObject("defaultLanguages");
        u.qLang = def.get("questionLang").getAsString();
        u.aLang = def.get("answerLang").getAsString();
        users.put(u.id, u);
        return u;
    }

    public String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        u.lastVisit = now();
        return t;
    }

    public void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
        folders.values().removeIf(f -> f.ownerId == u.id);
        for (Lesson l : new ArrayList<>(lessons.values())) if (l.ownerId == u.id) deleteLesson(l);
        progress.keySet().removeIf(k -> k.startsWith(u.id + ":"));
    }

    public boolean premiumValid(User u) {
        return u != null && u.paid && (u.validTo == null || u.validTo.getTime() > now());
    }

    /** A running subscription opens every pro course; lifetime premium only the courses chosen with it. */
    public boolean hasAccess(User u, Course p) {
        return (premiumValid(u) && u.validTo != null) || (u != null && u.selectedPackages.contains(p.id));
    }

    // ---- lessons and cards -----------------------------------------------------------------

    public Lesson newLesson(long ownerId, String name, boolean priv, String qLang, String aLang) {
        Lesson l = new Lesson();
        l.id = id();
        l.ownerId = ownerId;
        l.name = name == null || name.isBlank() ? "Lesson" : name;
        l.priv = priv;
        l.qLang = qLang;
        l.aLang = aLang;
        l.created = l.updated = now();
        lessons.put(l.id, l);
        return l;
    }

    public Card newCard(Lesson l, String q, String a) {
        Card c = new Card();
        c.id = id();
        c.lessonId = l.id;
        c.q = q == null ? "" : q;
        c.a = a == null ? "" : a;
        c.created = c.updated = l.updated = now();
        cards.put(c.id, c);
        l.cards.add(c.id);
        return c;
    }

    /** Lines "question - answer" (also tab, ";" or "=" separated) become cards. */
    public int addCardsFromText(Lesson l, String text) {
        int n = 0;
        for (String line : text.split("\\r?\\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] qa = line.split("\\s+[-–—]\\s+|\\t|\\s*;\\s*|\\s*=\\s*", 2);
            newCard(l, qa[0].trim(), qa.length > 1 ? qa[1].trim() : "");
            n++;
        }
        return n;
    }

    public void deleteLesson(Lesson l) {
        for (Long c : l.cards) cards.remove(c);
        lessons.remove(l.id);
        for (Folder f : folders.values()) f.lessons.remove(l.id);
    }

    public void deleteCard(Card c) {
        cards.remove(c.id);
        Lesson l = lessons.get(c.lessonId);
        if (l != null) { l.cards.remove(c.id); l.updated = now(); }
        progress.keySet().removeIf(k -> k.endsWith(":" + c.id));
    }

    /** A lesson is visible if it is public, belongs to a pro course, or is the user's own. */
    public boolean canSee(User u, Lesson l) {
        return !l.priv || (u != null && l.ownerId == u.id);
    }

    public List<Card> cardsOf(Lesson l) {
        List<Card> out = new ArrayList<>();
        for (Long id : l.cards) if (cards.containsKey(id)) out.add(cards.get(id));
        return out;
    }

    public List<Card> cardsOf(Folder f) {
        List<Card> out = new ArrayList<>();
        for (Long lid : f.lessons) if (lessons.containsKey(lid)) out.addAll(cardsOf(lessons.get(lid)));
        return out;
    }

    // ---- folders -----------------------------------------------------------------------------

    public Folder newFolder(User u, String name, String type) {
        Folder f = new Folder();
        f.id = id();
        f.ownerId = u.id;
        f.name = name;
        f.type = type;
        f.created = f.updated = now();
        folders.put(f.id, f);
        return f;
    }

    public List<Folder> foldersOf(User u) {
        List<Folder> out = new ArrayList<>();
        for (Folder f : folders.values()) if (f.ownerId == u.id) out.add(f);
        out.sort(Comparator.comparing((Folder f) -> !f.pin).thenComparing(f -> f.id));
        return out;
    }

    /** Joining a pro course: a folder with copies of its lessons (all of them with access, else the first as a trial). */
    public Folder join(User u, Course p) {
        boolean access = hasAccess(u, p);
        for (Folder f : foldersOf(u))
            if (f.course == p.id) {
                if (access && "trial".equals(f.type)) fillCourse(u, f, p, true);
                f.hidden = false;
                return f;
            }
        Folder f = newFolder(u, p.name, access ? "course" : "trial");
        f.course = p.id;
        fillCourse(u, f, p, access);
        return f;
    }

    private void fillCourse(User u, Folder f, Course p, boolean all) {
        f.type = all ? "course" : "trial";
        for (int i = f.lessons.size(); i < p.lessons.size() && (all || i < 1); i++) {
            Lesson src = lessons.get(p.lessons.get(i));
            Lesson copy = newLesson(u.id, src.name, true, src.qLang, src.aLang);
            copy.packageId = p.id;
            for (Card c : cardsOf(src)) newCard(copy, c.q, c.a);
            f.lessons.add(copy.id);
        }
        f.updated = now();
    }

    // ---- learning ------------------------------------------------------------------------------

    public Progress progress(User u, Card c) {
        return u == null ? null : progress.get(u.id + ":" + c.id);
    }

    public Progress progressOrNew(User u, Card c) {
        return progress.computeIfAbsent(u.id + ":" + c.id, k -> new Progress());
    }

    /**
     * The rule: a right answer sets the interval to 1 day the first time (or after a wrong one),
     * otherwise doubles it, and clears "hard"; a wrong answer marks the card hard, interval 0, due again now.
     */
    public boolean answer(User u, long cardId, boolean right, long timeMillis) {
        Card c = cards.get(cardId);
        if (c == null || !seenAnswers.add(u.id + ":" + cardId + ":" + timeMillis + ":" + right)) return false;
        Progress p = progressOrNew(u, c);
        if (p.count == 0) p.start = timeMillis;
        p.count++;
        p.last = timeMillis;
        if (right) {
            p.good++;
            p.interval = (p.hard || p.interval == 0) ? 1 : p.interval * 2;
            p.hard = false;
        } else {
            p.hard = true;
            p.interval = 0;
        }
        p.next = timeMillis + p.interval * DAY;
        long d = day(timeMillis);
        u.answersByDay.merge(d, 1, Integer::sum);
        if (right) u.goodByDay.merge(d, 1, Integer::sum);
        u.maxStreak = Math.max(u.maxStreak, streak(u));
        return true;
    }

    public boolean isNew(User u, Card c) { Progress p = progress(u, c); return p == null || p.count == 0; }
    public boolean excluded(User u, Card c) { Progress p = progress(u, c); return p != null && p.status == 1; }
    public boolean isHard(User u, Card c) { Progress p = progress(u, c); return p != null && p.hard && p.status != 1; }
    public boolean doneToday(User u, Card c) { Progress p = progress(u, c); return p != null && p.count > 0 && day(p.last) == today(); }

    public boolean isDue(User u, Card c) {
        Progress p = progress(u, c);
        return p != null && p.count > 0 && p.status != 1 && day(p.next) <= today();
    }

    public int newToday(User u, Folder f) {
        int n = 0;
        for (Card c : cardsOf(f)) { Progress p = progress(u, c); if (p != null && p.count > 0 && day(p.start) == today()) n++; }
        return n;
    }

    public List<Card> newCards(User u, Folder f, boolean todayOnly) {
        List<Card> out = new ArrayList<>();
        for (Card c : cardsOf(f)) if (isNew(u, c) && !excluded(u, c)) out.add(c);
        if (todayOnly) {
            int quota = Math.max(0, f.perDay - newToday(u, f));
            if (out.size() > quota) out = new ArrayList<>(out.subList(0, quota));
        }
        if (f.rand) Collections.shuffle(out);
        return out;
    }

    public List<Card> dueCards(User u, Folder f) {
        List<Card> out = new ArrayList<>();
        for (Card c : cardsOf(f)) if (isDue(u, c)) out.add(c);
        if (f.rand) Collections.shuffle(out);
        return out;
    }

    public List<Card> hardCards(User u, List<Card> from) {
        List<Card> out = new ArrayList<>();
        for (Card c : from) if (isHard(u, c)) out.add(c);
        return out;
    }

    public Map<String, Object> counters(User u, Folder f) {
        List<Card> all = cardsOf(f);
        int hard = 0, done = 0, inLearning = 0, fresh = 0, excluded = 0;
        for (Card c : all) {
            if (excluded(u, c)) { excluded++; continue; }
            if (isNew(u, c)) fresh++;
            else if (progress(u, c).interval < 21) inLearning++;
            if (isHard(u, c)) hard++;
            if (doneToday(u, c)) done++;
        }
        int forToday = dueCards(u, f).size();
        int newLeft = newCards(u, f, true).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("all", all.size());
        m.put("total", all.size());
        m.put("hard", hard);
        m.put("newToday", newLeft);   // the new cards still on today's list: new + repeats = remainingToday
        m.put("forToday", forToday);
        m.put("doneToday", done);
        m.put("remainingToday", forToday + newLeft);
        m.put("inLearning", inLearning);
        m.put("remaining", fresh);
        m.put("isDone", all.size() - excluded > 0 && forToday + newLeft == 0);
        m.put("isNewDone", newLeft == 0);
        return m;
    }

    /** Flashcard status: re-sending the current status resets it to 0. */
    public void setStatus(User u, Card c, int status) {
        Progress p = progressOrNew(u, c);
        p.status = p.status == status ? 0 : status;
    }

    public void resetFolder(User u, Folder f) {
        for (Card c : cardsOf(f)) progress.remove(u.id + ":" + c.id);
        f.updated = now();
    }

    // ---- activity ----------------------------------------------------------------------------

    /** Consecutive days with answers, ending today (or yesterday when nothing was answered yet today). */
    public int streak(User u) {
        long d = today();
        if (!u.answersByDay.containsKey(d)) d--;
        int n = 0;
        while (u.answersByDay.containsKey(d)) { n++; d--; }
        return n;
    }

    public boolean answeredToday(User u) { return u.answersByDay.containsKey(today()); }

    public int answers(User u, long fromDay) {
        int n = 0;
        for (int v : u.answersByDay.tailMap(fromDay).values()) n += v;
        return n;
    }

    public int ownCards(User u) {
        int n = 0;
        for (Lesson l : lessons.values()) if (l.ownerId == u.id && l.packageId == 0) n += l.cards.size();
        return n;
    }
}
