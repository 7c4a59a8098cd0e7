/*
 * Stand-in for the app's own HTTP server (the "hinatural" server of HinaturalApi), which can't be
 * had here. Plain JDK (com.sun.net.httpserver) with org.json; every /User/Api/... call that the app
 * makes answers {"MESSAGE": ..., "content": ...} as the app reads it, and /uploads/... serves the
 * seed images (seed.json and uploads/ beside this file, on the class path) and the files the app
 * uploads. State lives in memory: users, records, follows, identifications and tip-offs that the
 * app sends come back in later replies. /sns/... stands in for WeChat's sign-in service (the app's
 * "weixin" setting). Start: HinaturalServer.start(0).url(), or main [port].
 */
package hinatural.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HinaturalServer {
	static final int PAGE = 10;
	static final double RANGE_KM = 50;
	static final String[] USER_KEYS = { "uid", "email", "realname", "photo", "sex", "location",
			"intro", "tel", "mobile", "qq", "qq_openid", "sina_openid", "weixin_openid", "zhuangbei",
			"en_name", "weibo" };
	static final String[] PROFILE_KEYS = { "realname", "sex", "location", "intro", "tel", "mobile",
			"qq", "email", "zhuangbei", "en_name", "weibo" };
	static final String[] RECORD_KEYS = { "record_id", "ctime", "uid", "real_name", "content",
			"location", "species_name", "is_img", "hits", "rtime", "is_audit", "is_auto",
			"coordinate_x", "coordinate_y", "is_area", "env", "env_name", "nums", "species_code",
			"reserve_name", "reserve_id", "file_name", "file_path", "file_thumb" };
	static final String[] SPECIES_KEYS = { "id", "cnname", "ldname", "jie", "men", "gang", "mu",
			"ke", "shu", "ldjie", "ldmen", "ldgang", "ldmu", "ldke", "ldshu", "danger", "category",
			"content", "img", "pingfen", "distribution" };
	static final String[] RESERVE_KEYS = { "protect_id", "protect_name", "ldname", "divisions",
			"area", "type_name", "ptype_name", "hotarea_name", "level", "create_date", "department",
			"protection", "content", "img" };
	static final String[] OPENIDS = { "qq", "sina", "weixin" };

	private final HttpServer http;
	private final ExecutorService pool;
	private final JSONObject seed;
	private final List<JSONObject> users = new ArrayList<JSONObject>();
	private final List<JSONObject> species = new ArrayList<JSONObject>();
	private final List<JSONObject> reserves = new ArrayList<JSONObject>();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final List<JSONObject> identifications = new ArrayList<JSONObject>();
	private final List<JSONObject> tips = new ArrayList<JSONObject>();
	/** uid -> "type|id" of what that user follows, in the order followed. */
	private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	/** WeChat access token -> openid. */
	private final Map<String, String> weixinTokens = new HashMap<String, String>();
	/** Uploaded files by path ("/uploads/..."). */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private int nextUid, nextRecord, nextFid = 1, nextIdentification = 1, nextAvatar = 1;

	private HinaturalServer(int port) throws IOException, JSONException {
		InputStream in = HinaturalServer.class.getResourceAsStream("seed.json");
		seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		addAll(users, seed.getJSONArray("users"));
		addAll(species, seed.getJSONArray("species"));
		addAll(reserves, seed.getJSONArray("reserves"));
		addAll(tips, seed.getJSONArray("tips"));
		nextFid += tips.size();
		JSONArray seedRecords = seed.getJSONArray("records");
		for (int i = 0; i < seedRecords.length(); i++) {
			JSONObject r = seedRecords.getJSONObject(i);
			JSONArray paths = r.getJSONArray("files");
			List<String> list = new ArrayList<String>();
			for (int k = 0; k < paths.length(); k++) {
				list.add(paths.getString(k));
			}
			setFiles(r, list);
			r.remove("files");
			r.put("hits", "0").put("is_audit", "1").put("is_auto", "0");
			records.add(r);
		}
		for (JSONObject u : users) {
			nextUid = Math.max(nextUid, u.getInt("uid"));
		}
		for (JSONObject r : records) {
			nextRecord = Math.max(nextRecord, r.getInt("record_id"));
		}
		nextUid++;
		nextRecord++;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "hinatural-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static HinaturalServer start(int port) {
		try {
			HinaturalServer server = new HinaturalServer(port);
			server.http.start();
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The base URL, e.g. "http://127.0.0.1:8080", without a trailing slash. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		HinaturalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.url());
	}

	// ---------------------------------------------------------------- transport

	private void exchange(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replace("/./", "/");
			if (path.startsWith("/uploads/")) {
				sendFile(ex, URLDecoder.decode(path, StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			Map<String, Part> parts = new TreeMap<String, Part>();
			parse(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, boundary(type), p, parts);
			} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), p);
			}
			String name = path.toLowerCase();
			if (name.endsWith("/")) {
				name = name.substring(0, name.length() - 1);
			}
			JSONObject reply = null;
			if (name.startsWith("/sns/")) {
				synchronized (this) {
					reply = weixin(name.substring("/sns/".length()), p);
				}
			}
			if (name.startsWith("/user/api/")) {
				synchronized (this) {
					reply = api(name.substring("/user/api/".length()), p, parts);
				}
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void sendFile(HttpExchange ex, String path) throws IOException {
		byte[] data;
		synchronized (this) {
			data = files.get(path);
		}
		if (data == null) {
			InputStream in = HinaturalServer.class.getResourceAsStream(path.substring(1));
			if (in == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			data = in.readAllBytes();
			in.close();
		}
		String lower = path.toLowerCase();
		String type = lower.endsWith(".png") ? "image/png"
				: lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
				: lower.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		send(ex, 200, type, data);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	static class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	private static void parse(String query, Map<String, String> p) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			p.putIfAbsent(key, value);
		}
	}

	private static String boundary(String contentType) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		return m.find() ? m.group(1) : "";
	}

	/** Text parts go to p (the query string wins), file parts to parts by field name. */
	private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> parts) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			start += 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (filename != null) {
				parts.put(name, new Part(filename, data));
			} else if (name != null) {
				p.putIfAbsent(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int k = 0; k < pattern.length; k++) {
				if (data[i + k] != pattern[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- endpoints

	private JSONObject api(String name, Map<String, String> p, Map<String, Part> parts) throws JSONException {
		switch (name) {
		case "reg": return reg(p);
		case "login": return login(p);
		case "loading": return success(new JSONArray().put(copy(seed.getJSONObject("welcome"), "file_path", "file_name")));
		case "getrecord": return getRecord(p);
		case "getrecordbyuserid": return getRecordByUserId(p);
		case "saverecordurl": return saveRecord(p, parts);
		case "keys": return keys(p);
		case "guanzhu": return guanzhu(p);
		case "getmycollection": return myCollection(p);
		case "jianding": return jianding(p);
		case "jiandingsub": return jiandingSub(p);
		case "getuser": return userReply(userByUid(p.get("userId")));
		case "getnaturalone":
		case "getnaturalinfo": return speciesOne(p);
		case "getimg": return homeImages();
		case "search": return search(p);
		case "getprotect": return getProtect(p);
		case "isreserve": return isReserve(p);
		case "mapspecies": return map(p, true);
		case "mapprotect": return map(p, false);
		case "tiptype": return success(seed.getJSONArray("tiptypes"));
		case "tipoff": return tipoff(p);
		case "tiplist": return tipList(p);
		case "tipdel": return tipDel(p);
		case "getdisanfang": return disanfang(p);
		case "login_bindinga": return loginBinding(p, true);
		case "login_bindingb": return loginBinding(p, false);
		case "binding": return binding(p);
		case "dobinding": return doBinding(p);
		case "nobinding": return noBinding(p);
		case "saveuserdetail": return saveUserDetail(p);
		case "fileuploadtest": return uploadAvatar(p, parts);
		case "getuseravator": return avatar(p);
		case "getversion": return version();
		case "getenv": return success(seed.getJSONArray("habitats"));
		case "about": return success(new JSONArray().put(new JSONObject().put("content", seed.getString("about"))));
		default: return null;
		}
	}

	/**
	 * WeChat's sign-in service (the app's "weixin" setting points here): a sign-in code is traded
	 * for an access token and the openid of the WeChat account, the same openid for the same code;
	 * the token then gives that account's nickname. Wrong input gets WeChat's errcode reply.
	 */
	private JSONObject weixin(String name, Map<String, String> p) throws JSONException {
		// The code is the only input this stub checks: no line reads appid, secret or grant_type,
		// so any values, or none, pass here. WeChat rejects a request whose appid or secret is
		// wrong.
		if (name.equals("oauth2/access_token")) {
			String code = or(p.get("code"), "");
			if (code.isEmpty()) {
				return weixinError(41008, "missing code");
			}
			if (!code.matches("[A-Za-z0-9_-]+")) {
				return weixinError(40029, "invalid code");
			}
			// The openid is a name-based UUID of the code, so one code always gives one openid and
			// two codes give two accounts. WeChat gives one openid per user and app, whatever code
			// the user signs in with. A WeChat code also works only once, while here the same code
			// can be traded again, each time for a new token.
			String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
			String token = UUID.randomUUID().toString().replace("-", "");
			weixinTokens.put(token, openid);
			// This reply has no refresh_token, which WeChat's reply includes. The 7200 seconds are
			// never enforced: weixinTokens keeps every token for the life of the server, so a
			// token still works after two hours, unlike on WeChat.
			return new JSONObject().put("access_token", token).put("expires_in", 7200)
					.put("openid", openid).put("scope", or(p.get("scope"), "snsapi_userinfo"));
		}
		if (name.equals("userinfo")) {
			String openid = weixinTokens.get(p.get("access_token"));
			if (openid == null || !openid.equals(p.get("openid"))) {
				return weixinError(40014, "invalid access_token");
			}
			// Only the openid and a nickname built from six characters of it come back. WeChat's
			// userinfo also gives sex, province, city, country, headimgurl and privilege.
			return new JSONObject().put("openid", openid).put("nickname", "微信用户" + openid.substring(1, 7));
		}
		// Any other /sns/ path, such as WeChat's oauth2/refresh_token or auth, gives null, which
		// exchange turns into a 404. WeChat answers those calls.
		return null;
	}

	private static JSONObject weixinError(int code, String msg) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", msg);
	}

	private JSONObject reg(Map<String, String> p) throws JSONException {
		String email = p.get("username");
		if (email == null || email.isEmpty() || userByEmail(email) != null) {
			return failure();
		}
		return success(new JSONArray().put(userJson(newUser(email, p.get("password"), "null", p))));
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u = userByEmail(p.get("username"));
		if (u == null || !u.getString("password").equals(p.get("password"))) {
			return failure();
		}
		return success(new JSONArray().put(userJson(u)));
	}

	private JSONObject getRecord(Map<String, String> p) throws JSONException {
		int page = page(p);
		List<JSONObject> rows = slice(newestFirst(records), page);
		if (rows.isEmpty()) {
			return failure();
		}
		return paged(recordsJson(rows, p.get("uid")), page);
	}

	/** The records of observer "uid", as viewer "userId" sees them (findereveryone's call). */
	private JSONObject getRecordByUserId(Map<String, String> p) throws JSONException {
		List<JSONObject> own = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			if (r.getString("uid").equals(p.get("uid"))) {
				own.add(r);
			}
		}
		int page = page(p);
		List<JSONObject> rows = slice(newestFirst(own), page);
		if (rows.isEmpty() && page > 1) {
			return failure();
		}
		return paged(recordsJson(rows, p.get("userId")), page);
	}

	private JSONObject saveRecord(Map<String, String> p, Map<String, Part> parts) throws JSONException {
		JSONObject owner = userByUid(p.get("userId"));
		if (owner == null) {
			return failure();
		}
		String rid = String.valueOf(nextRecord++);
		JSONObject r = new JSONObject();
		r.put("record_id", rid).put("uid", owner.getString("uid"));
		r.put("real_name", or(p.get("realName"), owner.getString("realname").equals("null") ? owner.getString("email") : owner.getString("realname")));
		r.put("content", or(p.get("content"), "null")).put("location", or(p.get("location"), "null"));
		r.put("coordinate_x", or(p.get("latitude"), "null")).put("coordinate_y", or(p.get("longitude"), "null"));
		String env = or(p.get("env"), "null");
		r.put("env", env).put("env_name", or(p.get("env_name"), find(seed.getJSONArray("habitats"), "env", env, "env_name")));
		r.put("nums", or(p.get("nums"), "null"));
		String speciesName = p.get("sepcies_name");
		if (speciesName == null || speciesName.isEmpty() || speciesName.equals("我不知道")) {
			speciesName = "null";
		}
		JSONObject s = find(species, "cnname", speciesName);
		r.put("species_name", speciesName).put("species_code", s == null ? "null" : s.getString("id"));
		String reserveId = or(p.get("protect_id"), "null");
		JSONObject reserve = find(reserves, "protect_id", reserveId);
		r.put("is_area", or(p.get("is_area"), "0")).put("reserve_id", reserveId);
		r.put("reserve_name", or(p.get("protect_name"), reserve == null ? "null" : reserve.getString("protect_name")));
		String now = now();
		r.put("rtime", or(p.get("rtime"), now)).put("ctime", now);
		r.put("hits", "0").put("is_audit", "1").put("is_auto", "0");
		List<String> paths = new ArrayList<String>();
		List<String> names = new ArrayList<String>(parts.keySet());
		names.sort((a, b) -> Integer.compare(fileIndex(a), fileIndex(b)));
		for (int i = 0; i < names.size(); i++) {
			Part part = parts.get(names.get(i));
			String path = "/uploads/record/" + rid + "_" + i + extension(part.filename);
			files.put(path, part.data);
			paths.add("." + path);
		}
		setFiles(r, paths);
		records.add(r);
		return success(p.containsKey("_id") ? p.get("_id") : rid);
	}

	private JSONObject keys(Map<String, String> p) throws JSONException {
		String text = or(p.get("keys"), "");
		JSONArray words = seed.getJSONArray("words");
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < words.length(); i++) {
			if (text.contains(words.getString(i))) {
				found.append(found.length() == 0 ? "" : ",").append(words.getString(i));
			}
		}
		return success(found.toString());
	}

	private JSONObject guanzhu(Map<String, String> p) throws JSONException {
		Set<String> set = followsOf(p.get("uid"));
		String key = p.get("type") + "|" + p.get("rid");
		set.remove(key);
		if ("1".equals(p.get("guanzhu"))) {
			return success("0");
		}
		set.add(key);
		return success("1");
	}

	private JSONObject myCollection(Map<String, String> p) throws JSONException {
		String uid = p.get("uid");
		String type = p.get("type");
		List<JSONObject> followed = new ArrayList<JSONObject>();
		for (String key : followsOf(uid)) {
			String id = key.substring(key.indexOf('|') + 1);
			JSONObject o = type.equals("dt_species") ? find(species, "id", id)
					: type.equals("dt_reserve") ? find(reserves, "protect_id", id) : find(records, "record_id", id);
			if (key.startsWith(type + "|") && o != null) {
				followed.add(0, o);
			}
		}
		int page = page(p);
		JSONArray content = new JSONArray();
		for (JSONObject o : slice(followed, page)) {
			content.put(type.equals("dt_species") ? speciesJson(o, uid)
					: type.equals("dt_reserve") ? reserveJson(o, uid) : recordJson(o, uid));
		}
		if (content.length() == 0 && page > 1) {
			return failure();
		}
		return paged(content, page);
	}

	private JSONObject jianding(Map<String, String> p) throws JSONException {
		JSONObject r = find(records, "record_id", p.get("rid"));
		if (r == null) {
			return failure();
		}
		JSONObject state = new JSONObject();
		JSONObject done = find(identifications, "rid", r.getString("record_id"));
		if (done != null) {
			JSONObject by = userByUid(done.getString("uid"));
			state.put("is_jianding", "2").put("jianding_speciesname", done.getString("speciesname"));
			state.put("realname", by.getString("realname").equals("null") ? by.getString("email") : by.getString("realname"));
			state.put("ctime", done.getString("ctime"));
		} else {
			state.put("is_jianding", userByUid(p.get("uid")) != null ? "1" : "0");
			state.put("jianding_speciesname", "null").put("realname", "null").put("ctime", "null");
		}
		return success(new JSONArray().put(state));
	}

	private JSONObject jiandingSub(Map<String, String> p) throws JSONException {
		JSONObject r = find(records, "record_id", p.get("rid"));
		if (r == null || userByUid(p.get("uid")) == null || find(identifications, "rid", r.getString("record_id")) != null) {
			return failure();
		}
		JSONObject s = find(species, "id", p.get("speciescode"));
		String name = or(p.get("speciesname"), s == null ? "null" : s.getString("cnname"));
		JSONObject j = new JSONObject();
		j.put("id", String.valueOf(nextIdentification++)).put("rid", r.getString("record_id")).put("uid", p.get("uid"));
		j.put("speciesname", name).put("speciescode", or(p.get("speciescode"), "null"));
		j.put("speciescode_old", r.getString("species_code")).put("comment", or(p.get("comment"), ""));
		j.put("ctime", now());
		identifications.add(j);
		r.put("species_name", name).put("species_code", j.getString("speciescode"));
		return success(new JSONArray());
	}

	private JSONObject speciesOne(Map<String, String> p) throws JSONException {
		JSONObject s = find(species, "id", p.get("spe_id"));
		if (s == null) {
			return failure();
		}
		return success(new JSONArray().put(speciesJson(s, p.get("uid"))));
	}

	private JSONObject homeImages() throws JSONException {
		JSONArray home = seed.getJSONArray("home");
		JSONArray content = new JSONArray();
		for (int i = 0; i < home.length(); i++) {
			content.put(speciesJson(find(species, "id", home.getString(i)), null));
		}
		return success(content);
	}

	private JSONObject search(Map<String, String> p) throws JSONException {
		String word = or(p.get("search"), "").trim().toLowerCase();
		JSONArray content = new JSONArray();
		for (JSONObject s : species) {
			if (s.getString("cnname").toLowerCase().contains(word) || s.getString("ldname").toLowerCase().contains(word)) {
				content.put(hit(s.getString("id"), "1", s.getString("cnname"), s.getString("distribution"), s));
			}
		}
		for (JSONObject a : reserves) {
			if (a.getString("protect_name").toLowerCase().contains(word) || a.getString("ldname").toLowerCase().contains(word)) {
				content.put(hit(a.getString("protect_id"), "2", a.getString("protect_name"), a.getString("divisions"), a));
			}
		}
		return success(content);
	}

	private JSONObject getProtect(Map<String, String> p) throws JSONException {
		JSONObject a = find(reserves, "protect_id", p.get("id"));
		if (a == null) {
			return failure();
		}
		return success(new JSONArray().put(reserveJson(a, p.get("uid"))));
	}

	private JSONObject isReserve(Map<String, String> p) throws JSONException {
		String name = or(p.get("protect_name"), "");
		String id = or(p.get("protect_id"), "");
		JSONArray content = new JSONArray();
		for (JSONObject a : reserves) {
			if (a.getString("protect_name").contains(name) && (id.isEmpty() || a.getString("protect_id").equals(id))) {
				content.put(copy(a, "protect_id", "protect_name"));
			}
		}
		return success(content);
	}

	/** Species (or protected areas) within 50 km of x (longitude), y (latitude), nearest first. */
	private JSONObject map(Map<String, String> p, boolean ofSpecies) throws JSONException {
		double x = Double.parseDouble(p.get("x"));
		double y = Double.parseDouble(p.get("y"));
		List<JSONObject> nearSpecies = near(species, x, y);
		List<JSONObject> nearReserves = near(reserves, x, y);
		int page = page(p);
		List<JSONObject> rows = slice(ofSpecies ? nearSpecies : nearReserves, page);
		if (rows.isEmpty()) {
			return new JSONObject().put("MESSAGE", "NULL").put("content", "0");
		}
		JSONArray content = new JSONArray();
		for (JSONObject o : rows) {
			content.put(ofSpecies ? hit(o.getString("id"), "1", o.getString("cnname"), o.getString("distribution"), o)
					: hit(o.getString("protect_id"), "2", o.getString("protect_name"), o.getString("divisions"), o));
		}
		return paged(content, page).put("count_s", String.valueOf(nearSpecies.size()))
				.put("count_p", String.valueOf(nearReserves.size()));
	}

	private JSONObject tipoff(Map<String, String> p) throws JSONException {
		if (userByUid(p.get("userId")) == null) {
			return failure();
		}
		JSONObject t = new JSONObject();
		t.put("fid", String.valueOf(nextFid++)).put("t_uid", p.get("userId")).put("reported_uid", or(p.get("reported_uid"), ""));
		t.put("type", or(p.get("type"), "")).put("rid", or(p.get("rid"), "")).put("tip_type", or(p.get("tip_type"), ""));
		t.put("tip_content", or(p.get("tip_content"), "")).put("itime", now()).put("status", "0");
		t.put("opname", "").put("optime", "").put("opresult", "");
		tips.add(t);
		return success(new JSONArray());
	}

	private JSONObject tipList(Map<String, String> p) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject t : tips) {
			if (t.getString("t_uid").equals(p.get("userId"))) {
				mine.add(0, t);
			}
		}
		int page = page(p);
		List<JSONObject> rows = slice(mine, page);
		if (rows.isEmpty() && page > 1) {
			return failure();
		}
		JSONArray content = new JSONArray();
		for (JSONObject t : rows) {
			content.put(copy(t, "fid", "type", "itime", "tip_content", "status", "opname", "optime", "opresult",
					"t_uid", "reported_uid", "rid", "tip_type"));
		}
		return paged(content, page).put("total", String.valueOf(mine.size()));
	}

	private JSONObject tipDel(Map<String, String> p) throws JSONException {
		JSONObject t = find(tips, "fid", p.get("fid"));
		if (t == null) {
			return failure();
		}
		tips.remove(t);
		return success(new JSONArray());
	}

	private JSONObject disanfang(Map<String, String> p) throws JSONException {
		if (!Arrays.asList(OPENIDS).contains(p.get("type"))) {
			return failure();
		}
		JSONObject u = find(users, p.get("type") + "_openid", p.get("id"));
		if (u == null) {
			return success(new JSONArray().put(new JSONObject().put("dsf_status", "0")));
		}
		return success(new JSONArray().put(userJson(u).put("dsf_status", "1")));
	}

	/** A: bind the openid to the existing account email/password; B: create that account and bind. */
	private JSONObject loginBinding(Map<String, String> p, boolean existing) throws JSONException {
		String key = p.get("type") + "_openid";
		if (!Arrays.asList(OPENIDS).contains(p.get("type"))) {
			return failure();
		}
		JSONObject u = userByEmail(p.get("email"));
		String status;
		if (find(users, key, p.get("id")) != null) {
			status = "0";
		} else if (existing && u == null) {
			status = "4";
		} else if (existing && !u.getString("password").equals(p.get("password"))) {
			status = "2";
		} else if (existing && !u.getString(key).equals("null")) {
			status = "5";
		} else if (!existing && u != null) {
			status = "3";
		} else {
			if (!existing) {
				u = newUser(p.get("email"), p.get("password"), or(p.get("name"), "null"), p);
			}
			u.put(key, p.get("id"));
			return success(new JSONArray().put(userJson(u).put("dsf_status", "1")));
		}
		return success(new JSONArray().put(new JSONObject().put("dsf_status", status)));
	}

	private JSONObject binding(Map<String, String> p) throws JSONException {
		JSONObject u = userByUid(p.get("userId"));
		if (u == null) {
			return failure();
		}
		return success(new JSONArray().put(flags(u, "_openid")));
	}

	private JSONObject doBinding(Map<String, String> p) throws JSONException {
		JSONObject u = userByUid(p.get("userId"));
		String key = p.get("type") + "_openid";
		if (u == null || !Arrays.asList(OPENIDS).contains(p.get("type")) || p.get("id") == null
				|| find(users, key, p.get("id")) != null) {
			return failure();
		}
		u.put(key, p.get("id"));
		JSONObject reply = userJson(u);
		JSONObject status = flags(u, "_status");
		for (String t : OPENIDS) {
			reply.put(t + "_status", status.getString(t + "_status"));
		}
		return success(new JSONArray().put(reply));
	}

	private JSONObject noBinding(Map<String, String> p) throws JSONException {
		JSONObject u = userByUid(p.get("userId"));
		if (u == null || !Arrays.asList(OPENIDS).contains(p.get("type"))) {
			return failure();
		}
		u.put(p.get("type") + "_openid", "null");
		return success(new JSONArray().put(flags(u, "_openid")));
	}

	private JSONObject saveUserDetail(Map<String, String> p) throws JSONException {
		JSONObject u = userByUid(p.get("uid"));
		if (u == null) {
			return failure();
		}
		for (String key : PROFILE_KEYS) {
			if (p.containsKey(key)) {
				u.put(key, p.get(key));
			}
		}
		return success(new JSONArray().put(userJson(u)));
	}

	private JSONObject uploadAvatar(Map<String, String> p, Map<String, Part> parts) throws JSONException {
		JSONObject u = userByUid(p.get("uid"));
		Part part = parts.get("file");
		if (u == null || part == null) {
			return failure();
		}
		String path = "/uploads/avatar/" + u.getString("uid") + "_" + nextAvatar++ + extension(part.filename);
		files.put(path, part.data);
		u.put("photo", "." + path);
		return avatar(p);
	}

	private JSONObject avatar(Map<String, String> p) throws JSONException {
		JSONObject u = userByUid(p.get("uid"));
		if (u == null) {
			return failure();
		}
		JSONObject a = new JSONObject().put("photo", u.getString("photo")).put("photoname", basename(u.getString("photo")));
		return success(new JSONArray().put(a));
	}

	private JSONObject version() throws JSONException {
		JSONObject v = seed.getJSONObject("version");
		JSONObject reply = copy(v, "versioncode", "versionname", "content");
		reply.put("route", url() + v.getString("file").substring(1));
		return success(new JSONArray().put(reply));
	}

	// ---------------------------------------------------------------- replies

	private JSONObject userJson(JSONObject u) throws JSONException {
		return copy(u, USER_KEYS);
	}

	private JSONObject userReply(JSONObject u) throws JSONException {
		return u == null ? failure() : success(new JSONArray().put(userJson(u)));
	}

	private JSONArray recordsJson(List<JSONObject> rows, String viewer) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject r : rows) {
			content.put(recordJson(r, viewer));
		}
		return content;
	}

	/** A record with what is derived per reply: the viewer's follow flag and the owner's counts. */
	private JSONObject recordJson(JSONObject r, String viewer) throws JSONException {
		JSONObject o = copy(r, RECORD_KEYS);
		String uid = r.getString("uid");
		JSONObject owner = userByUid(uid);
		int made = 0;
		for (JSONObject j : identifications) {
			made += j.getString("uid").equals(uid) ? 1 : 0;
		}
		int own = 0;
		for (JSONObject x : records) {
			own += x.getString("uid").equals(uid) ? 1 : 0;
		}
		o.put("guanzhu", follows(viewer, "dt_record", r.getString("record_id")));
		o.put("is_jianding", find(identifications, "rid", r.getString("record_id")) != null ? "1" : "0");
		o.put("count_jianding", String.valueOf(made)).put("count_record", String.valueOf(own));
		o.put("photo", owner.getString("photo")).put("photoname", basename(owner.getString("photo")));
		JSONObject s = find(species, "id", r.getString("species_code"));
		o.put("species_img", s == null ? "null" : s.getString("img"));
		o.put("spe_photoname", s == null ? "null" : basename(s.getString("img")));
		return o;
	}

	private JSONObject speciesJson(JSONObject s, String viewer) throws JSONException {
		JSONObject o = copy(s, SPECIES_KEYS);
		o.put("photoname", basename(s.getString("img"))).put("is_img", "1");
		o.put("guanzhu", follows(viewer, "dt_species", s.getString("id")));
		return o;
	}

	private JSONObject reserveJson(JSONObject a, String viewer) throws JSONException {
		JSONObject o = copy(a, RESERVE_KEYS);
		o.put("photoname", basename(a.getString("img"))).put("is_img", "1");
		o.put("guanzhu", follows(viewer, "dt_reserve", a.getString("protect_id")));
		return o;
	}

	/** One row of Search, MapSpecies and MapProtect: type "1" species, "2" protected area. */
	private static JSONObject hit(String id, String type, String name, String area, JSONObject o) throws JSONException {
		JSONObject h = new JSONObject();
		h.put("id", id).put("type", type).put("name", name).put("area", area).put("ldname", o.getString("ldname"));
		h.put("content", o.getString("content")).put("img", o.getString("img"));
		h.put("photoname", basename(o.getString("img"))).put("is_img", "1");
		return h;
	}

	private static JSONObject flags(JSONObject u, String suffix) throws JSONException {
		JSONObject f = new JSONObject();
		for (String t : OPENIDS) {
			f.put(t + suffix, u.getString(t + "_openid").equals("null") ? "0" : "1");
		}
		return f;
	}

	private static JSONObject success(Object content) throws JSONException {
		return new JSONObject().put("MESSAGE", "SUCCESS").put("content", content);
	}

	private static JSONObject failure() throws JSONException {
		return new JSONObject().put("MESSAGE", "FAILURE").put("content", new JSONArray());
	}

	/** A page reply: "count" is the number of the next page (the same page when this one is empty). */
	private static JSONObject paged(JSONArray content, int page) throws JSONException {
		return success(content).put("count", String.valueOf(content.length() > 0 ? page + 1 : page));
	}

	// ---------------------------------------------------------------- state

	private JSONObject newUser(String email, String password, String realname, Map<String, String> p) throws JSONException {
		JSONObject u = new JSONObject();
		u.put("uid", String.valueOf(nextUid++)).put("email", email).put("password", or(password, ""));
		u.put("realname", realname).put("photo", seed.getString("default_avatar"));
		for (String key : USER_KEYS) {
			if (!u.has(key)) {
				u.put(key, "null");
			}
		}
		u.put("model", or(p.get("model"), "null")).put("version", or(p.get("version"), "null"));
		u.put("app_version", or(p.get("app_version"), "null"));
		users.add(u);
		return u;
	}

	private JSONObject userByEmail(String email) throws JSONException {
		return find(users, "email", email);
	}

	private JSONObject userByUid(String uid) throws JSONException {
		return find(users, "uid", uid);
	}

	private Set<String> followsOf(String uid) {
		Set<String> set = follows.get(uid);
		if (set == null) {
			set = new LinkedHashSet<String>();
			follows.put(uid, set);
		}
		return set;
	}

	private String follows(String viewer, String type, String id) {
		return viewer != null && followsOf(viewer).contains(type + "|" + id) ? "1" : "0";
	}

	private static void setFiles(JSONObject r, List<String> paths) throws JSONException {
		List<String> names = new ArrayList<String>();
		for (String path : paths) {
			names.add(basename(path));
		}
		String joined = paths.isEmpty() ? "null" : String.join(",", paths);
		r.put("is_img", paths.isEmpty() ? "0" : "1");
		r.put("file_name", paths.isEmpty() ? "null" : String.join(",", names));
		r.put("file_path", joined).put("file_thumb", joined);
	}

	private List<JSONObject> near(List<JSONObject> list, double lon, double lat) throws JSONException {
		Map<JSONObject, Double> distance = new LinkedHashMap<JSONObject, Double>();
		for (JSONObject o : list) {
			double km = km(lon, lat, o.getDouble("lon"), o.getDouble("lat"));
			if (km <= RANGE_KM) {
				distance.put(o, km);
			}
		}
		List<JSONObject> found = new ArrayList<JSONObject>(distance.keySet());
		found.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
		return found;
	}

	private static double km(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	// ---------------------------------------------------------------- helpers

	private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) throws JSONException {
		for (JSONObject o : list) {
			if (o.has(key) && o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static String find(JSONArray array, String key, String value, String field) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) {
				return array.getJSONObject(i).getString(field);
			}
		}
		return "null";
	}

	/** The named fields as strings; an absent one is the text "null". */
	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : keys) {
			o.put(key, from.has(key) ? from.getString(key) : "null");
		}
		return o;
	}

	private static <T> List<T> slice(List<T> list, int page) {
		int from = Math.min((page - 1) * PAGE, list.size());
		return list.subList(from, Math.min(from + PAGE, list.size()));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> copy = new ArrayList<JSONObject>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static int page(Map<String, String> p) {
		return Math.max(1, Integer.parseInt(or(p.get("count"), "1")));
	}

	private static int fileIndex(String name) {
		String digits = name.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private static String extension(String filename) {
		int dot = filename.lastIndexOf('.');
		return dot < 0 ? ".jpg" : filename.substring(dot).toLowerCase();
	}

	private static String basename(String path) {
		return path.equals("null") ? "null" : path.substring(path.lastIndexOf('/') + 1);
	}

	private static String or(String value, String fallback) {
		return value == null || value.isEmpty() ? fallback : value;
	}

	private String now() {
		return dateFormat.format(new Date());
	}
}
