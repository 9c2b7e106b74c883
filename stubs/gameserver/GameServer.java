/*
 * Every request, whichever host it names, comes to serve(), which merges the query string with
 * either a form-encoded body or the text parts of a multipart body into one parameter map and
 * takes the server's lock before any handler runs. The handler is then picked in a fixed order: a
 * Graph API host goes to graph(), any other multipart body goes to upload(), and everything else
 * goes to route(), which falls through to the api() switch. The handlers share the in-memory maps
 * of accounts, device ids, orders, SMS codes and binds, files and tokens, so that lock is their
 * only guard. A session exists only as an account's authorCode, which auth() matches. A new
 * authorCode is issued at every login and every renewal. An order starts unpaid: mockpay can pay
 * it, and cancelorder can cancel it until then.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's server (AlriTra.SERVER, the URLs of AlriTra.initV1SDKServer and
 * AlriTraServer.initServerUrl) and for the fixed hosts named in the code (cs.example, push.sdk.example,
 * game-api.example, platform-api.example, api.69xiu.com), which reach it through the JVM's
 * http.proxyHost/http.proxyPort, and for Facebook's Graph API (graph.facebook.com, whose https requests
 * the start and the tests send as http through the same proxy). It listens on loopback and keeps its
 * state in memory. The start and the tests reach it through Harness.server(). An order stays unpaid
 * until a test's call pays it. The paths only tests call are marked where they are handled.
 */
public class GameServer {
	private static final String[] DEVICE_KEYS = { "deviceId", "androidId", "imei", "mac" };
	private static final String ANONYMOUS_DEVICE = "-";
	private static final String[] INFO_KEYS = { "nickName", "trueName", "address", "idCard", "phoneNum", "sex" };
	private static final String UNPAID = "unpaid", PAID = "paid", CANCELLED = "cancelled";

	private final HttpServer http;
	private final ExecutorService pool;
	private final String base;
	private final SecureRandom random = new SecureRandom();

	private final Map<Long, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Long> devices = new HashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, SmsBind> smsBinds = new HashMap<>();
	private final List<Question> questions = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, Long> pushTokens = new HashMap<>();
	private final Map<String, String> jiuxiuTokens = new HashMap<>();
	// clientId -> the channel its pay list offers as 话费支付
	private final Map<String, String> duandai = new HashMap<>();
	private final Map<String, JsonArray> pushFeedback = new HashMap<>();
	private final List<Map<String, String>> realLogs = new ArrayList<>();
	// The platform's diamond packs: id -> {name, price}
	private final Map<String, String[]> diamonds = new LinkedHashMap<>();
	// The pay type the platform set for a billing point (button id); "alritra" when none is set
	private final Map<String, String> payTypes = new HashMap<>();
	private static final String PROTOCOL_KEY = "com.alritra.gamesdk.protocol";
	private static final String GRAPH_HOST = "graph.facebook.com";
	// Facebook: access token -> the user it signs in, with the user's friends
	private final Map<String, FbUser> fbUsers = new HashMap<>();
	private long nextFbPhoto = 1;
	private long nextUid = 100001, nextOrder = 100001, nextQid = 1, nextFile = 1;
	private String publicKey;

	private static class Account {
		long id;
		String userName, mobile, email, snsId, snsToken, passwd, rawPasswd, authorCode, avatar = "";
		boolean guest;
		int changePwdCount;
		long diamonds;
		double lat = Double.NaN, lng = Double.NaN;
		final Set<String> devices = new HashSet<>();
		final Map<String, String> info = new LinkedHashMap<>();
		final Set<Long> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
		JsonArray contacts = new JsonArray();

		boolean has(String kind) {
			return kind.equals("id") || (kind.equals("mobile") ? mobile != null : email != null);
		}

		int userType() {
			return (guest && mobile == null && email == null && snsId == null ? 1 : 0) | (mobile != null ? 2 : 0)
					| (snsId != null ? 4 : 0) | (email != null ? 8 : 0);
		}

		String nick() {
			String n = info.get("nickName");
			return n != null && !n.isEmpty() ? n : userName;
		}
	}

	private static class Order {
		String id, kind, gameOrderId = "", prodId, prodName, appId, clientId, appInfo, payType = "", subPayType = "",
				status = UNPAID, cancelPayType = "", cancelReason = "", notice = "";
		long userId, consumed;
		int count;
		double unitPrice;

		double total() {
			return unitPrice * count;
		}
	}

	private static class FbUser {
		String id, name;
		JsonArray friends, invitable;
	}

	private static class SmsBind {
		long userId;
		String mobile;
	}

	private static class Question {
		String qid;
		long userId;
		final List<JsonObject> entries = new ArrayList<>();
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static class Upload {
		String filename;
		byte[] data;
	}

	/**
	 * Starts a server on an ephemeral loopback port.
	 */
	public static GameServer start() throws IOException {
		return new GameServer();
	}

	private GameServer() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "gameserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		// The server's dispatcher thread takes its daemon flag from the thread that starts it: started
		// from a daemon thread, a server that nobody stops does not keep the JVM alive.
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		String host = loopback.getHostAddress();
		base = "http://" + (loopback instanceof Inet6Address ? "[" + host + "]" : host) + ":" + port() + "/";
		// The game's diamond products (AlritraService.order), as the platform sells them.
		String[] ids = { "diamond_vietnam6", "diamond_vietnam12", "diamond_vietnam30", "diamond_vietnam50",
				"diamond_vietnam98", "diamond_vietnam488" };
		String[] prices = { "60", "120", "300", "500", "980", "4880" };
		for (int i = 0; i < ids.length; i++)
			diamonds.put(ids[i], new String[] { ids[i].substring("diamond_vietnam".length()) + "钻石", prices[i] });
	}

