/*
 * STAND-IN for the app's JSON API server, which can't be had: the endpoints of
 * com.product.services.URLUtilites (https://farmer-api.example/farmer/api/v1/...) and the self-update
 * file of com.product.selfupdater.SelfUpdaterService.URL (plus the apk that file names).
 * It listens on 127.0.0.1, answers master lists and searches from stubs/server/seed.json and from what
 * the app has posted, keeps posted farmers, demonstrations, visits, event attendances and dealers in
 * memory with new ids, and replies in the shape APIServices parses: {"Status":"1"|"0","Mssg":..,"Content":[..]}.
 * The app is pointed at it by the system properties api.base.url and selfupdater.url (see useInApp()).
 * Compiled as test sources; standalone: java -cp <classes>:gson.jar apistub.ApiStubServer [port] [seed.json]
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiStubServer {

    /** System property read by URLUtilites for its base URL (ends with "/"). */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /** System property read by SelfUpdaterService for the update file URL. */
    public static final String UPDATE_URL_PROPERTY = "selfupdater.url";
    /** Optional system property: path of the seed file (default stubs/server/seed.json, searched upwards). */
    public static final String SEED_PROPERTY = "apistub.seed";

    static final String API_PATH = "/farmer/api/v1/";
    static final String FILES_PATH = "/farmer/files/";
    static final String UPDATE_PATH = "/updates/";
    static final String UPDATE_FILE = "self.txt";

    private interface JsonEndpoint {
        JsonArray answer(JsonObject in) throws ApiStore.Refused;
    }

    private interface UploadEndpoint {
        JsonArray answer(JsonObject body, String photoName, byte[] photo) throws ApiStore.Refused;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, JsonEndpoint> jsonEndpoints = new HashMap<>();
    private final Map<String, UploadEndpoint> uploadEndpoints = new HashMap<>();
    private final Map<String, String> photoParts = new HashMap<>();
    private final ApiStore store;
    private final Path seedDir;
    private final HttpServer http;
    private final ExecutorService executor;
    private boolean log;

    private ApiStubServer(int port, Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        this.seedDir = seedFile.toAbsolutePath().getParent();
        this.store = new ApiStore(seed);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        store.filesUrl = getServerUrl() + FILES_PATH.substring(1);
    }

    /** Starts a server on 127.0.0.1 with the default seed file; port 0 picks a free port. */
    public static ApiStubServer start(int port) throws IOException {
        return start(port, defaultSeed());
    }

    public static ApiStubServer start(int port, Path seedFile) throws IOException {
        ApiStubServer s = new ApiStubServer(port, seedFile);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String getServerUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The value for api.base.url: http://127.0.0.1:PORT/farmer/api/v1/ */
    public String getBaseUrl() {
        return getServerUrl() + API_PATH.substring(1);
    }

    /** The value for selfupdater.url: http://127.0.0.1:PORT/updates/self.txt */
    public String getUpdateUrl() {
        return getServerUrl() + UPDATE_PATH.substring(1) + UPDATE_FILE;
    }

    public ApiStore getStore() {
        return store;
    }

    public ApiStubServer setLogging(boolean on) {
        this.log = on;
        return this;
    }

    /**
     * Points the app in this JVM at this server: sets api.base.url and selfupdater.url, drops the
     * URLUtilites singleton (built lazily from the property) and sets SelfUpdaterService.URL when that class
     * was loaded before. Uses reflection so the stand-in compiles without the app.
     */
    public ApiStubServer useInApp() {
        System.setProperty(BASE_URL_PROPERTY, getBaseUrl());
        System.setProperty(UPDATE_URL_PROPERTY, getUpdateUrl());
        ClassLoader loader = ApiStubServer.class.getClassLoader();
        setStatic(loader, "com.product.services.URLUtilites", "utilites", null);
        setStatic(loader, "com.product.selfupdater.SelfUpdaterService", "URL", getUpdateUrl());
        return this;
    }

    private static void setStatic(ClassLoader loader, String className, String field, Object value) {
        try {
            Field f = Class.forName(className, true, loader).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ClassNotFoundException | LinkageError e) {
            // the app is not on this class path (standalone run): the properties are enough
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot point " + className + " at the stand-in", e);
        }
    }

    // ------------------------------------------------------------------------------------ routes

    private void routes() {
        jsonEndpoints.put("login.php", store::login);
        master("states.php", "states");
        master("districts.php", "districts");
        master("mandals.php", "mandals");
        master("villages.php", "villages");
        master("crops.php", "crops");
        master("crop_problems.php", "cropProblems");
        master("products.php", "products");
        master("seasons.php", "seasons");
        master("land_types.php", "landTypes");
        master("intensity_scale.php", "intensityScale");
        master("events_list.php", "events");
        master("mos_list.php", "mos");
        master("rms_list.php", "rms");
        jsonEndpoints.put("GetMasterDetails", store::masterCatalogue);
        jsonEndpoints.put("farmer_search.php", store::searchFarmer);
        jsonEndpoints.put("farmers_list.php", store::farmersOfState);
        jsonEndpoints.put("demonistrations_list.php", store::demosOfFarmer);
        jsonEndpoints.put("demo_visits_list.php", store::visitsOfDemo);
        jsonEndpoints.put("event_farmer_save.php", store::addAttendance);
        jsonEndpoints.put("add_dealer.php", store::addDealer);
        upload("add_farmer.php", "farmerprofile", store::addFarmer);
        upload("farmer_demo.php", "beforePic", store::addDemo);
        upload("add_demo_visits.php", "demovisitpic", store::addDemoVisit);
        upload("add_gen_visits.php", "generalvisitpic", store::addGeneralVisit);
    }

    private void master(String endpoint, String list) {
        jsonEndpoints.put(endpoint, in -> store.master(in, list));
    }

    private void upload(String endpoint, String photoPart, UploadEndpoint e) {
        uploadEndpoints.put(endpoint, e);
        photoParts.put(endpoint, photoPart);
    }

    // ------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (log) System.out.println("[api-stub] " + ex.getRequestMethod() + " " + path + " " + body.length + " bytes");
            if (path.startsWith(API_PATH)) {
                api(ex, path.substring(API_PATH.length()), body);
            } else if (path.equals(UPDATE_PATH + UPDATE_FILE)) {
                JsonObject in = parseObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
                String apkUrl = getServerUrl() + UPDATE_PATH.substring(1) + store.updateValue("apkFile");
                send(ex, 200, "application/json", gson.toJson(store.updateInfo(in == null ? new JsonObject() : in, apkUrl)));
            } else if (path.equals(UPDATE_PATH + store.updateValue("apkFile"))) {
                File apk = seedDir.resolve(store.updateValue("apkSource")).normalize().toFile();
                if (apk.isFile()) {
                    send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
                } else {
                    send(ex, 404, "text/plain", "apk not built yet: " + apk);
                }
            } else if (path.startsWith(FILES_PATH)) {
                byte[] photo = store.photo(path.substring(FILES_PATH.length()));
                if (photo != null) send(ex, 200, "image/png", photo);
                else send(ex, 404, "text/plain", "no such file");
            } else {
                send(ex, 404, "application/json", reply("0", "Unknown path " + path, new JsonArray()));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", reply("0", "Server error: " + e, new JsonArray()));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String endpoint, byte[] body) throws IOException {
        JsonEndpoint je = jsonEndpoints.get(endpoint);
        UploadEndpoint ue = uploadEndpoints.get(endpoint);
        if (je == null && ue == null) {
            send(ex, 404, "application/json", reply("0", "Not served by the stand-in: " + endpoint, new JsonArray()));
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String json;
        String photoName = null;
        byte[] photo = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            MultipartForm form = new MultipartForm(contentType, body);
            json = form.text("body");
            MultipartForm.Part p = ue == null ? null : form.get(photoParts.get(endpoint));
            if (p != null && p.fileName != null) {
                photoName = p.fileName;
                photo = p.data;
            }
        } else {
            json = new String(body, StandardCharsets.UTF_8);
        }
        JsonObject in = json == null ? null : parseObject(json);
        if (in == null) {
            send(ex, 200, "application/json", reply("0", "Request body is not a JSON object", new JsonArray()));
            return;
        }
        try {
            JsonArray content = je != null ? je.answer(in) : ue.answer(in, photoName, photo);
            send(ex, 200, "application/json", reply("1", content.size() == 0 ? "No records found" : "Success", content));
        } catch (ApiStore.Refused r) {
            send(ex, 200, "application/json", reply("0", r.getMessage(), new JsonArray()));
        }
    }

    private String reply(String status, String mssg, JsonArray content) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Mssg", mssg);
        o.add("Content", content);
        return gson.toJson(o);
    }

    private static JsonObject parseObject(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + (type.startsWith("text/") || type.endsWith("json") ? "; charset=utf-8" : ""),
                text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The seed file: -Dapistub.seed, else stubs/server/seed.json in the working folder or one above it. */
    public static Path defaultSeed() {
        String prop = System.getProperty(SEED_PROPERTY);
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return p;
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -D" + SEED_PROPERTY);
    }

    /** Standalone: [port (default 8088)] [seed file]. Prints the two property values and serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path seed = args.length > 1 ? Paths.get(args[1]) : defaultSeed();
        ApiStubServer s = start(port, seed).setLogging(true);
        System.out.println("API stand-in listening on " + s.getServerUrl());
        System.out.println("  -D" + BASE_URL_PROPERTY + "=" + s.getBaseUrl());
        System.out.println("  -D" + UPDATE_URL_PROPERTY + "=" + s.getUpdateUrl());
    }
}
