// Stand-in for the app's server (not the real one): a small in-memory HTTP server that answers the
// supervisor, location and wellness calls of the app's RetrofitApi. Its state is seeded from a JSON
// file and lives only as long as the instance. It listens on 127.0.0.1 only.
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DtrStubServer {

    /** An uploaded wellness log, shaped like the app's WellnessLogItem. */
    public record LogItem(String timeStart, String timeEnd, long timeConsumed, String remarks,
                          String uniqueCode) {
    }

    private record Employee(String userid, String fname, String lname, int isHead) {
        String fullName() {
            return fname + " " + lname;
        }
    }

    private record Location(int id, String name, String latitude, String longitude, String radius) {
    }

    private record Seed(List<Employee> employees, Map<String, List<String>> supervisorLinks,
                        Map<String, List<Location>> locationAssignments) {
    }

    private record WellnessRequest(String userid, String uniqueCode, String scheduledDate,
                                   String typeOfRequest, int isHead, String status) {
        WellnessRequest withStatus(String newStatus) {
            return new WellnessRequest(userid, uniqueCode, scheduledDate, typeOfRequest, isHead, newStatus);
        }
    }

    private record LogUpload(List<LogItem> logs) {
    }

    // Items of the answers; the naming policy turns supervisorId into "supervisor_id" and so on.
    private record SupervisorItem(String supervisorId, String supervisorName) {
    }

    private record PersonItem(String userid, String fname, String lname) {
    }

    private record EmployeeItem(String userid, String employeeName) {
    }

    private record Reply(int status, String contentType, String body) {
    }

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final HttpServer http;
    private final Map<String, Employee> directory = new LinkedHashMap<>();
    private final Map<String, List<String>> supervisorLinks = new LinkedHashMap<>();
    private final Map<String, List<Location>> locationAssignments = new LinkedHashMap<>();
    private final Map<String, WellnessRequest> requests = new LinkedHashMap<>();
    private final List<LogItem> uploadedLogs = new ArrayList<>();
    private final List<String> resetRequests = new ArrayList<>();

    private DtrStubServer(int port, Seed seed) throws IOException {
        for (Employee employee : seed.employees()) {
            directory.put(employee.userid(), employee);
        }
        seed.supervisorLinks().forEach((userid, ids) -> supervisorLinks.put(userid, new ArrayList<>(ids)));
        locationAssignments.putAll(seed.locationAssignments());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server with a fresh state read from the seed file; port 0 picks a free port. */
    public static DtrStubServer start(int port, Path seedFile) throws IOException {
        Seed seed = GSON.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        DtrStubServer server = new DtrStubServer(port, seed);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the logs uploaded so far, in arrival order. */
    public synchronized List<LogItem> uploadedLogs() {
        return List.copyOf(uploadedLogs);
    }

    /** A copy of the ids sent to /location/reset so far, in arrival order. */
    public synchronized List<String> resetRequests() {
        return List.copyOf(resetRequests);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seedFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        DtrStubServer server = start(port, seedFile);
        System.out.println("DtrStubServer listening on http://127.0.0.1:" + server.port() + "/ (seed " + seedFile + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseParams(exchange.getRequestURI().getRawQuery()), body);
        } catch (JsonParseException e) {
            reply = json(400, message("Malformed JSON body"));
        }
        byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Reply route(String method, String path, Map<String, List<String>> query, String body) {
        String call = method + " " + path;
        switch (call) {
            case "GET /dtr/wellness/supervisor/check":
                return json(200, checkSupervisor(first(query, "userid")));
            case "GET /dtr/wellness/supervisor/search":
                return json(200, searchSupervisors(first(query, "query")));
            case "POST /dtr/wellness/supervisor/update": {
                Map<String, List<String>> form = parseParams(body);
                return json(200, updateSupervisors(form.getOrDefault("supervisor_ids[]", List.of()),
                        first(form, "supervisee_id")));
            }
            case "POST /dtr/wellness/supervisor/delete":
                return json(200, deleteSupervisors(first(parseParams(body), "userid")));
            case "GET /dtr/wellness/employees":
                return json(200, employeesOf(first(query, "supervisor_id")));
            case "POST /location/reset":
                return resetArea(first(parseParams(body), "id"));
            case "POST /wellness/request":
                return requestWellness(GSON.fromJson(body, WellnessRequest.class));
            case "GET /wellness/request/status":
                return requestStatus(first(query, "unique_code"));
            case "POST /wellness/request/approve":
                return approveRequest(first(query, "unique_code"));
            case "POST /wellness/logs":
                return uploadLogs(GSON.fromJson(body, LogUpload.class));
            default:
                break;
        }
        String assignmentsPrefix = "/location/assignments/";
        if (method.equals("GET") && path.startsWith(assignmentsPrefix)) {
            String userid = path.substring(assignmentsPrefix.length());
            return json(200, locationAssignments.getOrDefault(userid, List.of()));
        }
        return new Reply(404, "text/plain; charset=utf-8", "No such endpoint: " + call);
    }

    private Map<String, Object> checkSupervisor(String userid) {
        Employee employee = directory.get(userid);
        if (employee != null && employee.isHead() == 1) {
            return withIsHead(coded(200, "User is a head", List.of()), 1);
        }
        List<String> links = supervisorLinks.getOrDefault(userid, List.of());
        if (links.isEmpty()) {
            return withIsHead(coded(404, "No supervisor assigned", List.of()), 0);
        }
        return withIsHead(coded(200, "Supervisors found", supervisorItems(links)), 0);
    }

    private Map<String, Object> searchSupervisors(String query) {
        List<PersonItem> matches = new ArrayList<>();
        for (Employee employee : directory.values()) {
            if (employee.fullName().toLowerCase().contains(query.toLowerCase())) {
                matches.add(new PersonItem(employee.userid(), employee.fname(), employee.lname()));
            }
        }
        if (matches.isEmpty()) {
            return coded(404, "No employee matches \"" + query + "\"", List.of());
        }
        return coded(200, matches.size() + " employee(s) found", matches);
    }

    private Map<String, Object> updateSupervisors(List<String> supervisorIds, String superviseeId) {
        if (supervisorIds.isEmpty()) {
            return coded(404, "No supervisor ids given", List.of());
        }
        if (!directory.containsKey(superviseeId)) {
            return coded(404, "Unknown supervisee id: " + superviseeId, List.of());
        }
        for (String id : supervisorIds) {
            if (!directory.containsKey(id)) {
                return coded(404, "Unknown supervisor id: " + id, List.of());
            }
        }
        supervisorLinks.put(superviseeId, new ArrayList<>(supervisorIds));
        return coded(200, "Supervisors updated", supervisorItems(supervisorIds));
    }

    private Map<String, Object> deleteSupervisors(String userid) {
        List<String> removed = supervisorLinks.remove(userid);
        if (removed == null || removed.isEmpty()) {
            return coded(404, "No supervisors to remove", List.of());
        }
        return coded(200, "Supervisors removed", List.of());
    }

    private Map<String, Object> employeesOf(String supervisorId) {
        List<EmployeeItem> employees = new ArrayList<>();
        supervisorLinks.forEach((userid, ids) -> {
            if (ids.contains(supervisorId)) {
                employees.add(new EmployeeItem(userid, directory.get(userid).fullName()));
            }
        });
        if (employees.isEmpty()) {
            return coded(404, "No employees found for this supervisor", List.of());
        }
        return coded(200, "Employees are successfully retrieved.", employees);
    }

    private Reply resetArea(String id) {
        if (id.isEmpty()) {
            return new Reply(400, "text/plain; charset=utf-8", "Missing id");
        }
        resetRequests.add(id);
        return new Reply(200, "text/plain; charset=utf-8", "Area assignment reset requested for " + id);
    }

    private Reply requestWellness(WellnessRequest request) {
        if (request == null || request.uniqueCode() == null) {
            return json(400, message("Missing unique_code"));
        }
        WellnessRequest stored = requests.get(request.uniqueCode());
        if (stored == null) {
            stored = request.withStatus(request.isHead() == 1 ? "APPROVED" : "PENDING");
            requests.put(stored.uniqueCode(), stored);
        }
        return json(200, message(stored.status()));
    }

    private Reply requestStatus(String uniqueCode) {
        WellnessRequest stored = requests.get(uniqueCode);
        if (stored == null) {
            return json(404, message("Request not found"));
        }
        return json(200, message(stored.status()));
    }

    private Reply approveRequest(String uniqueCode) {
        WellnessRequest stored = requests.get(uniqueCode);
        if (stored == null) {
            return json(404, message("Request not found"));
        }
        requests.put(uniqueCode, stored.withStatus("APPROVED"));
        return json(200, message("APPROVED"));
    }

    private Reply uploadLogs(LogUpload upload) {
        if (upload == null || upload.logs() == null || upload.logs().isEmpty()) {
            return json(400, message("No logs to upload"));
        }
        uploadedLogs.addAll(upload.logs());
        return json(200, message(upload.logs().size() + " logs uploaded"));
    }

    private List<SupervisorItem> supervisorItems(List<String> ids) {
        List<SupervisorItem> items = new ArrayList<>();
        for (String id : ids) {
            items.add(new SupervisorItem(id, directory.get(id).fullName()));
        }
        return items;
    }

    private static Map<String, Object> coded(int code, String message, List<?> response) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("response", response);
        return body;
    }

    private static Map<String, Object> withIsHead(Map<String, Object> body, int isHead) {
        body.put("is_head", isHead);
        return body;
    }

    private static Map<String, String> message(String text) {
        return Map.of("response", text);
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    /** Parses a query string or form body; repeated names keep every value in order. */
    private static Map<String, List<String>> parseParams(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            String name = URLDecoder.decode(parts[0], StandardCharsets.UTF_8);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            params.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? "" : values.get(0);
    }
}
