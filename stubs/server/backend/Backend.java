// Stand-in for the app's PHP backend (registeer.php, xlogin.php, xsave.php, update.php, payment.php):
// the same form fields and answers, on the JDK's HTTP server, with the users kept in memory.
// Start it with: java stubs/server/backend/Backend.java [port]   (8080, the port of server_url, by default)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Backend {

    private static class User {
        String name, gender, email, password, invitecode, registerdate, ipaddress, message = "";
        BigDecimal cash = BigDecimal.ZERO;
        int assistance, invitedfriends, banned, paymentrequest;
        LocalDate assistanceDate;
    }

    private final Map<String, User> users = new HashMap<>();
    private final List<String> payments = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/registeer.php", exchange -> answer(exchange, 200, register(form(exchange),
                exchange.getRemoteAddress().getAddress().getHostAddress())));
        server.createContext("/xlogin.php", exchange -> {
            Map<String, String> form = form(exchange);
            answer(exchange, 200, login(form.get("email"), form.get("password")));
        });
        server.createContext("/xsave.php", exchange -> answer(exchange, 200, save(form(exchange))));
        server.createContext("/update.php", exchange -> answer(exchange, update(form(exchange)) ? 200 : 409, ""));
        server.createContext("/payment.php", exchange -> answer(exchange, 200, payment(form(exchange))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new Backend(port);
        System.out.println("Backend stand-in on http://localhost:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    /** Bans the user with this email, with the message the app shows. */
    public synchronized void ban(String email, String message) {
        users.get(email).banned = 1;
        users.get(email).message = message;
    }

    private synchronized String register(Map<String, String> form, String ipaddress) {
        String invitecode = form.get("invitecode");
        User inviter = invitecode == null ? null : byInviteCode(invitecode);
        if (users.containsKey(form.get("email"))) return "1";
        if (invitecode != null && inviter == null) return "4";
        User user = new User();
        user.name = form.get("name");
        user.gender = form.get("gender").toLowerCase(Locale.ROOT);
        user.email = form.get("email");
        user.password = form.get("password");
        user.registerdate = LocalDate.now().toString();
        user.ipaddress = ipaddress;
        do {
            user.invitecode = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase(Locale.ROOT);
        } while (byInviteCode(user.invitecode) != null);
        users.put(user.email, user);
        if (inviter == null) return "100";
        inviter.invitedfriends++;
        return "200";
    }

    public synchronized String login(String email, String password) {
        User user = users.get(email);
        if (user == null) return "2";
        if (!user.password.equals(password)) return "1";
        return "{\"assistanceconfirm\":" + (LocalDate.now().equals(user.assistanceDate) ? 1 : 0)
                + ",\"banned\":" + user.banned + ",\"paymentrequest\":" + user.paymentrequest
                + ",\"assistance\":" + user.assistance + ",\"invitedfriends\":" + user.invitedfriends
                + ",\"cash\":" + quote(user.cash.stripTrailingZeros().toPlainString()) + ",\"name\":" + quote(user.name)
                + ",\"email\":" + quote(user.email) + ",\"password\":" + quote(user.password)
                + ",\"gender\":" + quote(user.gender) + ",\"registerdate\":" + quote(user.registerdate)
                + ",\"ipaddress\":" + quote(user.ipaddress) + ",\"invitecode\":" + quote(user.invitecode)
                + ",\"message\":" + quote(user.message) + "}";
    }

    private synchronized String save(Map<String, String> form) {
        User user = byInviteCode(form.get("invitecode"));
        BigDecimal earnings = amount(form.get("earnings"));
        if (user == null || earnings == null || earnings.signum() < 0) return "{\"success\":0}";
        user.cash = user.cash.add(earnings);
        return "{\"success\":1,\"cash\":" + quote(user.cash.stripTrailingZeros().toPlainString()) + "}";
    }

    private synchronized boolean update(Map<String, String> form) {
        User user = users.get(form.get("email"));
        BigDecimal cash = amount(form.get("cash"));
        if (user == null || cash == null || !"updateassistance".equals(form.get("section"))
                || LocalDate.now().equals(user.assistanceDate)) return false;
        user.cash = user.cash.add(cash);
        user.assistance++;
        user.assistanceDate = LocalDate.now();
        return true;
    }

    private synchronized String payment(Map<String, String> form) {
        User user = users.get(form.get("email"));
        BigDecimal payment = amount(form.get("payment"));
        if (user == null || payment == null) return "0";
        String paymentEmail = form.getOrDefault("payment_email", "");
        if (user.paymentrequest == 1 || paymentEmail.isEmpty() || payment.compareTo(user.cash) > 0) return "1";
        payments.add(user.email + " " + payment.toPlainString() + " " + form.get("method") + " " + paymentEmail);
        user.cash = user.cash.subtract(payment);
        user.paymentrequest = 1;
        return "2";
    }

    private User byInviteCode(String invitecode) {
        for (User user : users.values()) {
            if (user.invitecode.equals(invitecode)) return user;
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) form.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
