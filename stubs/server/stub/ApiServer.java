// Stand-in for the app's backend (not served): a small HTTP server on this machine that answers every API path the
// app asks for from its own data (stubs/server/data.json) and the request. SMS codes are logged, not sent.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    /** The port of the app's API address, R.string.api_url. */
    public static final int PORT = 8090;
    /** Digits 0-9 in 3x5 cells, read row by row from the top bit. */
    private static final int[] FONT = {31599, 11415, 29671, 29647, 23497, 31183, 31215, 29257, 31727, 31695};
    private static ApiServer local;
    /** code_key -> image captcha text. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** mobile -> SMS code. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final JsonObject data;
    private final Random random = new Random();

    static class Account {
        int id;
        String mobile = "";
        String pass;
        String token;
        String unionid;
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    /** The stand-in at the app's API address, started once. */
    public static synchronized ApiServer local() throws IOException {
        if (local == null) {
            local = start(PORT);
        }
        return local;
    }

    private static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    private ApiServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8))
                .getAsJsonObject();
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            accounts.add(new Gson().fromJson(account, Account.class));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = params(exchange);
        byte[] body;
        if (path.equals("img_captcha/image") && captchas.containsKey(p.get("code_key"))) {
            body = png(0xEEEEEE, captchas.get(p.get("code_key")));
        } else if (path.matches("img/[0-9A-F]{6}\\.png")) {
            body = png(Integer.parseInt(path.substring(4, 10), 16), "");
        } else {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = answer(path, p, base).toString().replace("{base}", base).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> p, String base) {
        switch (path) {
            case "login/accountLogin":
                return login(p);
            case "img_captcha/getCaptcha":
                String key = UUID.randomUUID().toString();
                captchas.put(key, digits(4));
                return ok("获取成功", obj("code_key", key, "img_url", base + "img_captcha/image?code_key=" + key));
            case "account/mobileCode":
                return mobileCode(p);
            case "Account/bindingMobile":
            case "Account/register":
            case "Account/retrievePassword":
                return confirm(path, p);
            case "index/index":
                return ok("获取成功", obj("ad", data.get("ad"), "link", data.get("link")));
            case "help/news":
                return list(data.getAsJsonArray("news"));
            case "Product/allList":
                return list(filter("grades", "type", p.get("type")));
            case "Product/productsList":
                JsonArray all = "1".equals(p.get("istest")) ? filter("products", "istest", "1")
                        : filter("products", "product_type", p.get("product_type"));
                int rows = Integer.parseInt(p.get("rows")), from = (Integer.parseInt(p.get("page")) - 1) * rows;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(all.size(), from + rows); i++) {
                    page.add(all.get(i));
                }
                return list(page);
            case "Product/productVersions":
                JsonArray product = filter("products", "id", p.get("id"));
                return product.size() == 0 ? fail("课程不存在") : list(product.get(0).getAsJsonObject().get("subjects"));
            default:
                return fail("没有这个接口: " + path);
        }
    }

    private JsonObject login(Map<String, String> p) {
        Account account;
        if ("4".equals(p.get("type")) || "5".equals(p.get("type"))) {
            account = find(a -> p.get("unionid").equals(a.unionid));
            if (account == null) {
                account = newAccount();
                account.unionid = p.get("unionid");
            }
        } else {
            account = find(a -> a.mobile.equals(p.get("mobile")));
            if (account == null || account.pass == null || !account.pass.equals(p.get("pass"))) {
                return fail("账号或密码错误");
            }
        }
        account.token = UUID.randomUUID().toString();
        return ok("登录成功", obj("id", account.id, "token", account.token, "mobile", account.mobile));
    }

    /** Type 2 (recover the password) wants a registered phone; 1 (register) and 3 (bind) a new one. */
    private JsonObject mobileCode(Map<String, String> p) {
        String captcha = captchas.get(String.valueOf(p.get("code_key")));
        if (captcha == null || !captcha.equals(p.get("captcha_code"))) {
            return fail("图形验证码错误");
        }
        String mobile = p.get("mobile");
        boolean registered = find(a -> a.mobile.equals(mobile)) != null;
        if ("2".equals(p.get("type")) != registered) {
            return fail(registered ? "该手机号已注册" : "该手机号未注册");
        }
        captchas.remove(p.get("code_key"));
        String code = digits(6);
        smsCodes.put(mobile, code);
        System.out.println("stand-in server: SMS code " + code + " for " + mobile);
        return ok("验证码已发送", obj("mobile", mobile));
    }

    private JsonObject confirm(String path, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!p.get("code").equals(smsCodes.get(mobile))) {
            return fail("短信验证码错误");
        }
        Account account = find(a -> a.mobile.equals(mobile));
        if (path.equals("Account/retrievePassword")) {
            if (account == null) {
                return fail("该手机号未注册");
            }
        } else if (account != null) {
            return fail("该手机号已注册");
        } else if (path.equals("Account/register")) {
            account = newAccount();
        } else {
            account = find(a -> String.valueOf(a.id).equals(p.get("uid")) && p.get("token").equals(a.token));
            if (account == null) {
                return fail("请重新登录");
            }
        }
        smsCodes.remove(mobile);
        account.mobile = mobile;
        account.pass = p.get("pass");
        account.token = UUID.randomUUID().toString();
        return ok("提交成功", obj("user_id", account.id, "token", account.token));
    }

    private Account find(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    private Account newAccount() {
        Account account = new Account();
        account.id = accounts.size() + 1;
        accounts.add(account);
        return account;
    }

    private JsonArray filter(String name, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray(name)) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private static JsonObject list(JsonElement list) {
        return ok("获取成功", obj("list", list));
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject answer = fail(msg);
        answer.addProperty("code", 1);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonElement obj(Object... keysAndValues) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Gson().toJsonTree(map);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : (query + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    /** A picture of one colour, with the digits drawn on it in black when there are any. */
    private static byte[] png(int rgb, String digits) throws IOException {
        int cell = 6;
        BufferedImage image = digits.isEmpty() ? new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage((digits.length() * 4 + 1) * cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < digits.length(); i++) {
            for (int bit = 0; bit < 15; bit++) {
                if ((FONT[digits.charAt(i) - '0'] >> (14 - bit) & 1) == 1) {
                    g.fillRect((i * 4 + 1 + bit % 3) * cell, (bit / 3 + 1) * cell, cell, cell);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
