package com.pd.d5home.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for the D5 Home REST backend (the host RestApi names, port 8002) for the start and the
 * tests. It holds everything in memory: accounts (phone, password, the three switches, session
 * code, avatar, push id), families with their creator and the remark names members give each
 * other, pending invitations, posts, photos, uploaded files, SOS records, location tracks and
 * app-use reports, system messages, the pushes the backend would send, feedback, plugs with their
 * control records and energy evaluations. Every reply is computed from that state and the request.
 * <p>
 * Endpoints, as the app calls them:
 * GET /tpf_inter?data=&lt;JSON&gt; (user and family methods), GET /tml_inter/n3a/index?data=&lt;JSON&gt;
 * (plug methods 100, 101, 102, 105, 109, 110), POST /tml_inter/n2a/index/ (multipart 20, 22, 25,
 * 37; form 29, 32, 103), GET /&lt;file&gt; (an uploaded file; upload replies name it by this path).
 * A request names its method in nns_method; a method sent to another endpoint gets 404. Replies
 * are JSON with "status" a string: "111" success, else an error number of util.ErrorMessages
 * (1002 when nns_author_code is not the session of the user the request names).
 */
public class BackendServer {

	private static final String OK = "111";
	private static final int PAGE = 10;
	/** nns_type of 16 that accepts an invitation: the push dialog's OK button sends "0", its cancel "1". */
	private static final String ACCEPT = "0";

	/** One account. family is the id of the family it belongs to; every account has one. */
	public static class User {
		public String id, phone, pwd = "", head = "", code = "", tag = "", model = "", pushId = "", device = "";
		public String callback = "1", trace = "1", trajectory = "1";
		public int family;
		public final List<JsonObject> tracks = new ArrayList<>(), uses = new ArrayList<>(), sysMsgs = new ArrayList<>(),
				pushes = new ArrayList<>(), feedback = new ArrayList<>();
	}

	/** One part of a multipart body: a text field when file is null. */
	private static class Part {
		final String file;
		final byte[] data;

		Part(String file, byte[] data) {
			this.file = file;
			this.data = data;
		}
	}

	private final HttpServer http;
	private final String host;
	private int seq = 10000;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<Integer, String> owners = new HashMap<>();
	private final Map<String, String> remarks = new HashMap<>();
	private final Set<String> invites = new HashSet<>();
	private final List<JsonObject> posts = new ArrayList<>(), photos = new ArrayList<>(), sos = new ArrayList<>(),
			devices = new ArrayList<>(), records = new ArrayList<>(), evaluations = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int latestCode;
	private String latestName = "", latestUrl = "", latestContent = "", force = "0";

	public BackendServer(int port) throws IOException {
		this("127.0.0.1", port);
	}

