/*
 * Stand-in for the app's web service at BaseActivity.MAINURL (service.asmx, OtherService.asmx,
 * DMRService.asmx, AppService.asmx), which can't be had here: a plain JDK HTTP server on
 * 127.0.0.1. It reads the SOAP 1.2 envelope that BaseActivity.soapRequestdata builds (method
 * from the body element, sRequest URL-decoded to the MRREQ XML) and the form posts of
 * CommonWebnosoapservice (sRequest field, method from the path), and answers with the JSON that
 * the callers cut out: inside <MethodResult> for SOAP, inside an XML string for form posts.
 * Each method computes its answer from the request and the in-memory Store. GET /images/<file>
 * answers the placeholder art src/main/res/drawable/<file> (banner and notification images).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebService {
    /** One web method: the JSON text of its answer. */
    public interface Method {
        String answer(Call call);
    }

    /** One request as the service sees it. */
    public static class Call {
        public final String method;
        public final String page;
        /** The MRREQ tags, XML entities decoded. */
        public final Map<String, String> req;
        public final String userId;
        public final String password;
        private final Store store;

        Call(String method, String page, Map<String, String> req, String userId, String password, Store store) {
            this.method = method;
            this.page = page;
            this.req = req;
            this.userId = userId;
            this.password = password;
            this.store = store;
        }

        /** The tag's value, or "" when the request has none. */
        public String get(String tag) {
            String value = req.get(tag);
            return value == null ? "" : value.trim();
        }

        /** True when the request carries the signed-in account's mobile number and SMS PIN. */
        public boolean authorized() {
            Store.Account a = store.account;
            return a.signedIn && a.mobile.equals(get("MOBILENO")) && a.smsPin.equals(get("SMSPWD"));
        }
    }

    private static final Pattern SOAP_METHOD = Pattern.compile("<soap:Body>\\s*<(\\w+)");
    private static final Pattern TAG = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    /** An & that starts no entity: the request is then no XML, and a real service cannot read it. */
    private static final Pattern BARE_AMP = Pattern.compile("&(?!(lt|gt|quot|apos|amp|#\\d+);)");

    public final Store store = new Store();
    private final Map<String, Method> methods = new HashMap<>();
    private final HttpServer server;

    public WebService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        Accounts.register(this);
        Support.register(this);
        Members.register(this);
        Profile.register(this);
        Payments.register(this);
        Transfer.register(this);
        server.start();
    }

    /** The address the app takes as MAINURL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void on(String method, Method answer) {
        methods.put(method, answer);
    }

    /** A method that answers only the signed-in account's mobile number and SMS PIN. */
    public void signed(String method, Method answer) {
        on(method, authorized(answer));
    }

    /** A method whose answer goes inside {"MRRESP": ...}, as the callers that read MRRESP expect. */
    public void mrresp(String method, Method answer) {
        on(method, call -> "{\"MRRESP\":" + answer.answer(call) + "}");
    }

    public void signedMrresp(String method, Method answer) {
        mrresp(method, authorized(answer));
    }

    private static Method authorized(Method answer) {
        return call -> call.authorized() ? answer.answer(call) : Json.fail("Invalid Mobile No or SMS PIN");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            image(exchange);
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath().substring(1);
        String reply;
        synchronized (store) {
            Matcher soap = SOAP_METHOD.matcher(body);
            if (soap.find()) {
                String method = soap.group(1);
                String sRequest = URLDecoder.decode(between(body, "<sRequest>", "</sRequest>"), "UTF-8");
                Call call = new Call(method, path, tags(sRequest), between(body, "<UserID>", "</UserID>"),
                        between(body, "<Password>", "</Password>"), store);
                reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                        + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + answer(call)
                        + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
            } else {
                int slash = path.lastIndexOf('/');
                String method = path.substring(slash + 1);
                Map<String, String> form = form(body);
                String sRequest = form.containsKey("sRequest") ? form.get("sRequest") : "";
                Call call = new Call(method, path.substring(0, Math.max(slash, 0)), tags(sRequest), "", "", store);
                reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + answer(call) + "</string>";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /images/<file>: the bytes of src/main/res/drawable/<file>, else 404. */
    private static void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = Paths.get("src/main/res/drawable", name);
        boolean found = path.equals("/images/" + name) && !name.startsWith(".") && Files.isRegularFile(file);
        byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String answer(Call call) {
        Method method = methods.get(call.method);
        return method == null ? Json.fail("Unknown method " + call.method) : method.answer(call);
    }

    private static String between(String text, String open, String close) {
        int start = text.indexOf(open);
        int end = text.indexOf(close, start + 1);
        return start < 0 || end < 0 ? "" : text.substring(start + open.length(), end);
    }

    /** The flat tags of an MRREQ document or fragment; none when a bare & leaves it no XML. */
    static Map<String, String> tags(String xml) {
        Map<String, String> out = new LinkedHashMap<>();
        if (BARE_AMP.matcher(xml).find()) return out;
        Matcher m = TAG.matcher(xml);
        while (m.find()) {
            out.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&"));
        }
        return out;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the service by itself: java standin.WebService [port]. */
    public static void main(String[] args) throws IOException {
        WebService service = new WebService(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in web service at " + service.url());
    }
}
