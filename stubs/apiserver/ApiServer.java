package apiserver;

import com.google.gson.Gson;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's REST server (utils/HttpApiInterface), which can't be had here: a small
 * working replacement on the JDK's HTTP server and Gson. It listens on 127.0.0.1, answers the
 * endpoints that ServerCalls calls, keeps what it is sent in memory and answers from that. Its
 * users, tehsils and actions come from seed.json beside it; images sent as Base64 are kept as
 * files and served under Uploads/Images/. Requests are handled one at a time.
 */
public class ApiServer {

    private static final String[] IMAGES = {"PersonImage", "ClinicImage", "SealImage", "FormImage",
            "CertificateImage", "FirImage"};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonArray users;
    private final JsonArray tehsils;
    private final JsonArray actions;
    private final JsonArray complaints = new JsonArray();
    private final JsonArray reports = new JsonArray();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Path images;
    private int nextId = 1;

    private ApiServer(int port) throws IOException {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("Users");
        tehsils = seed.getAsJsonArray("Tehsils");
        actions = seed.getAsJsonArray("Actions");
        images = Files.createTempDirectory("aq-images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on the port, or on any free one for 0.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/Uploads/Images/")) {
                Path file = images.resolve(Path.of(path).getFileName());
                byte[] bytes = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                send(exchange, bytes.length > 0 ? 200 : 404, bytes);
                return;
            }
            JsonElement answer;
            switch (path) {
                case "/Token":
                    answer = token(body);
                    if (answer == null) {
                        reply(exchange, 400, message(true, "The user name or password is incorrect."));
                        return;
                    }
                    break;
                case "/api/Common/Location/0/Tehsil":
                    answer = tehsils;
                    break;
                case "/api/Inspection/Actions":
                    answer = actions;
                    break;
                case "/Save":
                    answer = saveComplaint(JsonParser.parseString(body).getAsJsonObject());
                    break;
                default:
                    JsonObject user = user(exchange);
                    if (user == null) {
                        reply(exchange, 401, message(true, "Authorization has been denied for this request."));
                        return;
                    }
                    answer = officerCall(path, user, body);
            }
            reply(exchange, answer == null ? 404 : 200, answer == null ? message(true, "Not found.") : answer);
        } catch (RuntimeException e) {
            reply(exchange, 500, message(true, e.toString()));
        }
    }

    /**
     * The answer to an endpoint that needs a bearer token, or null for an unknown path.
     */
    private JsonElement officerCall(String path, JsonObject user, String body) throws IOException {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "/api/Account/ChangePassword":
                return changePassword(user, request);
            case "/GetList":
                JsonObject list = new JsonObject();
                list.add("Data", complaints);
                return list;
            case "/UpdateStatus":
                return updateStatus(request);
            case "/api/Inspection/Save":
                return saveReport(user, request);
            case "/api/Inspection/Stats":
                return stats(user);
            case "/api/Inspection/SearchInspections":
                return search(request);
            case "/api/Inspection/Deseal":
                return deseal(request);
            default:
                return null;
        }
    }

    /**
     * A fresh token and the user's data, or null for an unknown user or a wrong password.
     */
    private JsonObject token(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject user = find(users, "Username", form.get("Username"));
        if (user == null || !"password".equals(form.get("grant_type"))
                || !text(user, "Password").equals(form.get("Password"))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        for (String key : new String[]{"FullName", "Level", "LocationCode", "UserId", "IsPasswordChanged"}) {
            answer.add(key, user.get(key));
        }
        return answer;
    }

    private JsonObject user(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.toLowerCase().startsWith("bearer ")) {
            return null;
        }
        return tokens.get(header.substring(7).trim());
    }

    private JsonObject changePassword(JsonObject user, JsonObject request) {
        if (!text(user, "Password").equals(text(request, "OldPassword"))) {
            return message(true, "The old password is incorrect.");
        }
        String password = text(request, "NewPassword");
        if (password == null || password.isEmpty() || !password.equals(text(request, "ConfirmPassword"))) {
            return message(true, "The new password is empty or does not match its confirmation.");
        }
        user.addProperty("Password", password);
        user.addProperty("IsPasswordChanged", true);
        return message(false, "Password changed.");
    }

    private JsonObject saveComplaint(JsonObject complaint) {
        int id = nextId++;
        complaint.addProperty("Id", id);
        complaint.addProperty("TrackingId", "AQ-" + id);
        complaint.addProperty("CreatedDate", now());
        complaint.addProperty("Status", "Pending");
        JsonObject tehsil = find(tehsils, "Id", text(complaint, "QuackGeoLvlId"));
        if (tehsil != null) {
            complaint.add("QuackTehsilName", tehsil.get("Name"));
        }
        complaints.add(complaint);
        return message(false, "Your tracking id is AQ-" + id + ".");
    }

    private JsonObject updateStatus(JsonObject request) {
        JsonObject complaint = find(complaints, "Id", text(request, "Id"));
        if (complaint == null) {
            return message(true, "Complain not found.");
        }
        complaint.add("Status", request.get("Status"));
        complaint.add("Remarks", request.get("Remarks"));
        complaint.add("Actions", request.get("Actions"));
        complaint.addProperty("LastStatusChangedDate", now());
        return message(false, "Status updated.");
    }

    private JsonObject saveReport(JsonObject user, JsonObject report) throws IOException {
        if (text(report, "ClinicName") == null) {
            return message(true, "Clinic name is required.");
        }
        int id = nextId++;
        report.addProperty("Id", id);
        report.add("CreatedBy", user.get("UserId"));
        if (!report.has("CreationDate")) {
            report.addProperty("CreationDate", now());
        }
        for (String key : IMAGES) {
            if (text(report, key) != null) {
                report.addProperty(key, store(id + "_" + key, text(report, key)));
            }
        }
        if (report.has("Actions") && find(report.getAsJsonArray("Actions"), "Name", "Premises Sealed") != null) {
            report.addProperty("PremisesSealed", "Seal");
        }
        reports.add(report);
        return message(false, "Record saved.");
    }

    private JsonObject stats(JsonObject user) {
        int total = 0;
        int today = 0;
        for (JsonElement e : reports) {
            JsonObject report = e.getAsJsonObject();
            if (text(user, "UserId").equals(text(report, "CreatedBy"))) {
                total++;
                if (text(report, "CreationDate").startsWith(LocalDate.now().toString())) {
                    today++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalCount", total);
        data.addProperty("TodaysCount", today);
        JsonObject answer = message(false, null);
        answer.add("Data", data);
        return answer;
    }

    /**
     * The reports that hold every "contains" filter's value in the filter's key, ignoring case,
     * ordered by the sorts, one page of them.
     */
    private JsonArray search(JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : reports) {
            JsonObject report = e.getAsJsonObject();
            boolean matches = true;
            for (JsonElement f : array(request, "Filters")) {
                JsonObject filter = f.getAsJsonObject();
                String value = text(report, text(filter, "Name"));
                matches &= "contains".equals(text(filter, "Function")) && value != null
                        && value.toLowerCase().contains(String.valueOf(text(filter, "Value")).toLowerCase());
            }
            if (matches) {
                found.add(report);
            }
        }
        Comparator<JsonObject> order = (a, b) -> 0;
        for (JsonElement s : array(request, "Sorts")) {
            String key = text(s.getAsJsonObject(), "Name");
            Comparator<JsonObject> byKey = Comparator.comparing(r -> String.valueOf(text(r, key)));
            order = order.thenComparing("desc".equalsIgnoreCase(text(s.getAsJsonObject(), "Sort")) ? byKey.reversed() : byKey);
        }
        found.sort(order);
        int size = request.has("PageSize") ? request.get("PageSize").getAsInt() : found.size();
        int from = request.has("Page") ? request.get("Page").getAsInt() * size : 0;
        JsonArray page = new JsonArray();
        found.stream().skip(from).limit(size).forEach(page::add);
        return page;
    }

    private JsonObject deseal(JsonObject request) throws IOException {
        JsonObject report = find(reports, "Id", text(request, "InspectionId"));
        if (report == null) {
            return message(true, "Inspection not found.");
        }
        report.addProperty("DeSealImage", store(text(report, "Id") + "_DeSealImage", text(request, "DeSealImage")));
        report.addProperty("PremisesSealed", "Deseal");
        return message(false, "De-sealed.");
    }

    /**
     * Writes a Base64 image into the images folder and returns its file name.
     */
    private String store(String name, String base64) throws IOException {
        Files.write(images.resolve(name + ".jpg"), Base64.getMimeDecoder().decode(base64));
        return name + ".jpg";
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(text(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = key == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject message(boolean isException, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsException", isException);
        answer.addProperty("Message", message);
        return answer;
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    private void reply(HttpExchange exchange, int code, JsonElement answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