	/** Binds host (a loopback address) and port (0: any free port) and starts answering. */
	public BackendServer(String host, int port) throws IOException {
		InetAddress address = InetAddress.getByName(host);
		if (!address.isLoopbackAddress()) {
			throw new IllegalArgumentException("not a loopback address: " + host);
		}
		this.host = host;
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + host + ":" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---- what tests set or read that the app cannot ----

	/** Makes an account for phone ("+86-13800000000") if there is none, sets its password, returns its id. */
	public synchronized String addUser(String phone, String password) {
		User u = byPhone(phone);
		if (u == null) {
			u = newUser(phone);
		}
		u.pwd = password;
		return u.id;
	}

	/** Puts member into owner's family, as an accepted invitation does. */
	public synchronized void join(String ownerPhone, String memberPhone) {
		join(byPhone(memberPhone), byPhone(ownerPhone).family);
	}

	/** Registers a plug (type 0, a socket) in phone's family, as 100 does; returns its device_id. */
	public synchronized String addDevice(String phone, String mac, String nickname) {
		JsonObject d = o("device_id", String.valueOf(++seq), "mac", mac, "fam", byPhone(phone).family, "nickname", nickname);
		d.addProperty("deviceType", 0);
		devices.add(d);
		return s(d, "device_id");
	}

	/** The control records (103) the app sent for its plugs. */
	public synchronized List<JsonObject> records() {
		return new ArrayList<>(records);
	}

	/** A post of phone's owner in its family (type 1 SOS, 3 photos, 6 message); tests may set its image, vide or audio. */
	public synchronized JsonObject post(String phone, String type, String content) {
		return addPost(byPhone(phone), type, 0, content, "");
	}

	/** ownerPhone's owner asks phone's to join its family, as 5 does: an invitation and its push. */
	public synchronized void invite(String ownerPhone, String phone) {
		invites.add(byPhone(ownerPhone).id + ">" + byPhone(phone).id);
		byPhone(phone).pushes.add(o("action", "1", "phone", ownerPhone, "message", "1010"));
	}

	/** The name viewerPhone's family list shows for phone: the name given when it was added, else the phone. */
	public synchronized String name(String viewerPhone, String phone) {
		return remark(byPhone(viewerPhone), byPhone(phone));
	}

	/** The pushes the backend sent to phone (action, and the fields PushMessageHandler reads). */
	public synchronized List<JsonObject> pushes(String phone) {
		return new ArrayList<>(byPhone(phone).pushes);
	}

	/** The service's answer to phone's feedback. */
	public synchronized void replyFeedback(String phone, String text) {
		byPhone(phone).feedback.add(o("user", "D5 Home", "time", now(), "content", text));
	}

	/** A newer app version: logins from an older versionCode get it in their reply. */
	public synchronized void setUpdate(int versionCode, String name, String url, boolean forced, String content) {
		latestCode = versionCode;
		latestName = name;
		latestUrl = url;
		force = forced ? "1" : "0";
		latestContent = content;
	}

	/** The SOS records (37), oldest first: time, address, gps and video (the clips' paths, comma-separated). */
	public synchronized List<JsonObject> sosRecords() {
		List<JsonObject> copies = new ArrayList<>();
		sos.forEach(e -> copies.add(e.deepCopy()));
		return copies;
	}

	public synchronized User user(String phone) {
		return byPhone(phone);
	}

	// ---- HTTP ----

	private static String endpoint(int m) {
		switch (m) {
		case 100, 101, 102, 105, 109, 110:
			return "/tml_inter/n3a/index";
		case 20, 22, 25, 29, 32, 37, 103:
			return "/tml_inter/n2a/index";
		default:
			return "/tpf_inter";
		}
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String api = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		byte[] out = null;
		String type = "application/json; charset=utf-8";
		try {
			byte[] body = readAll(x.getRequestBody());
			JsonObject q = new JsonObject();
			Map<String, Part> parts = new HashMap<>();
			String query = x.getRequestURI().getRawQuery();
			String ctype = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
			if (query != null && query.startsWith("data=")) {
				q = JsonParser.parseString(URLDecoder.decode(query.substring(5), "UTF-8")).getAsJsonObject();
			} else if (ctype.startsWith("multipart/form-data")) {
				parts = multipart(body, ctype);
				for (Map.Entry<String, Part> e : parts.entrySet()) {
					if (e.getValue().file == null) {
						q.addProperty(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
					}
				}
			} else if (ctype.startsWith("application/x-www-form-urlencoded")) {
				for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
					int eq = field.indexOf('=');
					if (eq > 0) {
						q.addProperty(URLDecoder.decode(field.substring(0, eq), "UTF-8"),
								URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
					}
				}
			}
			if (q.has("nns_method")) {
				int m = Integer.parseInt(s(q, "nns_method"));
				if (endpoint(m).equals(api)) {
					synchronized (this) {
						out = answer(m, q, parts).toString().getBytes(StandardCharsets.UTF_8);
					}
				}
			} else if ("GET".equals(x.getRequestMethod())) {
				synchronized (this) {
					out = files.get(path);
				}
				type = URLConnection.guessContentTypeFromName(path);
				type = type == null ? "application/octet-stream" : type;
			}
		} catch (RuntimeException e) {
			out = err(1000).toString().getBytes(StandardCharsets.UTF_8);
		}
		if (out == null) {
			x.sendResponseHeaders(404, -1);
		} else {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			try (OutputStream os = x.getResponseBody()) {
				os.write(out);
			}
		}
		x.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Splits a multipart/form-data body (as httpmime's MultipartEntity writes it) into its named parts. */
	private static Map<String, Part> multipart(byte[] body, String ctype) {
		String boundary = ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Map<String, Part> parts = new HashMap<>();
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			String name = param(headers, "name");
			byte[] data = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
			if (name != null) {
				parts.put(name, new Part(param(headers, "filename"), data));
			}
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** The quoted value of key in a Content-Disposition header, or null. */
	private static String param(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	// ---- the methods ----

	private JsonObject answer(int m, JsonObject q, Map<String, Part> parts) {
		if (m == 45) {
			return login(q);
		}
		User me = null;
		for (User u : users.values()) {
			if (!u.code.isEmpty() && u.code.equals(s(q, "nns_author_code"))) {
				me = u;
			}
		}
		// the field naming the caller: its id or, in some methods, its phone; 27, 28, 30 and 31
		// name the member whose data is asked for instead
		String self = m == 49 ? s(q, "nns_primary_id") : m == 16 ? s(q, "nns_member_phone")
				: m == 44 ? s(q, "nns_user") : m == 7 || m == 17 || m == 18 || m == 19 ? s(q, "nns_phone")
				: m == 27 || m == 28 || m == 30 || m == 31 ? null : s(q, "nns_user_id");
		if (me == null || self != null && !self.equals(me.id) && !self.equals(me.phone)) {
			return err(1002);
		}
		User t;
		JsonObject r;
		switch (m) {
		case 5: // add a member by phone: an invitation the invited one confirms with 16
		case 51: // add a member by the phone in a scanned QR code: joins at once
			t = byPhone(s(q, "nns_phone"));
			if (t == null) {
				return o("status", "1007", "phone", s(q, "nns_phone"));
			}
			if (t == me) {
				return err(1000);
			}
			if (t.family == me.family || members(t.family).size() > 1) {
				return err(1016);
			}
			if (!s(q, "nns_nickname").isEmpty()) {
				remarks.put(me.id + ">" + t.id, s(q, "nns_nickname"));
			}
			if (m == 5) {
				invite(me.phone, t.phone);
				return ok();
			}
			join(t, me.family);
			return o("status", OK, "id", t.id, "head", t.head);
		case 6:
			JsonArray list = new JsonArray();
			for (User u : members(me.family)) {
				if (u != me) {
					list.add(o("type", isCreator(u) ? 0 : 1, "user_id", u.id, "nickname", remark(me, u),
							"user_head", u.head, "phone", u.phone));
				}
			}
			return o("status", OK, "data", list);
		case 7:
			t = users.get(s(q, "nns_member_id"));
			if (!isCreator(me)) {
				return err(1027);
			}
			if (t == null || t == me || t.family != me.family) {
				return err(1024);
			}
			leave(t);
			return ok();
		case 8:
			List<JsonObject> shown = new ArrayList<>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				JsonObject p = posts.get(i);
				if (p.get("fam").getAsInt() == me.family && ("8".equals(s(q, "nns_type")) || s(q, "nns_type").equals(s(p, "type")))) {
					shown.add(withAuthor(me, p, "nickname", "user_head"));
				}
			}
			return page(shown, s(q, "nns_page_num"));
		case 9:
			return info(me, me);
		case 10:
		case 52:
		case 53:
			String value = s(q, m == 10 ? "nns_is_callback" : m == 52 ? "nns_is_track" : "nns_is_use");
			if (value.isEmpty()) {
				return err(1000);
			}
			if (m == 10) {
				me.callback = value;
			} else if (m == 52) {
				me.trajectory = value;
			} else {
				me.trace = value;
			}
			return ok();
		case 12:
			if (s(q, "nns_pwd").isEmpty()) {
				return err(1000);
			}
			if (!s(q, "nns_pwd").equals(s(q, "nns_pwd_again"))) {
				return err(1041);
			}
			me.pwd = s(q, "nns_pwd");
			return ok();
		case 14:
		case 15:
		case 40:
			t = member(me, s(q, "nns_member_id"));
			if (t == null) {
				return err(1024);
			}
			if (m == 14) {
				return info(me, t);
			}
			String text = s(q, m == 15 ? "nns_nickname" : "nns_content");
			if (text.isEmpty()) {
				return err(1000);
			}
			if (m == 15) {
				remarks.put(me.id + ">" + t.id, text);
			} else {
				t.pushes.add(o("action", "5", "nickname", remark(t, me), "message", text));
			}
			return ok();
		case 16: // the invited one answers an invitation of the member with phone nns_phone
			t = byPhone(s(q, "nns_phone"));
			if (t == null || !invites.remove(t.id + ">" + me.id)) {
				return err(1000);
			}
			if (ACCEPT.equals(s(q, "nns_type"))) {
				if (members(me.family).size() > 1) {
					return err(1016);
				}
				join(me, t.family);
			}
			return ok();
		case 17:
		case 18:
		case 19:
			t = byPhone(s(q, "nns_member_phone"));
			if (t == null || t == me || t.family != me.family) {
				return o("status", "1024", "msg", "This member is not in your family");
			}
			if (m == 17 && "0".equals(t.callback)) {
				return o("status", "1052", "msg", remark(me, t) + " has turned callback off");
			}
			t.sysMsgs.add(o("time", now(), "type", m == 17 ? "3" : m == 18 ? "4" : "2", "nickname", remark(t, me)));
			if (m == 19) { // the asked member's phone answers with its place (44)
				t.pushes.add(o("action", "2", "phone", me.phone, "nickname", remark(t, me)));
			}
			return o("status", OK, "msg", (m == 17 ? "Callback" : m == 18 ? "Emergency call" : "Location")
					+ " request sent to " + remark(me, t));
		case 20:
			if (!parts.containsKey("nns_user_head") || parts.get("nns_user_head").file == null) {
				return err(1005);
			}
			me.head = store(parts.get("nns_user_head"), "");
			return o("status", OK, "filename", me.head);
		case 21:
			shown = new ArrayList<>();
			for (int i = photos.size() - 1; i >= 0; i--) {
				if (photos.get(i).get("fam").getAsInt() == me.family) {
					shown.add(photos.get(i));
				}
			}
			r = page(shown, s(q, "nns_page_num"));
			r.addProperty("count_num", shown.size());
			return r;
		case 22: // one photo of a post: the first makes the post, the others name it by message_id
			Part image = parts.get("nns_image");
			if (image == null || image.file == null) {
				return err(1005);
			}
			JsonObject post = find(posts, s(q, "nns_message_id"));
			if (post == null || post.get("fam").getAsInt() != me.family) {
				post = addPost(me, "3", 0, "0", "");
				post.addProperty("title", s(q, "nns_title"));
			}
			String file = store(image, "");
			if (s(post, "image").isEmpty()) {
				post.addProperty("image", file);
			}
			post.addProperty("content", String.valueOf(Integer.parseInt(s(post, "content")) + 1));
			photos.add(o("id", String.valueOf(++seq), "image", file, "time", now(), "user_id", me.id,
					"fam", me.family, "post", s(post, "id")));
			return o("status", OK, "filename", file, "message_id", s(post, "id"));
		case 23:
			JsonObject photo = find(photos, s(q, "nns_image_id"));
			if (photo == null || photo.get("fam").getAsInt() != me.family) {
				return err(1023);
			}
			if (!s(photo, "user_id").equals(me.id) && !isCreator(me)) {
				return err(1027);
			}
			photos.remove(photo);
			post = find(posts, s(photo, "post"));
			if (post != null) {
				int left = Integer.parseInt(s(post, "content")) - 1;
				post.addProperty("content", String.valueOf(left));
				if (left <= 0) {
					posts.remove(post);
				} else if (s(post, "image").equals(s(photo, "image"))) {
					for (JsonObject p : photos) {
						if (s(p, "post").equals(s(post, "id"))) {
							post.addProperty("image", s(p, "image"));
						}
					}
				}
			}
			return ok();
		case 25: // a post of text with at most one image, video or voice clip
			Part img = parts.get("nns_image"), vdo = parts.get("nns_video"), ado = parts.get("nns_audio");
			if (s(q, "nns_content").isEmpty() && img == null && vdo == null && ado == null) {
				return err(1000);
			}
			post = addPost(me, "6", 0, s(q, "nns_content"), s(q, "nns_address"));
			// a clip's length in seconds ends its name, after the last "_"
			post.addProperty("image", img == null ? "" : store(img, ""));
			post.addProperty("vide", vdo == null ? "" : store(vdo, ""));
			post.addProperty("audio", ado == null ? "" : store(ado, "_" + s(q, "nns_size")));
			return o("status", OK, "img_name", s(post, "image"), "vdo_name", s(post, "vide"), "ado_name", s(post, "audio"));
		case 27:
		case 28:
		case 30:
		case 31:
			t = users.get(s(q, "nns_user_id"));
			if (t == null) {
				return err(1030);
			}
			if (t.family != me.family) {
				return err(1027);
			}
			List<JsonObject> done = m < 30 ? t.tracks : t.uses;
			JsonArray data = new JsonArray();
			if (m == 27 || m == 30) {
				Map<String, Integer> days = new LinkedHashMap<>();
				for (JsonObject e : done) {
					days.merge(day(s(e, "time")), 1, Integer::sum);
				}
				for (Map.Entry<String, Integer> d : days.entrySet()) {
					data.add(o("day", d.getKey(), "num", d.getValue()));
				}
			} else if (m == 28) {
				for (JsonObject e : done) {
					if (day(s(e, "time")).equals(s(q, "nns_time"))) {
						data.add(e);
					}
				}
			} else {
				// one row per app, its latest event first, with all that day's events in newdata
				Map<String, JsonObject> apps = new LinkedHashMap<>();
				for (int i = done.size() - 1; i >= 0; i--) {
					JsonObject e = done.get(i);
					if (day(s(e, "time")).equals(s(q, "nns_time"))) {
						JsonObject row = apps.computeIfAbsent(s(e, "app"), a -> o("app", a, "name", s(e, "name"),
								"type", e.get("type"), "time", s(e, "time"), "newdata", new JsonArray()));
						row.getAsJsonArray("newdata").add(o("name", s(e, "name"), "type", e.get("type"), "time", s(e, "time")));
					}
				}
				apps.values().forEach(data::add);
			}
			return o("status", OK, "data", data);
		case 29: // track points: address, gps "lng,lat" (or lng/lat apart) and time each
		case 32: // app-use events: app (package), name, type (0 open, 1 close, 2 install, 3 remove), time
			JsonElement sent = JsonParser.parseString(s(q, "nns_data"));
			JsonArray items = sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray();
			if (sent.isJsonObject()) {
				items.add(sent);
			}
			for (JsonElement item : items) {
				JsonObject e = item.getAsJsonObject();
				String time = first(e, "time", "track_time", "nns_time");
				time = time.isEmpty() ? (m == 32 && !s(q, "nns_time").isEmpty() ? s(q, "nns_time") : now()) : time;
				if (m == 29) {
					String gps = first(e, "gps");
					if (gps.isEmpty() && !first(e, "lng", "longitude").isEmpty()) {
						gps = first(e, "lng", "longitude") + "," + first(e, "lat", "latitude");
					}
					me.tracks.add(o("address", first(e, "address", "track_address"), "gps", gps, "time", time));
				} else {
					me.uses.add(o("app", first(e, "app"), "name", first(e, "name"),
							"type", Integer.parseInt(first(e, "type").isEmpty() ? "0" : first(e, "type")), "time", time));
				}
			}
			return ok();
		case 33:
			return o("status", OK, "platform", me.tag);
		case 35:
			shown = new ArrayList<>();
			for (int i = sos.size() - 1; i >= 0; i--) {
				if (sos.get(i).get("fam").getAsInt() == me.family) {
					shown.add(withAuthor(me, sos.get(i), "nickname", "header"));
				}
			}
			return page(shown, s(q, "nns_page_num"));
		case 36:
			JsonObject record = find(sos, s(q, "nns_sos_id"));
			if (record == null || record.get("fam").getAsInt() != me.family) {
				return err(1036);
			}
			return o("status", OK, "video", s(record, "video"));
		case 37: // one clip of an SOS; the clips of one SOS carry its start time
			String start = s(q, "nns_time");
			if (start.matches("\\d{14}")) {
				start = start.replaceAll("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6");
			}
			record = null;
			for (JsonObject e : sos) {
				if (s(e, "user_id").equals(me.id) && s(e, "time").equals(start)) {
					record = e;
				}
			}
			if (record == null) {
				record = o("id", String.valueOf(++seq), "user_id", me.id, "fam", me.family, "time", start.isEmpty() ? now() : start,
						"address", s(q, "nns_address"), "gps", s(q, "nns_gps"), "remote_call_user", s(q, "nns_remote_call_user"),
						"type", s(q, "nns_type"), "video", "");
				sos.add(record);
				addPost(me, "1", 0, "1018", s(q, "nns_address"));
			}
			Part clip = parts.get("nns_video");
			file = clip == null || clip.file == null ? "" : store(clip, "");
			if (!file.isEmpty()) {
				record.addProperty("video", s(record, "video").isEmpty() ? file : s(record, "video") + "," + file);
			}
			return o("status", OK, "filename", file, "msg", file.isEmpty() ? "SOS recorded" : "Clip uploaded");
		case 38:
			if (s(q, "nns_question").isEmpty()) {
				return err(1000);
			}
			me.feedback.add(o("user", "我", "time", now(), "content", s(q, "nns_question")));
			return ok();
		case 39:
			data = new JsonArray();
			me.feedback.forEach(data::add);
			return o("status", OK, "data", data);
		case 43:
			me.pushId = s(q, "nns_push_id");
			me.device = s(q, "nns_device");
			return ok();
		case 44: // the place a member asked for with 19, sent back to that member
			t = byPhone(s(q, "nns_phone"));
			if (t == null || t.family != me.family) {
				return err(1024);
			}
			t.pushes.add(o("action", "8", "nickname", remark(t, me), "head", me.head, "message", s(q, "nns_address"), "gps", s(q, "nns_gps")));
			return ok();
		case 47: // leave the family; its creator dissolves it
			for (User u : isCreator(me) ? members(me.family) : List.of(me)) {
				leave(u);
			}
			return ok();
		case 48: // the creator hands the family to nns_primary_id; another member names the creator to leave
			t = users.get(s(q, "nns_primary_id"));
			if (isCreator(me)) {
				if (t == null || t == me || t.family != me.family) {
					return err(1024);
				}
				owners.put(me.family, t.id);
			} else if (t != null && isCreator(t) && t.family == me.family) {
				leave(me);
			} else {
				return err(1027);
			}
			return ok();
		case 49: // the creator unbinds itself, leaving the family to the member it picked
			t = users.get(s(q, "nns_member_id"));
			if (!isCreator(me)) {
				return o("status", "1027", "msg", "Only the family's creator can unbind");
			}
			if (t == null || t == me || t.family != me.family) {
				return o("status", "1024", "msg", "This member is not in your family");
			}
			owners.put(me.family, t.id);
			leave(me);
			return o("status", OK, "msg", "Unbound; " + remark(me, t) + " now manages the family");
		case 54:
			shown = new ArrayList<>();
			for (int i = me.sysMsgs.size() - 1; i >= 0; i--) {
				shown.add(me.sysMsgs.get(i));
			}
			return page(shown, s(q, "nns_page_num"));
		case 100:
			JsonObject device = null;
			for (JsonObject d : devices) {
				if (s(d, "mac").equalsIgnoreCase(s(q, "nns_mac"))) {
					device = d;
				}
			}
			if (s(q, "nns_mac").isEmpty()) {
				return err(1000);
			}
			if (device != null && device.get("fam").getAsInt() != me.family) {
				return err(1003);
			}
			if (device == null) {
				device = o("device_id", String.valueOf(++seq), "mac", s(q, "nns_mac"), "fam", me.family);
				devices.add(device);
				addPost(me, "2", 2, s(q, "nns_nickname"), "");
			}
			device.addProperty("nickname", s(q, "nns_nickname"));
			device.addProperty("model", s(q, "nns_model"));
			device.addProperty("deviceType", Integer.parseInt(s(q, "nns_type").isEmpty() ? "1" : s(q, "nns_type")));
			device.addProperty("corporationId", Integer.parseInt(s(q, "nns_corporation").isEmpty() ? "0" : s(q, "nns_corporation")));
			return o("status", OK, "device_id", s(device, "device_id"));
		case 101:
		case 105:
		case 109:
		case 110:
			device = find(devices, s(q, "nns_device_id"));
			if (device == null || device.get("fam").getAsInt() != me.family) {
				return err(1004);
			}
			if (m == 101) { // nns_type 0 delete, 1 reset: either way the plug leaves the family
				devices.remove(device);
				addPost(me, "2", "1".equals(s(q, "nns_type")) ? 5 : 4, s(device, "nickname"), "");
			} else if (m == 105) {
				if (s(q, "nns_nickname").isEmpty()) {
					return err(1000);
				}
				addPost(me, "2", 3, s(device, "nickname") + "," + s(q, "nns_nickname"), "");
				device.addProperty("nickname", s(q, "nns_nickname"));
			} else if (m == 109) {
				JsonObject e = new JsonObject();
				for (String k : new String[] {"device_id", "device_name", "time", "evaluate_time", "evaluate_score", "rated_power",
						"average_power", "max_power", "min_power", "realtime_power"}) {
					e.addProperty(k, s(q, "nns_" + k));
				}
				evaluations.add(e);
			} else {
				data = new JsonArray();
				for (int i = evaluations.size() - 1; i >= 0; i--) {
					if (s(evaluations.get(i), "device_id").equals(s(device, "device_id"))) {
						data.add(evaluations.get(i));
					}
				}
				return o("status", OK, "data", data);
			}
			return ok();
		case 102:
			data = new JsonArray();
			for (JsonObject d : devices) {
				if (d.get("fam").getAsInt() == me.family) {
					data.add(d);
				}
			}
			return o("status", OK, "data", data);
		case 103: // the app's control records of its plugs
			for (JsonElement e : JsonParser.parseString(s(q, "nns_device_data")).getAsJsonArray()) {
				e.getAsJsonObject().addProperty("user_id", me.id);
				records.add(e.getAsJsonObject());
			}
			return ok();
		default:
			return err(1000);
		}
	}

	/** 45: nns_name is the phone; an empty nns_pwd is a login the SMS code (or the saved phone) vouches for. */
	private JsonObject login(JsonObject q) {
		String phone = s(q, "nns_name");
		User u = byPhone(phone);
		if (phone.isEmpty()) {
			return err(1020);
		}
		if (!s(q, "nns_pwd").isEmpty()) {
			if (u == null) {
				return err(1022);
			}
			if (!u.pwd.equals(s(q, "nns_pwd"))) {
				return err(1049);
			}
		} else if (u == null) {
			u = newUser(phone);
		}
		u.code = UUID.randomUUID().toString().replace("-", "");
		u.tag = s(q, "nns_tag");
		u.model = s(q, "nns_phone_model");
		boolean older = latestCode > Integer.parseInt(s(q, "nns_version").isEmpty() ? "0" : s(q, "nns_version"));
		return o("status", OK, "user_head", u.head, "user_id", u.id, "is_callback", u.callback, "is_trace", u.trace,
				"is_trajectory", u.trajectory, "author_code", u.code, "type", isCreator(u) ? 0 : 1,
				"version_num", older ? latestName : "", "version_url", older ? latestUrl : "",
				"force_upgrade", older ? force : "0", "version_content", older ? latestContent : "");
	}

	/** 9 and 14: what viewer may see of u: its account, last place and last app use. */
	private JsonObject info(User viewer, User u) {
		JsonObject track = u.tracks.isEmpty() ? new JsonObject() : u.tracks.get(u.tracks.size() - 1);
		JsonObject use = u.uses.isEmpty() ? new JsonObject() : u.uses.get(u.uses.size() - 1);
		return o("status", OK, "user_id", u.id, "nickname", viewer == u ? "我" : remark(viewer, u), "phone", u.phone,
				"user_head", u.head, "type", isCreator(u) ? 0 : 1, "platform", u.tag, "is_callback", u.callback,
				"is_trace", u.trace, "is_trajectory", u.trajectory, "track_time", s(track, "time"),
				"track_address", s(track, "address"), "use_time", s(use, "time"), "use_name", s(use, "name"),
				"use_state", s(use, "type"), "use_app", s(use, "app"));
	}

	// ---- state helpers ----

	private User newUser(String phone) {
		User u = new User();
		u.id = String.valueOf(++seq);
		u.phone = phone;
		users.put(u.id, u);
		leave(u);
		return u;
	}

	private User byPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** A member of viewer's family other than viewer, by id. */
	private User member(User viewer, String id) {
		User u = users.get(id);
		return u == null || u == viewer || u.family != viewer.family ? null : u;
	}

	private List<User> members(int family) {
		List<User> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u.family == family) {
				list.add(u);
			}
		}
		return list;
	}

	private boolean isCreator(User u) {
		return u.id.equals(owners.get(u.family));
	}

	/** u leaves its family for a new one of its own. */
	private void leave(User u) {
		u.family = ++seq;
		owners.put(u.family, u.id);
	}

	/** u joins family; the others there get a system message. */
	private void join(User u, int family) {
		for (User other : members(family)) {
			other.sysMsgs.add(o("time", now(), "type", "1", "nickname", remark(other, u)));
		}
		u.family = family;
	}

	/** The name viewer gave u, else u's phone. */
	private String remark(User viewer, User u) {
		return remarks.getOrDefault(viewer.id + ">" + u.id, u.phone);
	}

	private JsonObject addPost(User author, String type, int opcode, String content, String address) {
		JsonObject p = o("id", String.valueOf(++seq), "fam", author.family, "type", type, "opcode", opcode, "content", content,
				"address", address, "user_id", author.id, "time", now(), "image", "", "vide", "", "audio", "");
		posts.add(p);
		return p;
	}

	/** A copy of e with its author's name as viewer knows it ("我" for viewer's own) and head. */
	private JsonObject withAuthor(User viewer, JsonObject e, String nameKey, String headKey) {
		User author = users.get(s(e, "user_id"));
		JsonObject copy = e.deepCopy();
		copy.addProperty(nameKey, author == viewer ? "我" : remark(viewer, author));
		copy.addProperty(headKey, author.head);
		return copy;
	}

	/** The entry with this id (device_id for plugs), or null. */
	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject e : list) {
			if (!id.isEmpty() && (s(e, "id").equals(id) || s(e, "device_id").equals(id))) {
				return e;
			}
		}
		return null;
	}

	/** Keeps the part's bytes; its path (also the name the app caches it under) is returned. */
	private String store(Part part, String suffix) {
		String ext = part.file.lastIndexOf('.') >= 0 ? part.file.substring(part.file.lastIndexOf('.')) : "";
		String path = "/f" + (++seq) + suffix + (ext.matches("\\.[A-Za-z0-9]+") ? ext : "");
		files.put(path, part.data);
		return path;
	}

	// ---- JSON helpers ----

	private static JsonObject page(List<JsonObject> all, String pageNum) {
		int page = pageNum.isEmpty() ? 0 : Integer.parseInt(pageNum);
		JsonArray data = new JsonArray();
		for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
			data.add(all.get(i));
		}
		return o("status", OK, "total_page", (all.size() + PAGE - 1) / PAGE, "page", page, "data", data);
	}

	private static JsonObject o(Object... keyValues) {
		JsonObject json = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			if (value instanceof JsonElement) {
				json.add(key, (JsonElement) value);
			} else if (value instanceof Number) {
				json.addProperty(key, (Number) value);
			} else {
				json.addProperty(key, value == null ? "" : value.toString());
			}
		}
		return json;
	}

	private static JsonObject ok() {
		return o("status", OK);
	}

	private static JsonObject err(int code) {
		return o("status", String.valueOf(code));
	}

	/** The field as a string, "" when it is missing or null. */
	private static String s(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String first(JsonObject json, String... keys) {
		for (String key : keys) {
			if (!s(json, key).isEmpty()) {
				return s(json, key);
			}
		}
		return "";
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The yyyy-MM-dd day of a time given as "yyyy-MM-dd HH:mm:ss", yyyyMMddHHmmss or epoch ms. */
	private static String day(String time) {
		if (time.matches("\\d{13}")) {
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
		}
		if (time.matches("\\d{8,14}")) {
			return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
		}
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}
}
