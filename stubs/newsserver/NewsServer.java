// Stand-in for the app's news server (the real one cannot be had here).
// Serves the new JSON API (m.newsapp.example), the old .asp API (www.newsapp.example)
// and plain files (www.news-site.example) from one port; the Host header is ignored.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsServer {
	static final int PAGE_SIZE = 10;
	static final String IMG = "http://www.news-site.example/images/";
	static final Map<Integer, NewsServer> RUNNING = new HashMap<>();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final Path www;
	final JsonObject data;
	final HttpServer http;
	final ExecutorService pool;
	final SecureRandom random = new SecureRandom();

	// Starts the server on 127.0.0.1:port, or returns the one this JVM already runs there.
	public static synchronized NewsServer start(int port) throws IOException {
		NewsServer s = RUNNING.get(port);
		if (s == null) {
			s = new NewsServer(port);
			RUNNING.put(port, s);
		}
		return s;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("News server stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join(); // server threads are daemons: keep running here
	}

	NewsServer(int port) throws IOException {
		Path dir = Paths.get("stubs/newsserver");
		this.www = dir.resolve("www").toAbsolutePath().normalize();
		this.data = JsonParser.parseString(Files.readString(dir.resolve("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "newsserver-" + port);
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		// started from a daemon thread, so the dispatcher is a daemon too and never holds a test JVM open
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// The live data: users, codes (phone -> SMS code), devices, version, kinds, home, entries...
	public JsonObject data() {
		return data;
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			JsonObject answer;
			synchronized (data) {
				answer = api(path, p);
			}
			if (answer != null)
				sendJson(ex, answer);
			else
				sendFile(ex, path);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", "Server error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// Routes an API path; null means "not an API call".
	JsonObject api(String path, Map<String, String> p) {
		switch (path) {
			case "/api/sendverify": return sendVerify(p.get("mobcode"));
			case "/api/register": return register(p);
			case "/api/login": return login(p.get("useruid"), p.get("userpwd"));
			case "/api/kinds": return kinds();
			case "/api/cols": return cols(p.get("kindcode"));
			case "/api/infos": return infos(p.get("colcode"), p.get("kindcode"), p.get("pages"));
			case "/api/infos/search": return search(p.get("keyword"), p.get("pages"));
			case "/api/default": return home();
			case "/m/comm/getnewsdetail.asp": return detail(p.get("infocode"));
			case "/m/comm/regClient.asp": return regClient(p);
			case "/m/comm/getLastVersion.asp": return version();
		}
		if (path.startsWith("/api/infos/")) {
			String type = path.substring("/api/infos/".length());
			if (type.equals("originals") || type.equals("choiceness"))
				return page(data.getAsJsonArray(type), p.get("pages"), false);
			return result("1", "没有该类信息");
		}
		return null;
	}

	// --- users ---

	JsonObject sendVerify(String phone) {
		if (phone.isEmpty())
			return result("1", "手机号不能为空");
		String code = String.format("%06d", random.nextInt(1_000_000));
		data.getAsJsonObject("codes").addProperty(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return result("0", "验证码已发送");
	}

	JsonObject register(Map<String, String> p) {
		String phone = p.get("useruid"), pwd = p.get("userpwd");
		JsonObject codes = data.getAsJsonObject("codes");
		if (phone.isEmpty() || pwd.isEmpty())
			return result("1", "手机号和密码不能为空");
		if (findUser(phone) != null)
			return result("1", "该手机号已注册");
		if (!codes.has(phone) || !codes.get(phone).getAsString().equals(p.get("mobmsg")))
			return result("1", "验证码错误");
		JsonObject u = new JsonObject();
		u.addProperty("userpwd", pwd);
		u.addProperty("usernick", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
		u.addProperty("mobcode", phone);
		u.addProperty("usericon", IMG + "gray.png");
		u.addProperty("tags", "news");
		data.getAsJsonObject("users").add(phone, u);
		codes.remove(phone);
		return member(result("0", "注册成功"), u);
	}

	JsonObject login(String uid, String pwd) {
		JsonObject u = findUser(uid);
		if (u == null || !u.get("userpwd").getAsString().equals(pwd))
			return result("1", "用户名或密码错误");
		return member(result("0", "登录成功"), u);
	}

	// A user by user id or by phone number.
	JsonObject findUser(String uid) {
		if (uid.isEmpty())
			return null;
		JsonObject users = data.getAsJsonObject("users");
		if (users.has(uid))
			return users.getAsJsonObject(uid);
		for (Map.Entry<String, JsonElement> e : users.entrySet())
			if (uid.equals(str(e.getValue().getAsJsonObject(), "mobcode")))
				return e.getValue().getAsJsonObject();
		return null;
	}

	static JsonObject member(JsonObject r, JsonObject u) {
		for (String f : new String[] {"tags", "mobcode", "usericon", "usernick"})
			r.addProperty(f, str(u, f));
		return r;
	}

	// --- kinds, columns, lists ---

	JsonObject kinds() {
		JsonArray out = new JsonArray();
		for (JsonElement k : data.getAsJsonArray("kinds")) {
			JsonObject kind = kindHead(k.getAsJsonObject()), subs = k.getAsJsonObject();
			JsonArray list = new JsonArray();
			if (subs.has("list"))
				for (JsonElement s : subs.getAsJsonArray("list"))
					list.add(kindHead(s.getAsJsonObject()));
			kind.add("list", list);
			out.add(kind);
		}
		JsonObject r = result("0", "成功");
		r.add("kinds", out);
		return r;
	}

	static JsonObject kindHead(JsonObject k) {
		JsonObject o = new JsonObject();
		o.addProperty("kindcode", str(k, "kindcode"));
		o.addProperty("kindname", str(k, "kindname"));
		return o;
	}

	JsonObject cols(String kindcode) {
		JsonObject kind = findKind(data.getAsJsonArray("kinds"), kindcode);
		if (kind == null)
			return result("1", "没有栏目");
		JsonArray list = new JsonArray();
		for (JsonElement c : kind.getAsJsonArray("cols")) {
			JsonObject col = new JsonObject();
			col.addProperty("colCode", c.getAsJsonArray().get(0).getAsString());
			col.addProperty("colName", c.getAsJsonArray().get(1).getAsString());
			list.add(col);
		}
		JsonObject r = result("0", "成功");
		r.add("list", list);
		return r;
	}

	static JsonObject findKind(JsonArray kinds, String code) {
		for (JsonElement k : kinds) {
			JsonObject o = k.getAsJsonObject();
			if (str(o, "kindcode").equals(code))
				return o;
			JsonObject sub = o.has("list") ? findKind(o.getAsJsonArray("list"), code) : null;
			if (sub != null)
				return sub;
		}
		return null;
	}

	// Entries of a column; a kind code also matches entries of its sub-kinds.
	JsonObject infos(String colcode, String kindcode, String pages) {
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("entries")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "colcode").equals(colcode) && str(o, "kindCode").startsWith(kindcode))
				list.add(o);
		}
		return page(list, pages, false);
	}

	JsonObject search(String keyword, String pages) {
		JsonArray list = new JsonArray();
		if (!keyword.isEmpty())
			for (JsonElement e : allEntries())
				if (str(e.getAsJsonObject(), "title").contains(keyword))
					list.add(e);
		return page(list, pages, true);
	}

	JsonArray allEntries() {
		JsonArray all = new JsonArray();
		for (String name : new String[] {"entries", "originals", "choiceness"})
			all.addAll(data.getAsJsonArray(name));
		return all;
	}

	// One page of 10; pages counts from 1.
	static JsonObject page(JsonArray all, String pages, boolean search) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(pages.trim()));
		} catch (NumberFormatException e) {
			n = 1;
		}
		if (all.size() == 0 && search)
			return result("1", "没有找到相关信息");
		int from = (n - 1) * PAGE_SIZE;
		if (from >= all.size() && !(all.size() == 0 && n == 1))
			return result("2", "已经全部加载");
		JsonArray list = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++)
			list.add(all.get(i).deepCopy());
		JsonObject r = result("0", "成功");
		r.add("list", list);
		return r;
	}

	JsonObject home() {
		JsonObject r = result("0", "成功"), h = data.getAsJsonObject("home");
		r.add("originals", listOf(firstFive(data.getAsJsonArray("originals"))));
		r.add("choiceness", listOf(firstFive(data.getAsJsonArray("choiceness"))));
		for (String f : new String[] {"column", "ads", "notices"})
			r.add(f, listOf(h.getAsJsonArray(f).deepCopy()));
		return r;
	}

	static JsonArray firstFive(JsonArray a) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < Math.min(5, a.size()); i++)
			out.add(a.get(i).deepCopy());
		return out;
	}

	static JsonObject listOf(JsonArray a) {
		JsonObject o = new JsonObject();
		o.add("list", a);
		return o;
	}

	// --- old .asp API (errcode "1" = success) ---

	JsonObject detail(String infocode) {
		for (JsonElement e : allEntries()) {
			JsonObject o = e.getAsJsonObject();
			if (!str(o, "infocode").equals(infocode))
				continue;
			String title = str(o, "title");
			JsonObject r = result("1", "成功");
			r.addProperty("title", title);
			r.addProperty("infocode", infocode);
			r.addProperty("source", "新闻网");
			r.addProperty("EditTime", str(o, "date"));
			r.addProperty("summary", title + "。本文为" + str(o, "colname") + "栏目示例摘要。");
			r.addProperty("content", "<p><img src=\"/images/blue.png\" width=\"320\" height=\"180\"></p>"
				+ "<p>" + title + "。据市场人士介绍，近期" + str(o, "colname")
				+ "相关情况总体平稳，业内普遍认为后市仍需关注需求变化与成本支撑。</p>"
				+ "<p>（本文由新闻服务器替身生成，仅供测试。）</p>");
			return r;
		}
		return result("0", "文章不存在");
	}

	JsonObject regClient(Map<String, String> p) {
		JsonObject dev = new JsonObject();
		dev.addProperty("userid", p.get("userid"));
		dev.addProperty("ispush", p.get("ispush"));
		dev.addProperty("osversion", p.get("osversion"));
		data.getAsJsonObject("devices").add(p.get("diviceid"), dev);
		JsonObject u = findUser(p.get("userid"));
		JsonObject r = result("1", "保存成功");
		r.addProperty("tags", u == null ? "news" : str(u, "tags"));
		return r;
	}

	JsonObject version() {
		JsonObject v = data.getAsJsonObject("version"), r = result("1", "成功");
		r.addProperty("Android", str(v, "Android"));
		r.addProperty("updatepath", str(v, "updatepath"));
		return r;
	}

	// --- plumbing ---

	static JsonObject result(String errcode, String errmessage) {
		JsonObject r = new JsonObject();
		r.addProperty("errcode", errcode);
		r.addProperty("errmessage", errmessage);
		return r;
	}

	static String str(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// Query plus form body; missing parameters read as "".
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>() {
			@Override
			public String get(Object k) {
				return getOrDefault(k, "");
			}
		};
		parse(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod()) && (type == null || type.startsWith("application/x-www-form-urlencoded")))
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty())
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	void sendFile(HttpExchange ex, String path) throws IOException {
		Path f = www.resolve(path.substring(1)).normalize();
		if (!Files.isRegularFile(f) && path.matches("/news/[^/]+\\.html"))
			f = www.resolve("news/article.html"); // one page serves every article
		if (!f.startsWith(www) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = f.getFileName().toString(), type = "application/octet-stream";
		if (name.endsWith(".html"))
			type = "text/html; charset=UTF-8";
		else if (name.endsWith(".png"))
			type = "image/png";
		else if (name.endsWith(".apk"))
			type = "application/vnd.android.package-archive";
		send(ex, 200, type, Files.readAllBytes(f));
	}

	static void sendJson(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