	/** "http://127.0.0.1:<port>/", the value for AlriTra.SERVER. */
	public String baseUrl() {
		return base;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "" : uri.getPath();
			if (path.startsWith("/"))
				path = path.substring(1);
			Map<String, String> p = new LinkedHashMap<>();
			form(uri.getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Upload upload = null;
			if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
				upload = multipart(body, type, p);
			else
				form(new String(body, StandardCharsets.UTF_8), p);
			Reply r;
			synchronized (this) {
				r = GRAPH_HOST.equals(uri.getHost()) ? graph(path, p)
						: upload != null ? json(upload(p, upload)) : route(uri.getHost(), path, p);
			}
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(r.body);
			}
		} catch (RuntimeException e) {
			byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, msg.length);
			ex.getResponseBody().write(msg);
		} finally {
			ex.close();
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty())
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Reads the text parts into p; returns the (last) file part, or an empty Upload when there is none.
	 */
	private static Upload multipart(byte[] body, String type, Map<String, String> p) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		Upload upload = new Upload();
		if (!m.find())
			return upload;
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2;
			int next = indexOf(body, delim, start), head = indexOf(body, headEnd, start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + headEnd.length, Math.max(head + headEnd.length, next - 2));
			String name = attribute(headers, "(?:^|[;\\s])name"), filename = attribute(headers, "filename");
			if (filename != null) {
				upload.filename = filename;
				upload.data = data;
			} else if (name != null) {
				p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
		return upload;
	}

	private static String attribute(String headers, String key) {
		Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static Reply json(JsonObject o) {
		return new Reply(200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(int status, String type, String s) {
		return new Reply(status, type + "; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- routing

	private Reply route(String host, String path, Map<String, String> p) {
		if (path.startsWith("files/")) {
			byte[] f = files.get(path.substring("files/".length()));
			return f == null ? text(404, "text/plain", "not found") : new Reply(200, contentType(path), f);
		}
		if ("cs.example".equals(host) && path.isEmpty())
			return text(200, "text/html",
					"<html><body><h3>客服中心</h3><p>常见问题请在“我要提问”中提交。</p></body></html>");
		if (path.equals("v1/pay/vnpt/callback"))
			return text(200, "text/plain", PAID.equals(status(order(p))) ? "success" : "error");
		if (path.endsWith("pay/googleiab/callback"))
			return json(googleiab(p));
		if (path.startsWith("v1/pay/") && path.endsWith("/callback"))
			return json(callback(p, path.split("/")[2]));
		if (path.equals("index.php/game/game_enter/get_user_info") || path.equals("9xiu/signin"))
			return json(jiuxiu(p, path.equals("9xiu/signin")));
		if (path.equals("open/v3/pay/page"))
			return page(p);
		JsonObject r = api(path, p);
		return r == null ? text(404, "text/plain", "not found: " + path) : json(r);
	}

	private JsonObject api(String path, Map<String, String> p) {
		return switch (path) {
		case "open/v3/user/loginByDevId", "open/v1/user/loginByGuest" -> guest(p, true);
		case "open/v1/user/getAccountByDevId" -> guest(p, false);
		case "open/v3/user/createAccount", "open/v1/user/registerTyId" ->
			session(newAccount(p, false, s(p, "passwd")));
		case "open/v3/user/loginByMobile", "open/v3/user/loginByTyID", "open/v3/user/loginByMail",
				"open/v3/user/loginByAccount", "open/v1/user/loginByMobile", "open/v1/user/loginByEmail",
				"open/v1/user/loginByTyId", "open/v1/user/loginByTyId2", "open/v1/user/loginByAccount" -> login(p);
		case "open/v3/user/processSnsId", "open/v3/user/loginBySnsID", "open/v3/user/bindBySnsId",
				"open/v1/user/loginBySnsIdNew" -> sns(p, path.endsWith("bindBySnsId"));
		case "open/v3/user/getSmsVerifyCode" -> smsCode(p);
		case "open/v3/user/bindMobileByVerifyCode" -> bindMobile(p);
		case "open/v3/user/setPasswdByVerifyCode" -> resetPassword(p);
		case "open/v3/user/getSmsBindCode", "open/v1/user/sms" -> smsBindCode(p);
		case "open/v3/user/checkSmsBind" -> checkSmsBind(p);
		case "sms/up" -> smsUp(p);
		case "open/v3/user/bindByEmail", "open/v1/user/bindEmail" -> bindEmail(p);
		case "open/v3/user/setPasswd", "open/v1/user/changeGuestPwd", "open/v1/user/changePwd" -> setPassword(p);
		case "open/v3/user/getUserInfo", "open/v3/user/setUserInfo" -> userInfo(p);
		case "open/v3/user/sendEmail" -> sendEmail(p);
		case "open/v3/user/renewAuthorCodeByTyId" -> renewAuthorCode(p);
		case "open/v3/user/reportLbs" -> reportLbs(p);
		case "open/v3/user/reportContacts" -> reportContacts(p);
		case "open/v3/user/getRank" -> rank(p);
		case "open/v3/user/setUserAvatar", "open/v3/user/uploadLifePhoto" ->
			picture(p, path.endsWith("setUserAvatar"));
		case "open/v3/pay/diamondlist" -> diamondList(p);
		case "open/v3/pay/charge" -> buyDiamond(p);
		case "open/v3/pay/consume" -> consume(p);
		case "open/v3/pay/querystatus" -> queryStatus(p);
		case "open/v3/pay/request", "v1/pay/charge" -> payRequest(p, path.startsWith("v1"));
		case "open/v3/pay/cancelorder" -> cancelOrder(p);
		case "open/v3/pay/mockpay" -> mockPay(p);
		case "open/v3/pay/lastorder" -> lastOrder(p);
		case "pay/duandai" -> {
			// The platform's setting of a client's pay list: only tests call this.
			duandai.put(s(p, "clientId"), s(p, "paytype"));
			yield reply(ok());
		}
		case "v1/pay/paytype/get" -> payType(p);
		case "v1/pay/paytype/set" -> setPayType(p);
		case "v1/pay/straight" -> straight(p);
		case "open/v3/friend/getFriends", "open/v3/friend/getFriendRequestList",
				"open/v3/friend/getNeighborsForInvite" -> players(p, path);
		case "open/v3/friend/getContactsForInvite" -> contactsForInvite(p);
		case "open/v3/friend/addFriend" -> addFriend(p);
		case "open/v3/friend/confirmFriendRequest" -> confirmFriend(p);
		case "open/v3/friend/delFriend" -> delFriend(p);
		case "open/v3/friend/addContactFriendInvite" -> contactInvite(p);
		case "open/v3/friend/mergeSnsFriends" -> mergeSnsFriends(p);
		case "open/v3/push/submitPushToken" -> pushToken(p);
		case "push/feedback", "push/feedbacks" -> pushFeedback(p, path.endsWith("feedbacks"));
		case "log/real" -> realLog(p);
		case "facebook/signin" -> fbSignIn(p);
		case "api/getData" -> askQuestion(p);
		case "api/getQuestionList" -> questionList(p);
		case "api/getQuestionInfo", "api/userComment", "api/reply" -> questionEntries(p, path);
		default -> null;
		};
	}

	// ---------------------------------------------------------------- replies and helpers

	private static JsonObject ok() {
		JsonObject r = new JsonObject();
		r.addProperty("code", 0);
		return r;
	}

	private static JsonObject reply(JsonObject result) {
		JsonObject o = new JsonObject();
		o.add("result", result);
		return o;
	}

	private static JsonObject fail(int code, String info) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("info", info);
		JsonObject o = reply(r);
		o.add("error", r.deepCopy());
		return o;
	}

	private static JsonObject noAuth() {
		return fail(4, "登录已失效，请重新登录");
	}

	/** The first of the keys with a value ("null" counts as none), or "". */
	private static String s(Map<String, String> p, String... keys) {
		for (String k : keys) {
			String v = p.get(k);
			if (has(v))
				return v;
		}
		return "";
	}

	private static boolean has(String v) {
		return v != null && !v.isEmpty() && !v.equals("null");
	}

	private static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static double dbl(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String token() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	// ---------------------------------------------------------------- accounts

	private static Set<String> deviceIds(Map<String, String> p) {
		Set<String> ids = new LinkedHashSet<>();
		for (String k : DEVICE_KEYS)
			if (has(p.get(k)))
				ids.add(p.get(k));
		if (ids.isEmpty())
			ids.add(ANONYMOUS_DEVICE);
		return ids;
	}

	private Account byDevice(Map<String, String> p) {
		for (String id : deviceIds(p)) {
			Long uid = devices.get(id);
			if (uid != null)
				return accounts.get(uid);
		}
		return null;
	}

	private Account newAccount(Map<String, String> p, boolean guest, String passwd) {
		Account a = new Account();
		a.id = nextUid++;
		a.userName = String.valueOf(a.id);
		a.guest = guest;
		if (has(passwd)) {
			a.passwd = passwd;
		} else {
			StringBuilder pw = new StringBuilder();
			for (int i = 0; i < 8; i++)
				pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
			a.rawPasswd = pw.toString();
			a.passwd = enc(a.rawPasswd);
		}
		for (String id : deviceIds(p)) {
			a.devices.add(id);
			devices.put(id, a.id);
		}
		accounts.put(a.id, a);
		return a;
	}

	/** The account of userId + authorCode, or of an authInfo that holds an authorCode; else null. */
	private Account auth(Map<String, String> p) {
		Account a = accounts.get(num(s(p, "userId")));
		if (a != null && a.authorCode != null && a.authorCode.equals(p.get("authorCode")))
			return a;
		String info = s(p, "authInfo");
		if (has(info))
			for (Account b : accounts.values())
				if (b.authorCode != null && info.contains(b.authorCode))
					return b;
		return null;
	}

	private JsonObject accountResult(Account a) {
		JsonObject r = ok();
		r.addProperty("userId", a.id);
		r.addProperty("userName", a.userName);
		r.addProperty("nickName", a.nick());
		r.addProperty("authorCode", a.authorCode);
		r.addProperty("authInfo", a.authorCode);
		r.addProperty("userType", a.userType());
		r.addProperty("bindMobile", a.mobile == null ? "" : a.mobile);
		r.addProperty("bindEmail", a.email == null ? "" : a.email);
		r.addProperty("snsId", a.snsId == null ? "" : a.snsId);
		r.addProperty("avatar", a.avatar);
		r.addProperty("changePwdCount", a.changePwdCount);
		if (a.rawPasswd != null) {
			r.addProperty("password", a.rawPasswd);
			r.addProperty("passwd", a.rawPasswd);
		}
		return r;
	}

	private JsonObject session(Account a) {
		a.authorCode = token();
		return reply(accountResult(a));
	}

	private JsonObject guest(Map<String, String> p, boolean create) {
		Account a = byDevice(p);
		if (a == null && !create)
			return fail(2, "该设备没有账号");
		return session(a != null ? a : newAccount(p, true, null));
	}

	private Account find(String kind, String v) {
		for (Account a : accounts.values()) {
			String own = kind.equals("mobile") ? a.mobile : kind.equals("mail") ? a.email : null;
			if (own != null && (v.equals(own) || v.equals(enc(own)))
					|| (kind.equals("id") && (v.equals(a.userName) || v.equals(enc(a.userName))
							|| v.equals(String.valueOf(a.id)) || v.equals(enc(String.valueOf(a.id))))))
				return a;
		}
		return null;
	}

	private JsonObject login(Map<String, String> p) {
		String kind, v;
		if (has(v = s(p, "mobile")))
			kind = "mobile";
		else if (has(v = s(p, "mail", "email")))
			kind = "mail";
		else if (has(v = s(p, "alritraId", "tyId", "userName", "account")))
			kind = "id";
		else
			return fail(1, "请输入账号");
		Account a = find(kind, v);
		if (a == null)
			return fail(2, "账号不存在");
		if (a.passwd == null || !a.passwd.equals(s(p, "passwd", "password")))
			return fail(3, "密码错误");
		return session(a);
	}

	/** A value as the protocol encodes it (AlriTraUtil.desEncodeString: DES/ECB, lowercase hex). */
	private static String enc(String plain) {
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(PROTOCOL_KEY.getBytes(StandardCharsets.UTF_8))));
			StringBuilder sb = new StringBuilder();
			for (byte b : c.doFinal(plain.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JsonObject sns(Map<String, String> p, boolean bind) {
		String snsId = s(p, "snsId");
		if (!has(snsId))
			return fail(1, "snsId不能为空");
		Account a = null;
		for (Account x : accounts.values())
			if (snsId.equals(x.snsId))
				a = x;
		if (a == null && bind) {
			a = auth(p);
			if (a == null)
				return noAuth();
			if (a.snsId != null)
				return fail(6, "该账号已绑定其他第三方账号");
		}
		if (a == null)
			a = newAccount(p, false, null);
		a.snsId = snsId;
		if (has(s(p, "snsToken")))
			a.snsToken = s(p, "snsToken");
		if (has(s(p, "name")) && !a.info.containsKey("nickName"))
			a.info.put("nickName", s(p, "name"));
		if (has(s(p, "url")))
			a.avatar = s(p, "url");
		return session(a);
	}

	private JsonObject smsCode(Map<String, String> p) {
		String mobile = s(p, "mobile");
		if (!has(mobile))
			return fail(1, "请输入手机号");
		String vcode = digits(6);
		smsCodes.put(mobile, vcode);
		Account a = auth(p);
		JsonObject r = ok();
		r.addProperty("info", "验证码已发送");
		r.addProperty("vcode", vcode);
		r.addProperty("mobile", mobile);
		r.addProperty("userId", a == null ? "" : String.valueOf(a.id));
		r.addProperty("clientId", s(p, "clientId"));
		r.addProperty("appId", s(p, "appId"));
		return reply(r);
	}

	/** null when the code sent for mobile matches (and is used up), else the error reply. */
	private JsonObject checkCode(String mobile, Map<String, String> p) {
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(s(p, "vcode", "verifyCode", "verifycode", "smsCode")))
			return fail(7, "验证码错误");
		smsCodes.remove(mobile);
		return null;
	}

	private Account owner(String kind, String v) {
		for (Account a : accounts.values())
			if (v.equals(kind.equals("mobile") ? a.mobile : a.email))
				return a;
		return null;
	}

	private void setPasswd(Account a, String passwd) {
		a.passwd = passwd;
		a.rawPasswd = null;
		a.changePwdCount++;
	}

	private JsonObject bindMobile(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String mobile = s(p, "mobile");
		Account other = owner("mobile", mobile);
		if (other != null && other != a)
			return fail(6, "该手机号已绑定其他账号");
		JsonObject bad = checkCode(mobile, p);
		if (bad != null)
			return bad;
		a.mobile = mobile;
		if (has(s(p, "passwd")))
			setPasswd(a, s(p, "passwd"));
		return reply(accountResult(a));
	}

	private JsonObject resetPassword(Map<String, String> p) {
		String mobile = s(p, "mobile");
		Account a = has(mobile) ? owner("mobile", mobile) : null;
		if (a == null)
			return fail(2, "该手机号未绑定账号");
		if (!has(s(p, "passwd")))
			return fail(1, "密码不能为空");
		JsonObject bad = checkCode(mobile, p);
		if (bad != null)
			return bad;
		setPasswd(a, s(p, "passwd"));
		return reply(accountResult(a));
	}

	private JsonObject smsBindCode(Map<String, String> p) {
		SmsBind b = new SmsBind();
		Account a = auth(p);
		b.userId = a == null ? 0 : a.id;
		String msg = "BD" + digits(8);
		smsBinds.put(msg, b);
		JsonObject r = ok();
		r.addProperty("smsPort", "10690000");
		r.addProperty("smsMsg", msg);
		return reply(r);
	}

	/** sms/up, the carrier's upstream SMS: only tests call this. */
	private JsonObject smsUp(Map<String, String> p) {
		SmsBind b = smsBinds.get(s(p, "content").trim());
		if (b == null)
			return fail(1, "无效的短信内容");
		if (!has(s(p, "mobile")))
			return fail(1, "缺少手机号");
		b.mobile = s(p, "mobile");
		return reply(ok());
	}

	/** A bind (logged in) or a one-key login (not logged in) is done once its SMS has come in. */
	private JsonObject checkSmsBind(Map<String, String> p) {
		SmsBind b = smsBinds.get(s(p, "smsMsg"));
		Account me = auth(p);
		if (b == null || (b.userId != 0 && (me == null || me.id != b.userId)))
			return fail(1, "无效的绑定请求");
		if (b.mobile == null)
			return fail(8, "尚未收到短信，请稍后再试");
		Account owner = owner("mobile", b.mobile);
		smsBinds.remove(s(p, "smsMsg"));
		if (b.userId != 0) {
			if (owner != null && owner != me)
				return fail(6, "该手机号已绑定其他账号");
			me.mobile = b.mobile;
			return reply(accountResult(me));
		}
		if (owner == null) {
			owner = newAccount(p, false, null);
			owner.mobile = b.mobile;
		}
		return session(owner);
	}

	private JsonObject bindEmail(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String mail = s(p, "mail", "email");
		if (!has(mail))
			return fail(1, "请输入邮箱");
		Account other = owner("mail", mail);
		if (other != null && other != a)
			return fail(6, "该邮箱已绑定其他账号");
		a.email = mail;
		if (has(s(p, "passwd")))
			setPasswd(a, s(p, "passwd"));
		return reply(accountResult(a));
	}

	private JsonObject setPassword(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String passwd = s(p, "passwd", "newPasswd"), old = s(p, "oldPasswd", "oldpasswd", "oldPwd");
		if (!has(passwd))
			return fail(1, "密码不能为空");
		if (a.passwd != null && has(old) && !old.equals(a.passwd))
			return fail(3, "原密码错误");
		setPasswd(a, passwd);
		JsonObject r = accountResult(a);
		r.addProperty("info", "密码设置成功");
		return reply(r);
	}

	private JsonObject userInfo(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		for (String k : INFO_KEYS)
			if (p.containsKey(k))
				a.info.put(k, p.get(k));
		JsonObject r = accountResult(a);
		for (String k : INFO_KEYS)
			r.addProperty(k, a.info.getOrDefault(k, k.equals("nickName") ? a.nick() : ""));
		return reply(r);
	}

	private JsonObject sendEmail(Map<String, String> p) {
		Account a = auth(p);
		JsonObject r = new JsonObject();
		// The caller compares code with the string "0".
		r.addProperty("code", a == null ? "4" : "0");
		r.addProperty("info", a == null ? "登录已失效，请重新登录" : "提交成功");
		if (a != null) {
			if (has(s(p, "truename")))
				a.info.put("trueName", s(p, "truename"));
			if (has(s(p, "mail")) && owner("mail", s(p, "mail")) == null)
				a.email = s(p, "mail");
			if (has(s(p, "mobile")))
				a.info.put("phoneNum", s(p, "mobile"));
		}
		return reply(r);
	}

	private JsonObject renewAuthorCode(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		a.authorCode = token();
		JsonObject r = ok();
		r.addProperty("userId", a.id);
		r.addProperty("authorCode", a.authorCode);
		return reply(r);
	}

	private JsonObject reportLbs(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		double lat = dbl(s(p, "latitude", "lat")), lng = dbl(s(p, "longitude", "lng", "lon"));
		if (Double.isNaN(lat) || Double.isNaN(lng))
			return fail(1, "位置信息有误");
		a.lat = lat;
		a.lng = lng;
		return reply(ok());
	}

	private JsonObject reportContacts(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		try {
			a.contacts = JsonParser.parseString(s(p, "contacts")).getAsJsonArray();
		} catch (RuntimeException e) {
			return fail(1, "联系人数据有误");
		}
		return reply(ok());
	}

	private JsonObject rank(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		List<Account> list = new ArrayList<>();
		for (Account a : accounts.values())
			if (!"friend".equals(s(p, "type")) || a == me || me.friends.contains(a.id))
				list.add(a);
		list.sort((x, y) -> Long.compare(y.diamonds, x.diamonds));
		long top = num(s(p, "topCount"));
		JsonArray data = new JsonArray();
		for (int i = 0; i < list.size() && (top < 0 || i < top); i++) {
			JsonObject row = player(list.get(i));
			row.addProperty("rank", i + 1);
			row.addProperty("score", list.get(i).diamonds);
			data.add(row);
		}
		JsonObject r = ok();
		r.addProperty("rankName", s(p, "rankName"));
		r.add("data", data);
		return reply(r);
	}

	private String storeFile(String name, byte[] data) {
		files.put(name, data);
		return base + "files/" + name;
	}

	private JsonObject picture(Map<String, String> p, boolean avatar) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String data = s(p, "data", "photoContent"), url = s(p, "url");
		if (has(data)) {
			try {
				url = storeFile((avatar ? "avatar_" : "life_") + a.id + "_" + nextFile++ + (avatar ? ".png" : ".jpg"),
						Base64.getMimeDecoder().decode(data));
			} catch (IllegalArgumentException e) {
				return fail(1, "图片数据有误");
			}
		}
		if (!has(url))
			return fail(1, "没有图片");
		if (avatar)
			a.avatar = url;
		JsonObject r = ok();
		r.addProperty("url", url);
		r.addProperty("avatar", a.avatar);
		return reply(r);
	}

	private JsonObject upload(Map<String, String> p, Upload u) {
		if (u.data == null)
			return fail(1, "没有图片");
		String name = u.filename.replaceAll(".*[/\\\\]", "");
		if (name.isEmpty())
			name = "upload_" + nextFile++;
		String url = storeFile(name, u.data);
		Account a = accounts.get(num(s(p, "accountId")));
		if (a != null && a.authorCode != null && a.authorCode.equals(p.get("fullSession"))) {
			a.avatar = url;
			a.info.put("avatarType", s(p, "avatarType"));
		}
		JsonObject r = ok();
		r.addProperty("url", url);
		return reply(r);
	}

	// ---------------------------------------------------------------- orders

	private Order newOrder(Account a, Map<String, String> p, String kind, String prodId, String prodName, int count,
			double unitPrice) {
		Order o = new Order();
		o.id = "PO" + nextOrder++;
		o.kind = kind;
		o.userId = a.id;
		o.appId = s(p, "appId");
		o.clientId = s(p, "clientId");
		o.appInfo = p.getOrDefault("appInfo", "");
		o.prodId = prodId;
		o.prodName = prodName;
		o.count = count;
		o.unitPrice = unitPrice;
		orders.put(o.id, o);
		return o;
	}

	private Order order(Map<String, String> p) {
		String id = s(p, "platformOrderId", "orderPlatformId", "orderId");
		Order o = orders.get(id);
		if (o == null && has(id))
			for (Order x : orders.values())
				if (id.equals(x.gameOrderId))
					o = x;
		return o;
	}

	private static String status(Order o) {
		return o == null ? null : o.status;
	}

	private JsonObject orderResult(Order o) {
		Account a = accounts.get(o.userId);
		JsonObject r = ok();
		r.addProperty("platformOrderId", o.id);
		r.addProperty("orderPlatformId", o.id);
		r.addProperty("userId", o.userId);
		r.addProperty("appId", Math.max(0, num(o.appId)));
		r.addProperty("clientId", o.clientId);
		r.addProperty("appInfo", o.appInfo);
		r.addProperty("diamondId", o.prodId);
		r.addProperty("diamondName", o.prodName);
		r.addProperty("diamondCount", String.valueOf(o.count));
		r.addProperty("diamondPrice", fmt(o.total()));
		r.addProperty("diamondsPerUnit", o.unitPrice);
		r.addProperty("chargeTotal", (long) Math.ceil(o.total()));
		r.addProperty("prodId", o.prodId);
		r.addProperty("prodName", o.prodName);
		r.addProperty("prodCount", String.valueOf(o.count));
		r.addProperty("prodPrice", fmt(o.unitPrice));
		r.addProperty("consumeCoin", String.valueOf(o.consumed));
		r.addProperty("leftCoin", String.valueOf(a == null ? 0 : a.diamonds));
		return r;
	}

	private JsonObject diamondList(Map<String, String> p) {
		if (auth(p) == null)
			return noAuth();
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String[]> e : diamonds.entrySet()) {
			JsonObject d = new JsonObject();
			d.addProperty("diamondId", e.getKey());
			d.addProperty("diamondName", e.getValue()[0]);
			d.addProperty("diamondPrice", e.getValue()[1]);
			d.addProperty("diamondsPerUnit", num(e.getValue()[1]));
			list.add(d);
		}
		JsonObject r = ok();
		r.add("diamonds", list);
		return reply(r);
	}

	private JsonObject buyDiamond(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String id = s(p, "diamondId");
		String[] listed = diamonds.get(id);
		int count = (int) num(s(p, "diamondCount"));
		double price = listed != null ? dbl(listed[1]) : dbl(s(p, "diamondPrice"));
		if (!has(id) || count <= 0 || !(price > 0))
			return fail(1, "商品参数错误");
		Order o = newOrder(a, p, "buy", id, listed != null ? listed[0] : s(p, "diamondName"), count, price);
		return charge(o, p);
	}

	private JsonObject consume(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		int count = (int) num(s(p, "prodCount"));
		double price = dbl(s(p, "prodPrice"));
		if (!has(s(p, "prodId")) || count <= 0 || !(price >= 0))
			return fail(1, "商品参数错误");
		long cost = (long) Math.ceil(price * count);
		boolean withPayType = has(s(p, "payType"));
		if (!withPayType && a.diamonds < cost && !"1".equals(s(p, "mustcharge")))
			return fail(9, "钻石余额不足");
		Order o = newOrder(a, p, "consume", s(p, "prodId"), s(p, "prodName"), count, price);
		o.gameOrderId = s(p, "prodOrderId");
		if (withPayType || a.diamonds < cost) {
			o.payType = s(p, "payType");
			o.subPayType = s(p, "sub_paytype");
			return charge(o, p);
		}
		a.diamonds -= cost;
		o.consumed = cost;
		o.status = PAID;
		JsonObject r = orderResult(o);
		r.addProperty("info", "购买成功");
		JsonObject out = reply(r);
		out.addProperty("cmd", "consume");
		return out;
	}

	/**
	 * cmd "charge": the pay method is the request's payType, else the first channel in payInfo, else
	 * the list the SDK's own pay screen offers.
	 */
	private JsonObject charge(Order o, Map<String, String> p) {
		if (!has(o.payType)) {
			try {
				for (String channel : JsonParser.parseString(s(p, "payInfo")).getAsJsonObject().keySet()) {
					o.payType = channel;
					break;
				}
			} catch (RuntimeException e) {
				// no channel registered
			}
		}
		JsonObject r = orderResult(o);
		if (has(o.payType)) {
			r.addProperty("chargeType", o.payType);
			r.add("chargeData", chargeData(o));
			if (o.payType.equals("qq.goods")) {
				// Tencent's pay takes the order's token URL and the goods image.
				r.addProperty("url", "/v1/r/" + o.appId + "/mobile_goods_info?token_id=" + o.id);
				r.addProperty("image", goodsImage());
			}
			if (has(o.subPayType))
				r.addProperty("sub_paytype", o.subPayType);
		} else {
			r.add("chargeCategories", categories(o));
		}
		JsonObject out = reply(r);
		out.addProperty("cmd", "charge");
		return out;
	}

	/** A 32 x 32 PNG of one colour, Base64. */
	private static String goodsImage() {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 32 * 32; i++)
			img.setRGB(i % 32, i / 32, 0x2E7D32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	private JsonArray categories(Order o) {
		String[][] rows = { { "CAT_ALIPAY", "alipay", "支付宝" }, { "CAT_WEIXIN", "wxpay", "微信支付" },
				{ "CAT_DEBIT_CARD", "yee2.debitcard", "储蓄卡" }, { "CAT_CREDIT_CARD", "yee2.creditcard", "信用卡" },
				{ "CAT_PHONECHARGE_CARD", null, "手机充值卡" },
				{ "CAT_JUNNET_CARD", "yee.card", "骏网一卡通" }, { "CAT_DUANDAI", "sms", "话费支付" } };
		JsonArray list = new JsonArray();
		// Six at most (the pay panel has room for three rows of two): phone-bill pay for orders of
		// up to 100 yuan, the credit card in its place above that.
		String leftOut = o.total() <= 100 ? "CAT_CREDIT_CARD" : "CAT_DUANDAI";
		for (String[] row : rows) {
			if (row[0].equals(leftOut))
				continue;
			JsonObject c = new JsonObject();
			c.addProperty("category", row[0]);
			if (row[1] == null) {
				JsonArray cards = new JsonArray();
				cards.add("yee.card.szx");
				cards.add("yee.card.unicom");
				cards.add("yee.card.telecom");
				c.add("paytype", cards);
			} else {
				c.addProperty("paytype", row[1]);
			}
			String channel = duandai.get(o.clientId);
			if (row[0].equals("CAT_DUANDAI") && has(channel)) {
				o.payType = channel;
				c.addProperty("paytype", channel);
				c.add("payData", chargeData(o));
			} else if (row[0].equals("CAT_DUANDAI")) {
				JsonObject sms = new JsonObject();
				sms.addProperty("type", "1");
				sms.addProperty("smsPort", "10690001");
				sms.addProperty("smsMsg", "PAY" + o.id);
				sms.addProperty("payMsg", "");
				JsonObject payData = new JsonObject();
				payData.add("smsPayinfo", sms);
				c.add("payData", payData);
			}
			c.addProperty("desc", row[2]);
			c.addProperty("summary", fmt(o.total()) + "元");
			c.addProperty("tag", "");
			c.addProperty("tagurl", "");
			list.add(c);
		}
		return list;
	}

	private JsonObject chargeData(Order o) {
		Account a = accounts.get(o.userId);
		String total = fmt(o.total());
		JsonObject d = new JsonObject();
		d.addProperty("issms", "0");
		d.addProperty("msgOrderCode", o.prodId);
		d.addProperty("orderPhone", "10690001");
		d.addProperty("orderVerifyPhone", "");
		d.addProperty("orderChannel", o.clientId);
		d.addProperty("orderProdCode", o.prodId);
		d.addProperty("orderProdName", o.prodName);
		d.addProperty("orderPlatformId", o.id);
		d.addProperty("mPropsId", o.prodId);
		d.addProperty("oppoCount", String.valueOf(o.count));
		d.addProperty("oppoProdName", o.prodName);
		d.addProperty("vivoOrder", o.id);
		d.addProperty("vivoSignature", md5(o.id + total));
		d.addProperty("amount", total);
		d.addProperty("rate", "1");
		d.addProperty("productId", o.prodId);
		d.addProperty("productName", o.prodName);
		d.addProperty("productDesc", o.prodName);
		d.addProperty("notifyUrl", base + "v1/pay/" + o.payType + "/callback");
		d.addProperty("userID", String.valueOf(o.userId));
		d.addProperty("applicationID", o.appId);
		d.addProperty("requestId", o.id);
		d.addProperty("userName", a == null ? "" : a.userName);
		d.addProperty("sign", md5(o.id + o.prodId + total));
		d.addProperty("publicKey", publicKey());
		d.addProperty("orderGoogleIABCode", o.prodId);
		return d;
	}

	private String publicKey() {
		if (publicKey == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				publicKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return publicKey;
	}

	private JsonObject queryStatus(Map<String, String> p) {
		Order o = order(p);
		if (o == null) {
			// Not a failed payment: the poll is told to stop.
			JsonObject out = fail(5, "订单不存在");
			out.getAsJsonObject("result").addProperty("action", "");
			out.getAsJsonObject("result").addProperty("stopquery", "1");
			return out;
		}
		JsonObject r = orderResult(o);
		r.addProperty("status", o.status);
		r.addProperty("action", o.status.equals(PAID) ? "success" : o.status.equals(CANCELLED) ? "fail" : "wait");
		r.addProperty("info",
				o.status.equals(PAID) ? "支付成功" : o.status.equals(CANCELLED) ? "订单已取消" : "订单尚未支付");
		r.addProperty("stopquery", "0");
		return reply(r);
	}

	/** Both pay-request URLs; v1 (the old pay) finds or makes the order from the game's orderId. */
	private JsonObject payRequest(Map<String, String> p, boolean v1) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		String type = s(p, "chargeType", "payType");
		boolean card = p.containsKey("card_number") || type.startsWith("yee.card");
		Order o = order(p);
		if (o == null && v1) {
			double price = dbl(s(p, "orderPrice"));
			if (!has(s(p, "orderId")) || !(price > 0))
				return fail(1, "订单参数错误");
			o = newOrder(a, p, "v1", s(p, "prodId"), s(p, "orderName"), 1, price);
			o.gameOrderId = s(p, "orderId");
		}
		String error = o == null || o.userId != a.id ? "订单不存在"
				: o.status.equals(PAID) ? "订单已支付" : o.status.equals(CANCELLED) ? "订单已取消" : null;
		if (error != null) {
			if (!card) {
				// No "result": the Gson callers see a failed request.
				JsonObject out = new JsonObject();
				JsonObject e = new JsonObject();
				e.addProperty("code", 5);
				e.addProperty("info", error);
				out.add("error", e);
				return out;
			}
			JsonObject out = fail(12, error);
			out.getAsJsonObject("result").addProperty("status", "12");
			return out;
		}
		o.payType = type;
		JsonObject r = orderResult(o);
		r.addProperty("chargeType", type);
		r.addProperty("payType", type);
		if (type.contains("yee2") || type.contains("mo9") || (!card && !type.contains("ali") && !type.equals("wxpay"))) {
			JsonObject payData = new JsonObject();
			payData.addProperty("openurl", base + "open/v3/pay/page?platformOrderId=" + o.id);
			r.add("payData", payData);
		} else if (card) {
			double amount = dbl(s(p, "card_amount"));
			String status = !has(s(p, "card_number")) || !has(s(p, "card_pwd")) ? "12"
					: !(amount >= o.total()) ? "11" : "0";
			r.addProperty("status", status);
			if (!status.equals("0")) {
				String info = status.equals("12") ? "卡号或密码不能为空" : "充值卡面额不足";
				r.addProperty("code", Integer.parseInt(status));
				r.addProperty("info", info);
				JsonObject out = reply(r);
				out.add("error", fail(Integer.parseInt(status), info).get("error"));
				return out;
			}
			r.addProperty("info", "充值卡已提交，等待确认");
		} else if (type.equals("wxpay")) {
			JsonObject wx = new JsonObject();
			String nonce = token(), time = String.valueOf(System.currentTimeMillis() / 1000);
			wx.addProperty("appid", s(p, "wxappId"));
			wx.addProperty("partnerid", "stand-in");
			wx.addProperty("prepayid", "wx" + o.id);
			wx.addProperty("package", "Sign=WXPay");
			wx.addProperty("noncestr", nonce);
			wx.addProperty("timestamp", time);
			wx.addProperty("sign", md5(o.id + nonce + time).toUpperCase());
			r.add("payData", wx);
		} else {
			r.addProperty("payData", "out_trade_no=\"" + o.id + "\"&subject=\"" + o.prodName + "\"&total_fee=\""
					+ fmt(o.total()) + "\"&notify_url=\"" + base + "v1/pay/alipay/callback\"");
		}
		return reply(r);
	}

	private Reply page(Map<String, String> p) {
		Order o = order(p);
		if (o == null)
			return text(404, "text/html", "<html><body>订单不存在</body></html>");
		return text(200, "text/html", "<html><body><h3>" + o.prodName + "</h3><p>订单 " + o.id + " 金额 "
				+ fmt(o.total()) + " 元：" + (o.status.equals(PAID) ? "已支付" : "待支付") + "</p></body></html>");
	}

	private JsonObject cancelOrder(Map<String, String> p) {
		Order o = order(p);
		if (o == null)
			return fail(5, "订单不存在");
		if (o.status.equals(PAID))
			return fail(10, "订单已支付");
		o.status = CANCELLED;
		o.cancelPayType = p.getOrDefault("payType", "");
		o.cancelReason = s(p, "reason");
		JsonObject r = ok();
		r.addProperty("platformOrderId", o.id);
		return reply(r);
	}

	/** open/v3/pay/mockpay pays an order: only tests call this. */
	private JsonObject mockPay(Map<String, String> p) {
		Order o = order(p);
		if (o == null)
			return fail(5, "订单不存在");
		if (o.status.equals(CANCELLED))
			return fail(11, "订单已取消");
		if (o.status.equals(UNPAID)) {
			o.status = PAID;
			Account a = accounts.get(o.userId);
			// A paid diamond order adds its price to the balance (one diamond per unit of price).
			if (o.kind.equals("buy") && a != null)
				a.diamonds += (long) Math.ceil(o.total());
		}
		JsonObject r = orderResult(o);
		r.addProperty("status", o.status);
		r.addProperty("info", "支付成功");
		return reply(r);
	}

	/** open/v3/pay/lastorder, the platform's order list: only tests call this. */
	private JsonObject lastOrder(Map<String, String> p) {
		Order last = null;
		for (Order o : orders.values())
			if (String.valueOf(o.userId).equals(s(p, "userId")))
				last = o;
		if (last == null)
			return fail(5, "订单不存在");
		JsonObject r = orderResult(last);
		r.addProperty("status", last.status);
		r.addProperty("chargeType", last.payType);
		r.addProperty("cancelPayType", last.cancelPayType);
		r.addProperty("cancelReason", last.cancelReason);
		r.addProperty("notice", last.notice);
		return reply(r);
	}

	/** The 9xiu user service (plain JSON, not the platform's envelope) and the 9xiu app's sign-in. */
	private JsonObject jiuxiu(Map<String, String> p, boolean signIn) {
		JsonObject r = new JsonObject();
		// 9xiu/signin, the 9xiu app signing a player in: only tests call this.
		if (signIn)
			jiuxiuTokens.put(s(p, "access_token"), s(p, "uid"));
		String uid = jiuxiuTokens.get(s(p, "access_token"));
		r.addProperty("code", uid != null ? 200 : 401);
		if (uid != null)
			r.addProperty("data", uid);
		return r;
	}

	private JsonObject payType(Map<String, String> p) {
		if (auth(p) == null)
			return noAuth();
		String[] d = diamonds.get(s(p, "buttonId"));
		if (d == null)
			return fail(1, "计费点不存在");
		JsonObject r = ok();
		r.addProperty("payType", payTypes.getOrDefault(s(p, "buttonId"), "alritra"));
		r.addProperty("price", d[1]);
		return reply(r);
	}

	/** v1/pay/paytype/set, the platform's billing-point setup: only tests call this. */
	private JsonObject setPayType(Map<String, String> p) {
		if (!diamonds.containsKey(s(p, "buttonId")) || !has(s(p, "payType")))
			return fail(1, "计费点不存在");
		payTypes.put(s(p, "buttonId"), s(p, "payType"));
		return reply(ok());
	}

	private JsonObject straight(Map<String, String> p) {
		Account a = auth(p);
		if (a == null)
			return noAuth();
		double price = dbl(s(p, "orderPrice"));
		if (!(price > 0))
			return fail(1, "订单参数错误");
		Order o = order(p);
		if (o == null) {
			o = newOrder(a, p, "v1", s(p, "prodId"), s(p, "orderName"), 1, price);
			o.gameOrderId = s(p, "orderId");
		}
		o.payType = s(p, "payType");
		JsonObject errorInfo = new JsonObject();
		boolean hasCode = has(s(p, "360snscode"));
		errorInfo.addProperty("error_code", hasCode ? 0 : 1);
		errorInfo.addProperty("error_msg", hasCode ? "" : "缺少360snscode");
		JsonObject payData = new JsonObject();
		payData.add("error_info", errorInfo);
		payData.addProperty("access_token", hasCode ? md5(s(p, "360snscode") + o.id) : "");
		payData.addProperty("notify_uri", base + "v1/pay/360/callback");
		JsonObject r = orderResult(o);
		r.addProperty("charge", (long) Math.ceil(o.total()));
		r.add("payData", payData);
		return reply(r);
	}

	/** Channel notifications confirm an order; only mockpay pays one. */
	private JsonObject callback(Map<String, String> p, String channel) {
		Order o = order(p);
		if (o != null)
			o.notice = channel;
		if (o == null) {
			JsonObject out = fail(5, "订单不存在");
			out.getAsJsonObject("result").addProperty("orderPlatformId", s(p, "platformOrderId", "orderPlatformId", "orderId"));
			return out;
		}
		JsonObject r = ok();
		r.addProperty("code", o.status.equals(PAID) ? 0 : 1);
		r.addProperty("orderPlatformId", o.id);
		r.addProperty("platformOrderId", o.id);
		r.addProperty("status", o.status);
		return reply(r);
	}

	private JsonObject googleiab(Map<String, String> p) {
		JsonObject r = new JsonObject();
		if ("getKey".equals(s(p, "action"))) {
			r.addProperty("state", "success");
			r.addProperty("publicKey", publicKey());
			return r;
		}
		Order o = order(p);
		boolean paid = o != null && o.status.equals(PAID);
		r.addProperty("state", paid ? "success" : "fail");
		r.addProperty("platformOrderId", o == null ? "" : o.id);
		r.addProperty("info", paid ? "" : o == null ? "订单不存在" : "订单尚未支付");
		return r;
	}

	// ---------------------------------------------------------------- friends

	private JsonObject player(Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", String.valueOf(a.id));
		o.addProperty("nick", a.nick());
		o.addProperty("avatar", a.avatar);
		return o;
	}

	private JsonObject players(Map<String, String> p, String path) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		List<Account> list = new ArrayList<>();
		if (path.endsWith("getFriends")) {
			for (long id : me.friends)
				list.add(accounts.get(id));
		} else if (path.endsWith("getFriendRequestList")) {
			for (long id : me.requests)
				list.add(accounts.get(id));
		} else {
			if (Double.isNaN(me.lat))
				return fail(1, "请先上报位置");
			for (Account a : accounts.values())
				if (a != me && !Double.isNaN(a.lat) && !me.friends.contains(a.id))
					list.add(a);
			list.sort((x, y) -> Double.compare(distance(me, x), distance(me, y)));
		}
		JsonArray data = new JsonArray();
		for (Account a : list) {
			JsonObject row = player(a);
			if (!Double.isNaN(a.lat) && !Double.isNaN(me.lat))
				row.addProperty("distance", Math.round(distance(me, a) * 10) / 10.0);
			data.add(row);
		}
		JsonObject r = ok();
		r.add("data", data);
		return reply(r);
	}

	/** km, haversine */
	private static double distance(Account a, Account b) {
		double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private JsonObject contactsForInvite(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		JsonArray data = new JsonArray();
		for (JsonElement e : me.contacts) {
			if (!e.isJsonObject())
				continue;
			JsonObject c = e.getAsJsonObject().deepCopy();
			String mobile = c.has("mobile") ? c.get("mobile").getAsString() : "";
			Account user = has(mobile) ? owner("mobile", mobile) : null;
			c.addProperty("uid", user == null ? "" : String.valueOf(user.id));
			data.add(c);
		}
		JsonObject r = ok();
		r.add("data", data);
		return reply(r);
	}

	private static JsonObject done(String info) {
		JsonObject r = ok();
		r.addProperty("info", info);
		return reply(r);
	}

	private JsonObject addFriend(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		Account other = accounts.get(num(s(p, "friend_uid")));
		if (other == null || other == me)
			return fail(2, "用户不存在");
		if (me.friends.contains(other.id))
			return fail(1, "你们已经是好友");
		if (me.requests.remove(other.id)) {
			me.friends.add(other.id);
			other.friends.add(me.id);
			return done("已添加好友");
		}
		other.requests.add(me.id);
		return done("好友请求已发送");
	}

	private JsonObject confirmFriend(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		Account other = accounts.get(num(s(p, "friend_uid")));
		if (other == null || !me.requests.remove(other.id))
			return fail(1, "没有该好友请求");
		if (!"1".equals(s(p, "is_agree")))
			return done("已拒绝好友请求");
		me.friends.add(other.id);
		other.friends.add(me.id);
		return done("已添加好友");
	}

	private JsonObject delFriend(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		Account other = accounts.get(num(s(p, "friend_uid")));
		if (other == null || !me.friends.remove(other.id))
			return fail(1, "对方不是你的好友");
		other.friends.remove(me.id);
		return done("删除成功");
	}

	private JsonObject contactInvite(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		String mobile = s(p, "mobile");
		if (!has(mobile))
			return fail(1, "请输入手机号");
		Account user = owner("mobile", mobile);
		if (user != null && user != me && !me.friends.contains(user.id))
			user.requests.add(me.id);
		return done("邀请已发送");
	}

	private JsonObject mergeSnsFriends(Map<String, String> p) {
		Account me = auth(p);
		if (me == null)
			return noAuth();
		int merged = 0;
		try {
			for (JsonElement e : JsonParser.parseString(s(p, "sns_friends")).getAsJsonArray()) {
				JsonObject f = e.getAsJsonObject();
				String uid = f.has("uid") ? f.get("uid").getAsString() : "";
				String phone = f.has("phone") ? f.get("phone").getAsString() : "";
				for (Account a : accounts.values())
					if (a != me && ((has(uid) && uid.equals(a.snsId)) || (has(phone) && phone.equals(a.mobile)))
							&& me.friends.add(a.id)) {
						a.friends.add(me.id);
						merged++;
					}
			}
		} catch (RuntimeException e) {
			return fail(1, "好友数据有误");
		}
		JsonObject r = ok();
		r.addProperty("merged", merged);
		return reply(r);
	}

	private JsonObject pushToken(Map<String, String> p) {
		if (!has(s(p, "token")))
			return fail(1, "缺少token");
		Account a = auth(p);
		pushTokens.put(s(p, "token"), a == null ? 0L : a.id);
		return reply(ok());
	}

	private JsonObject pushFeedback(Map<String, String> p, boolean read) {
		if (!has(s(p, "typushid")))
			return fail(1, "缺少typushid");
		JsonArray data = pushFeedback.computeIfAbsent(s(p, "typushid"), k -> new JsonArray());
		JsonObject r = ok();
		if (read) {
			// push/feedbacks: only tests call this.
			r.add("data", data.deepCopy());
		} else {
			JsonObject row = new JsonObject();
			row.addProperty("action", s(p, "action"));
			row.addProperty("uid", s(p, "uid"));
			data.add(row);
		}
		return reply(r);
	}

	/** log/real: only tests call this. */
	private JsonObject realLog(Map<String, String> p) {
		realLogs.add(p);
		JsonObject r = ok();
		r.addProperty("count", realLogs.size());
		return reply(r);
	}

	// ---------------------------------------------------------------- Facebook (graph.facebook.com)

	/**
	 * facebook/signin, Facebook signing a player in: only tests call this. The token (access_token)
	 * then stands for the user (id, name) with friends and invitable_friends (JSON arrays).
	 */
	private JsonObject fbSignIn(Map<String, String> p) {
		FbUser u = new FbUser();
		u.id = s(p, "id");
		u.name = s(p, "name");
		u.friends = JsonParser.parseString(p.getOrDefault("friends", "[]")).getAsJsonArray();
		u.invitable = JsonParser.parseString(p.getOrDefault("invitable_friends", "[]")).getAsJsonArray();
		fbUsers.put(s(p, "access_token"), u);
		return reply(ok());
	}

	/**
	 * The Graph API paths the Facebook SDK asks for the player ("v2.2/me", "v2.2/me/friends",
	 * "v2.2/me/invitable_friends", a photo posted to "v2.2/me/photos"), answered for a signed-in
	 * token; any other token is refused as Facebook refuses one. Other paths are not found.
	 */
	private Reply graph(String path, Map<String, String> p) {
		path = path.replaceFirst("^v[0-9.]+/", "");
		if (!Arrays.asList("me", "me/friends", "me/invitable_friends", "me/photos").contains(path))
			return text(404, "text/plain", "not found: " + path);
		FbUser u = fbUsers.get(s(p, "access_token"));
		JsonObject r = new JsonObject();
		if (u == null) {
			// Refused as Facebook refuses a token it does not know.
			JsonObject e = new JsonObject();
			e.addProperty("message", "Invalid OAuth access token.");
			e.addProperty("type", "OAuthException");
			e.addProperty("code", 190);
			r.add("error", e);
			return new Reply(400, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Only id and name come back, and any fields parameter is ignored, whereas the Graph API
		// honours fields when choosing what it returns for a user.
		if (path.equals("me")) {
			r.addProperty("id", u.id);
			r.addProperty("name", u.name);
		} else if (path.equals("me/photos")) {
			r.addProperty("id", String.valueOf(nextFbPhoto));
			r.addProperty("post_id", u.id + "_" + nextFbPhoto++);
		} else {
			// The reply carries only the data array, a copy of what facebook/signin registered,
			// with no paging or summary objects such as the Graph API sends with these edges.
			r.add("data", (path.equals("me/friends") ? u.friends : u.invitable).deepCopy());
		}
		return json(r);
	}

	// ---------------------------------------------------------------- customer service (cs.example)

	private static JsonObject cs(String retcode, String retmsg) {
		JsonObject r = new JsonObject();
		r.addProperty("retcode", retcode);
		r.addProperty("retmsg", retmsg);
		return r;
	}

	private static JsonObject entry(String content, String qtime) {
		JsonObject e = new JsonObject();
		e.addProperty("content", content);
		e.addProperty("qtime", has(qtime) ? qtime : String.valueOf(System.currentTimeMillis()));
		e.addProperty("reply", "");
		return e;
	}

	private JsonObject askQuestion(Map<String, String> p) {
		if (!"5".equals(s(p, "type")))
			return cs("0", "不支持的类型");
		if (!has(s(p, "content")))
			return cs("0", "问题内容不能为空");
		Question q = new Question();
		q.qid = String.valueOf(nextQid++);
		q.userId = num(s(p, "userid"));
		JsonObject first = entry(s(p, "content"), s(p, "qtime"));
		first.addProperty("phone", s(p, "phone"));
		q.entries.add(first);
		questions.add(q);
		JsonObject r = cs("1", "提交成功");
		r.addProperty("qid", q.qid);
		return r;
	}

	private JsonObject questionList(Map<String, String> p) {
		long uid = num(s(p, "userid"));
		JsonArray data = new JsonArray();
		for (int i = questions.size() - 1; i >= 0; i--) {
			Question q = questions.get(i);
			if (q.userId != uid)
				continue;
			JsonObject row = new JsonObject();
			row.addProperty("qid", q.qid);
			row.addProperty("content", q.entries.get(0).get("content").getAsString());
			row.addProperty("qtime", q.entries.get(0).get("qtime").getAsString());
			String reply = "";
			for (JsonObject e : q.entries)
				if (!e.get("reply").getAsString().isEmpty())
					reply = e.get("reply").getAsString();
			row.addProperty("reply", reply);
			data.add(row);
		}
		JsonObject r = cs("1", "");
		r.add("data", data);
		return r;
	}

	/** getQuestionInfo reads, userComment adds an entry, reply (the support staff) answers the open one. */
	private JsonObject questionEntries(Map<String, String> p, String path) {
		Question q = null;
		for (Question x : questions)
			if (x.qid.equals(s(p, "qid")))
				q = x;
		if (q == null)
			return cs("0", "问题不存在");
		String content = s(p, "content");
		if (!path.endsWith("getQuestionInfo") && !has(content))
			return cs("0", "内容不能为空");
		if (path.endsWith("userComment")) {
			q.entries.add(entry(content, null));
		} else if (path.endsWith("reply")) {
			// api/reply, the support staff: only tests call this.
			JsonObject open = q.entries.get(q.entries.size() - 1);
			for (JsonObject e : q.entries)
				if (e.get("reply").getAsString().isEmpty()) {
					open = e;
					break;
				}
			open.addProperty("reply", content);
		}
		JsonArray data = new JsonArray();
		for (JsonObject e : q.entries)
			data.add(e.deepCopy());
		JsonObject r = cs("1", "");
		r.addProperty("qid", q.qid);
		r.add("data", data);
		return r;
	}
}
