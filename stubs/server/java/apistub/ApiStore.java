/*
 * Part of the stand-in for the app's JSON API server (https://farmer-api.example/farmer/api/v1/, see
 * com.product.services.URLUtilites) and its update file (SelfUpdaterService.URL), which can't be had.
 * This class holds the data: the seed lists from stubs/server/seed.json plus what the app posts, and the
 * rules each endpoint applies. ApiStubServer does the HTTP side.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** In-memory data of the stand-in. Every public method is synchronized: the server has several threads. */
public class ApiStore {

    /** Thrown by an endpoint rule: becomes {"Status":"0","Mssg":message,"Content":[]}. */
    public static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        public Refused(String message) {
            super(message);
        }
    }

    private final JsonObject seed;
    private final List<JsonObject> farmers = new ArrayList<>();
    private final List<JsonObject> demos = new ArrayList<>();
    private final List<JsonObject> demoVisits = new ArrayList<>();
    private final List<JsonObject> generalVisits = new ArrayList<>();
    private final List<JsonObject> attendances = new ArrayList<>();
    private final List<JsonObject> dealers = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private long nextFarmerId;
    private long nextDemoId = 5001;
    private long nextVisitId = 7001;
    private long nextAttendanceId = 8001;
    private long nextDealerId = 9001;
    private long nextPhotoId = 1;

    public ApiStore(JsonObject seed) {
        this.seed = seed;
        long maxFarmer = 1000;
        for (JsonObject f : list("farmers")) {
            farmers.add(f.deepCopy());
            try {
                maxFarmer = Math.max(maxFarmer, Long.parseLong(text(f, "farmerId")));
            } catch (NumberFormatException ignored) {
                // a seeded non-numeric id takes no part in numbering
            }
        }
        nextFarmerId = maxFarmer + 1;
    }

    // ---------------------------------------------------------------- sign-in and master lists

    /** login.php: the user whose userName (any case) and password match; the reply row has no password. */
    public synchronized JsonArray login(JsonObject in) throws Refused {
        String name = text(in, "uName");
        String pwd = text(in, "uPwd");
        if (name.isEmpty() || pwd.isEmpty()) throw new Refused("User name and password are required");
        for (JsonObject u : list("users")) {
            if (text(u, "userName").equalsIgnoreCase(name.trim()) && text(u, "password").equals(pwd)) {
                JsonObject row = u.deepCopy();
                row.remove("password");
                return one(row);
            }
        }
        throw new Refused("Invalid user name or password");
    }

    /** A seed master list (states, districts, crops, ...) for a known user. */
    public synchronized JsonArray master(JsonObject in, String listName) throws Refused {
        requireUser(in);
        JsonArray out = new JsonArray();
        for (JsonObject row : list(listName)) out.add(row.deepCopy());
        return out;
    }

    /** GetMasterDetails: which master lists the server holds and how many rows each has. */
    public synchronized JsonArray masterCatalogue(JsonObject in) throws Refused {
        requireUser(in);
        JsonArray out = new JsonArray();
        String[] names = {"states", "districts", "mandals", "villages", "crops", "cropProblems", "products",
                "seasons", "landTypes", "intensityScale", "events", "mos", "rms"};
        for (String n : names) {
            JsonObject row = new JsonObject();
            row.addProperty("masterId", n);
            row.addProperty("masterName", n);
            row.addProperty("count", String.valueOf(list(n).size()));
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- farmers

    /** farmer_search.php: the kept or seeded farmer with this phNumber. */
    public synchronized JsonArray searchFarmer(JsonObject in) throws Refused {
        requireUser(in);
        String ph = text(in, "phNumber").trim();
        if (ph.isEmpty()) throw new Refused("Mobile number is required");
        JsonObject f = farmerByPhone(ph);
        if (f == null) throw new Refused("No records found");
        return one(withFarmerName(f.deepCopy()));
    }

    /** farmers_list.php: the farmers of one state, kept and seeded. */
    public synchronized JsonArray farmersOfState(JsonObject in) throws Refused {
        requireUser(in);
        String stateId = text(in, "stateId");
        if (stateId.isEmpty() || stateId.equals("null")) throw new Refused("State id is required");
        JsonArray out = new JsonArray();
        for (JsonObject f : farmers) {
            if (text(f, "stateId").equals(stateId)) out.add(withFarmerName(f.deepCopy()));
        }
        return out;
    }

    /**
     * add_farmer.php: keeps a new farmer and returns its farmerId. A phone number already registered gives the
     * farmer already kept (the app then deletes its local copy, as it would after a first upload).
     */
    public synchronized JsonArray addFarmer(JsonObject body, String photoName, byte[] photo) throws Refused {
        requireUser(body);
        String first = text(body, "firstName").trim();
        String ph = text(body, "phNumber").trim();
        if (first.isEmpty()) throw new Refused("Farmer name is required");
        if (ph.isEmpty()) throw new Refused("Farmer mobile number is required");
        JsonObject known = farmerByPhone(ph);
        if (known != null) {
            return one(idRow(known, "farmerId", "farmerName", farmerName(known)));
        }
        JsonObject f = received(body);
        f.addProperty("phNumber", ph);
        f.addProperty("farmerId", String.valueOf(nextFarmerId++));
        if (text(f, "createdDate").isEmpty()) f.addProperty("createdDate", now());
        f.add("fileBody", photoUrl(photoName, photo));
        farmers.add(f);
        return one(idRow(f, "farmerId", "farmerName", farmerName(f)));
    }

    // ---------------------------------------------------------------- demonstrations and visits

    /** farmer_demo.php: keeps a demonstration of a known farmer and returns its demoId. */
    public synchronized JsonArray addDemo(JsonObject body, String photoName, byte[] photo) throws Refused {
        requireUser(body);
        requireFarmer(text(body, "farmerId"));
        if (text(body, "cropId").isEmpty()) throw new Refused("Crop is required");
        JsonObject d = received(body);
        d.addProperty("demoId", String.valueOf(nextDemoId++));
        if (text(d, "demoDate").isEmpty()) d.addProperty("demoDate", now());
        d.add("beforePic", photoUrl(photoName, photo));
        demos.add(d);
        return one(idRow(d, "demoId"));
    }

    /** demonistrations_list.php: the kept demonstrations of one farmer, as farmers_demo rows. */
    public synchronized JsonArray demosOfFarmer(JsonObject in) throws Refused {
        requireUser(in);
        String farmerId = text(in, "farmerId");
        requireFarmer(farmerId);
        JsonArray out = new JsonArray();
        for (JsonObject d : demos) {
            if (text(d, "farmerId").equals(farmerId)) out.add(synced(d));
        }
        return out;
    }

    /** add_demo_visits.php: keeps a visit of a kept demonstration and returns its visitId. */
    public synchronized JsonArray addDemoVisit(JsonObject body, String photoName, byte[] photo) throws Refused {
        requireUser(body);
        String demoId = text(body, "demoId");
        JsonObject demo = null;
        for (JsonObject d : demos) if (text(d, "demoId").equals(demoId)) demo = d;
        if (demo == null) throw new Refused("Unknown demonstration: " + demoId);
        JsonObject v = received(body);
        if (text(v, "farmerId").isEmpty()) v.addProperty("farmerId", text(demo, "farmerId"));
        v.addProperty("visitId", String.valueOf(nextVisitId++));
        if (text(v, "createdDate").isEmpty()) v.addProperty("createdDate", now());
        v.add("fileBody", photoUrl(photoName, photo));
        demoVisits.add(v);
        return one(idRow(v, "visitId"));
    }

    /** demo_visits_list.php: the kept visits of one demonstration, as farmers_visit rows. */
    public synchronized JsonArray visitsOfDemo(JsonObject in) throws Refused {
        requireUser(in);
        String demoId = text(in, "demoId");
        if (demoId.isEmpty() || demoId.equals("null")) throw new Refused("Demonstration id is required");
        JsonArray out = new JsonArray();
        for (JsonObject v : demoVisits) {
            if (text(v, "demoId").equals(demoId)) out.add(synced(v));
        }
        return out;
    }

    /** add_gen_visits.php: keeps a general visit of a known farmer and returns its visitId. */
    public synchronized JsonArray addGeneralVisit(JsonObject body, String photoName, byte[] photo) throws Refused {
        requireUser(body);
        requireFarmer(text(body, "farmerId"));
        JsonObject v = received(body);
        v.addProperty("visitId", String.valueOf(nextVisitId++));
        if (text(v, "createdDate").isEmpty()) v.addProperty("createdDate", now());
        v.add("fileBody", photoUrl(photoName, photo));
        generalVisits.add(v);
        return one(idRow(v, "visitId"));
    }

    // ---------------------------------------------------------------- events

    /** event_farmer_save.php: keeps an event's attendance (farmerId holds the comma list of farmer ids). */
    public synchronized JsonArray addAttendance(JsonObject body) throws Refused {
        requireUser(body);
        if (text(body, "eventTypeId").isEmpty()) throw new Refused("Event type is required");
        for (String id : text(body, "farmerId").split(",")) {
            if (!id.trim().isEmpty()) requireFarmer(id.trim());
        }
        JsonObject a = received(body);
        a.addProperty("attendanceId", String.valueOf(nextAttendanceId++));
        attendances.add(a);
        return one(idRow(a, "attendanceId"));
    }

    /** add_dealer.php: keeps a dealer and returns its dealerId. */
    public synchronized JsonArray addDealer(JsonObject body) throws Refused {
        requireUser(body);
        if (text(body, "dealerName").trim().isEmpty()) throw new Refused("Dealer name is required");
        if (text(body, "dealerPhNo").trim().isEmpty()) throw new Refused("Dealer phone number is required");
        JsonObject d = received(body);
        d.addProperty("dealerId", String.valueOf(nextDealerId++));
        dealers.add(d);
        return one(idRow(d, "dealerId"));
    }

    // ---------------------------------------------------------------- self-update and files

    /** The update file: one SelfUpdaterT row (its field names) naming the apk at apkUrl. */
    public synchronized JsonArray updateInfo(JsonObject in, String apkUrl) {
        JsonObject u = seed.getAsJsonObject("update");
        JsonObject row = new JsonObject();
        row.addProperty("UnId", "1");
        row.addProperty("Username", text(in, "Username"));
        row.addProperty("VersionName", text(u, "versionName"));
        row.addProperty("VersionCode", text(u, "versionCode"));
        row.addProperty("Releaseitems", text(u, "releaseItems"));
        row.addProperty("apkURL", apkUrl);
        row.addProperty("Appname", text(u, "appName"));
        return one(row);
    }

    public synchronized String updateValue(String key) {
        return text(seed.getAsJsonObject("update"), key);
    }

    public synchronized byte[] photo(String name) {
        return photos.get(name);
    }

    /** What was kept of one kind ("farmers", "demos", "demoVisits", "generalVisits", "attendances", "dealers"). */
    public synchronized List<JsonObject> kept(String kind) {
        List<JsonObject> src;
        switch (kind) {
            case "farmers": src = farmers; break;
            case "demos": src = demos; break;
            case "demoVisits": src = demoVisits; break;
            case "generalVisits": src = generalVisits; break;
            case "attendances": src = attendances; break;
            case "dealers": src = dealers; break;
            default: throw new IllegalArgumentException(kind);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : src) out.add(o.deepCopy());
        return out;
    }

    /** Set by ApiStubServer: photos are served under this URL prefix. */
    String filesUrl = "";

    // ---------------------------------------------------------------- helpers

    private void requireUser(JsonObject in) throws Refused {
        String userId = text(in, "userId");
        if (userId.isEmpty() || userId.equals("null")) throw new Refused("User id is required");
        for (JsonObject u : list("users")) if (text(u, "userId").equals(userId)) return;
        throw new Refused("Unknown user: " + userId);
    }

    private void requireFarmer(String farmerId) throws Refused {
        if (farmerId.isEmpty() || farmerId.equals("null")) throw new Refused("Farmer id is required");
        for (JsonObject f : farmers) if (text(f, "farmerId").equals(farmerId)) return;
        throw new Refused("Unknown farmer: " + farmerId);
    }

    private JsonObject farmerByPhone(String ph) {
        for (JsonObject f : farmers) if (text(f, "phNumber").trim().equals(ph)) return f;
        return null;
    }

    private static String farmerName(JsonObject f) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"firstName", "middleName", "lastName"}) {
            String p = text(f, k).trim();
            if (!p.isEmpty() && !p.equals("null")) sb.append(sb.length() > 0 ? " " : "").append(p);
        }
        return sb.toString();
    }

    private static JsonObject withFarmerName(JsonObject f) {
        f.addProperty("farmerName", farmerName(f));
        return f;
    }

    /** A posted row as kept: without the device's own row key and sync flag. */
    private static JsonObject received(JsonObject body) {
        JsonObject o = body.deepCopy();
        o.remove("_id");
        o.remove("isSyn");
        return o;
    }

    /** A kept row sent back for the device's table: marked as synced (isSyn 1), so it is not uploaded again. */
    private static JsonObject synced(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.addProperty("isSyn", 1);
        return c;
    }

    private JsonElement photoUrl(String name, byte[] photo) {
        if (photo == null || photo.length == 0) return com.google.gson.JsonNull.INSTANCE;
        String ext = ".png";
        if (name != null && name.lastIndexOf('.') > 0) ext = name.substring(name.lastIndexOf('.'));
        String stored = "photo-" + (nextPhotoId++) + ext.replaceAll("[^A-Za-z0-9.]", "");
        photos.put(stored, photo);
        return new com.google.gson.JsonPrimitive(filesUrl + stored);
    }

    private static JsonObject idRow(JsonObject from, String idKey) {
        JsonObject r = new JsonObject();
        r.addProperty(idKey, text(from, idKey));
        return r;
    }

    private static JsonObject idRow(JsonObject from, String idKey, String extraKey, String extraValue) {
        JsonObject r = idRow(from, idKey);
        r.addProperty(extraKey, extraValue);
        return r;
    }

    private static JsonArray one(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = seed.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement r : e.getAsJsonArray()) if (r.isJsonObject()) out.add(r.getAsJsonObject());
        }
        return out;
    }

    /** A value as text; "" when absent or JSON null. */
    static String text(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
