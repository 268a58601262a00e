// Stand-in for the platform's server (not rebuilt): the CFW login session over TCP and the
// web server's HTTP calls (token, update properties and package, log upload, attachment files,
// web pages, export), also on 127.0.0.1 ports 80 and 443 (HTTPS) for the log and update hosts,
// with users and domains from a data file (stubs/server/users.json), the versions it offers
// from update.properties, the package pangzi.apk and the attachments from the files folder
// beside it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGDateTime;
import com.mivino.lang.SGMemoryStream;
import com.sk.constants.SKERROR;
import com.sk.constants.SKPDU;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StubServer {

	/** Engine-private request: change the password of the session's user. Reply: [int code, bool ok]. */
	public static final int PDU_CHANGE_PASSWORD = SKPDU.SK_CFW_PDU_BASE + 0x100;

	private final JSONObject data;
	private final ServerSocket tcp;
	private final HttpServer http;
	/** The web server, then the code's log and update hosts: port 80 and 443 (HTTPS). */
	private final HttpServer[] webs;
	private final Set<String> online = ConcurrentHashMap.newKeySet();
	/** The web service tokens /rest/cklogin handed out. */
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final AtomicInteger exportCount = new AtomicInteger();
	private final File exports;
	private File updateFile;
	private final File uploads;
	private final File files;
	private final File atmUploads;
	private final File home;

	public StubServer(File dataFile, int tcpPort, int httpPort) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		tcp = new ServerSocket(tcpPort, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		webs = new HttpServer[] {http, HttpServer.create(new InetSocketAddress(loopback, 80), 0), https};
		for (HttpServer web : webs) {
			web.createContext("/rest/cklogin", this::onCkLogin);
			web.createContext("/app/android/", this::onUpdateInfo);
			web.createContext("/log/androidlog.php", this::onLogUpload);
			web.createContext("/atm/", this::onAttachment);
			web.createContext("/web/", this::onWebPage);
			web.createContext("/rest/ckexecute", this::onExecute);
			web.createContext("/export/", this::onExportFile);
		}
		home = dataFile.getParentFile();
		updateFile = new File(home, "update.properties");
		uploads = new File("target/stub-uploads/" + http.getAddress().getPort());
		exports = new File("target/stub-exports/" + http.getAddress().getPort());
		for (File old : uploads()) {
			old.delete();
		}
		files = new File(home, "files");
		atmUploads = new File("target/stub-atm/" + http.getAddress().getPort());
		File[] stored = atmUploads.listFiles();
		for (int i = 0; stored != null && i < stored.length; i++) {
			stored[i].delete();
		}
	}

	/**
	 * The HTTPS key: the key store the clients trust (javax.net.ssl.trustStore, made by
	 * build/android.sh), whose certificate names the log and update hosts.
	 */
	private static SSLContext sslContext() throws IOException {
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, pass);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(keys.getKeyManagers(), null, null);
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Offers the versions of another properties file (customversionname, customversioncode, ...). */
	public void setUpdateFile(File file) {
		updateFile = file;
	}

	/** The files received by the log upload, in the order they arrived. */
	public File[] uploads() {
		File[] files = uploads.listFiles();
		if (files == null) {
			return new File[0];
		}
		java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		return files;
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public String webServer() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public StubServer start() {
		for (HttpServer web : webs) {
			web.start();
		}
		Thread t = new Thread(() -> {
			while (!tcp.isClosed()) {
				try {
					Socket s = tcp.accept();
					new Thread(() -> serve(s), "stub-server-session").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stub-server-accept");
		t.start();
		return this;
	}

	public void stop() throws IOException {
		for (HttpServer web : webs) {
			web.stop(0);
		}
		tcp.close();
	}

	/** The password a user has now (it changes through PDU_CHANGE_PASSWORD). */
	public String password(String user) {
		JSONObject u = user(user);
		return u == null ? null : u.getString("password");
	}

	private JSONObject user(String name) {
		for (Object o : data.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			if (u.getString("name").equals(name)) {
				return u;
			}
		}
		return null;
	}

	private JSONObject domain(int id) {
		for (Object o : data.getJSONArray("domains")) {
			JSONObject d = (JSONObject) o;
			if (d.getIntValue("id") == id) {
				return d;
			}
		}
		return null;
	}

	// ---- TCP: frames of [int session type][int length][PDU], little-endian ----

	private void serve(Socket s) {
		String[] session = new String[1]; // the user that passed AUTH_REQUEST
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			OutputStream out = sock.getOutputStream();
			while (true) {
				int type = Integer.reverseBytes(in.readInt());
				byte[] pdu = new byte[Integer.reverseBytes(in.readInt())];
				in.readFully(pdu);
				SGMemoryStream reply = handle(new SGByteStream(pdu, 0, pdu.length, true), session);
				if (reply != null) {
					writeFrame(out, type, reply.getData(), reply.tell());
				}
			}
		} catch (IOException e) {
			// the client closed the session
		} finally {
			if (session[0] != null) {
				online.remove(session[0]);
			}
		}
	}

	/** Writes a frame of the session type with the first len bytes of buf (the engine's frames too). */
	public static void writeFrame(OutputStream out, int type, byte[] buf, int len) throws IOException {
		byte[] head = new byte[8];
		for (int i = 0; i < 4; i++) {
			head[i] = (byte) (type >> (8 * i));
			head[4 + i] = (byte) (len >> (8 * i));
		}
		synchronized (out) {
			out.write(head);
			out.write(buf, 0, len);
			out.flush();
		}
	}

	private SGMemoryStream handle(SGByteStream is, String[] session) {
		int code = is.readInt();
		SGMemoryStream os = new SGMemoryStream();
		os.init(256, false);
		if (code == SKPDU.SK_CFW_PDU_LOGIN_REQUEST) {
			int domainId = is.readInt();
			JSONObject u = user(is.readString());
			JSONObject d = domain(domainId);
			os.writeInt(SKPDU.SK_CFW_PDU_LOGIN_RESPOND);
			if (d == null) {
				os.writeInt(SKERROR.SK_ERR_NO_DOMAIN);
			} else if (d.getBooleanValue("stopped")) {
				os.writeInt(SKERROR.SK_ERR_DOMAIN_STOPPED);
			} else if (u == null || u.getIntValue("domain") != domainId) {
				os.writeInt(SKERROR.SK_ERR_NO_USER);
			} else {
				os.writeInt(SKERROR.SK_OK);
				os.writeInt(1); // version
				os.writeInt(0); // ability: plain content load
				os.writeInt(0); // function
				os.writeInt(1); // database type
				os.writeInt(256); // build
				os.writeString("group1");
				os.writeString("stub");
				os.writeString("server1");
			}
		} else if (code == SKPDU.SK_CFW_PDU_AUTH_REQUEST) {
			JSONObject u = user(is.readString());
			boolean ok = u != null && u.getString("password").equals(is.readString());
			os.writeInt(SKPDU.SK_CFW_PDU_AUTH_RESULT);
			os.writeInt(ok ? u.getIntValue("userType") : 0);
			os.writeInt(ok ? u.getIntValue("employeeId") : 0);
			os.writeBool(ok);
			os.writeInt(ok ? SKERROR.SK_OK : SKERROR.SK_ERR_AUTHORIZE_FAIL);
			os.writeBool(false);
			os.writeByte((byte) 1);
			os.writeString(ok ? domain(u.getIntValue("domain")).getString("name") : "");
			if (ok) {
				session[0] = u.getString("name");
				online.add(session[0]);
			}
		} else if (code == SKPDU.SK_CFW_PDU_RETURN_DOMAIN) {
			JSONObject d = domain(is.readInt());
			os.writeInt(SKPDU.SK_CFW_PDU_RETURN_DOMAIN);
			os.writeInt(d.getIntValue("id"));
			os.writeString(d.getString("name"));
			for (int i = 0; i < 9; i++) {
				os.writeString(""); // description, address, email, fax, representative, tel1, tel2, url, zip
			}
			os.writeInt(d.getBooleanValue("stopped") ? 1 : 0);
			for (int i = 0; i < 4; i++) {
				os.writeInt(0); // begin, end, max connections, max users
			}
			new SGDateTime().serializeTo(os);
			new SGDateTime().serializeTo(os);
			for (int i = 0; i < 6; i++) {
				os.writeInt(0); // flag, wParam, lParam, backup days, guests, public
			}
			String appkey = d.getString("appkey");
			os.writeInt(appkey.isEmpty() ? 0 : 1);
			os.writeString(appkey);
			os.writeString("");
			os.writeInt(0);
			os.writeString("");
			os.writeString(webServer());
		} else if (code == SKPDU.SK_CFW_PDU_ONLINEUSERLIST) {
			int domainId = is.readInt();
			JSONArray users = new JSONArray();
			for (Object o : data.getJSONArray("users")) {
				JSONObject u = (JSONObject) o;
				if (u.getIntValue("domain") == domainId && online.contains(u.getString("name"))) {
					users.add(u);
				}
			}
			os.writeInt(SKPDU.SK_CFW_PDU_ONLINEUSERLIST);
			os.writeInt(1);
			os.writeInt(domainId);
			os.writeInt(users.size());
			os.writeInt(0);
			os.writeInt(users.size());
			for (Object o : users) {
				os.writeInt(((JSONObject) o).getIntValue("employeeId"));
				os.writeInt(1); // online
				os.writeInt(0);
				os.writeInt(1); // Android
				os.writeString("127.0.0.1");
				os.writeString("");
			}
		} else if (code == PDU_CHANGE_PASSWORD) {
			String oldPass = is.readString();
			String newPass = is.readString();
			JSONObject u = session[0] == null ? null : user(session[0]);
			boolean ok = u != null && u.getString("password").equals(oldPass);
			if (ok) {
				u.put("password", newPass);
			}
			os.writeInt(PDU_CHANGE_PASSWORD);
			os.writeBool(ok);
		} else if (code == SKPDU.SK_CFW_PDU_LOGOUT) {
			if (session[0] != null) {
				online.remove(session[0]);
				session[0] = null;
			}
			return null;
		} else {
			return null;
		}
		return os;
	}

	// ---- HTTP: the domain's web server ----

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static void answer(HttpExchange ex, int status, String body) throws IOException {
		answer(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, byte[] b) throws IOException {
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private void onCkLogin(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		JSONObject u = user(String.valueOf(f.get("username")));
		boolean ok = u != null && u.getString("password").equals(f.get("userpass"))
				&& String.valueOf(u.getIntValue("domain")).equals(f.get("domainid"));
		JSONObject r = new JSONObject();
		r.put("rs", ok ? 1 : 0);
		String token = ok ? UUID.randomUUID().toString() : "";
		if (ok) {
			tokens.add(token);
		}
		r.put("token", token);
		answer(ex, 200, r.toJSONString());
	}

	/**
	 * GET /app/android/APK/custom_project.properties: the versions this server offers;
	 * /app/android/APK/APK.apk: the package (APK.apk beside the data file).
	 */
	private void onUpdateInfo(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File file = path.endsWith("/custom_project.properties") ? updateFile
				: path.endsWith(".apk") ? new File(home, new File(path).getName()) : null;
		answerFile(ex, file);
	}

	/** The file's bytes, or 404 where there is none. */
	private static void answerFile(HttpExchange ex, File file) throws IOException {
		if (file == null || !file.isFile()) {
			answer(ex, 404, "");
			return;
		}
		answer(ex, 200, Files.readAllBytes(file.toPath()));
	}

	/**
	 * POST multipart/form-data over HTTPS: stores the part named "file" under its file name. A
	 * log sent over plain HTTP is refused.
	 */
	private void onLogUpload(HttpExchange ex) throws IOException {
		if (!(ex instanceof HttpsExchange)) {
			answer(ex, 403, "https only");
			return;
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = b < 0 ? null : "--" + type.substring(b + 9);
		for (int at = delimiter == null ? -1 : text.indexOf(delimiter); at >= 0; ) {
			int next = text.indexOf("\r\n" + delimiter, at + delimiter.length());
			int head = text.indexOf("\r\n\r\n", at);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String headers = text.substring(at, head);
			int f = headers.indexOf("filename=\"");
			if (headers.contains("name=\"file\"") && f >= 0) {
				String name = new File(headers.substring(f + 10, headers.indexOf('"', f + 10))).getName();
				uploads.mkdirs();
				Files.write(new File(uploads, name).toPath(), java.util.Arrays.copyOfRange(body, head + 4, next));
				answer(ex, 200, "ok");
				return;
			}
			at = next + 2;
		}
		answer(ex, 400, "no file part");
	}

	/**
	 * GET /atm/NAME: an attachment file, one uploaded here or one of the files folder; POST
	 * /atm/NAME stores the body as an uploaded attachment of that name.
	 */
	private void onAttachment(HttpExchange ex) throws IOException {
		String name = new File(URLDecoder.decode(ex.getRequestURI().getRawPath().substring(5), "UTF-8")).getName();
		File stored = new File(atmUploads, name);
		if ("POST".equals(ex.getRequestMethod())) {
			atmUploads.mkdirs();
			Files.write(stored.toPath(), ex.getRequestBody().readAllBytes());
			answer(ex, 200, "ok");
			return;
		}
		answerFile(ex, name.isEmpty() ? null : stored.isFile() ? stored : new File(files, name));
	}

	/**
	 * GET /web/sales: the page of a form's web page control, with a link to its detail page and a
	 * button that hands an order number to the form through the app's SKAndroid.SkInvoke.
	 */
	private void onWebPage(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body;
		if (path.equals("/web/sales")) {
			body = "<h3>Sales</h3><p><a href=\"/web/sales/detail\">Details</a></p>"
					+ "<button onclick=\"SKAndroid.SkInvoke('order', 'A-1001')\">Order A-1001</button>";
		} else if (path.equals("/web/sales/detail")) {
			body = "<h3>Sales by region</h3><p><a href=\"/web/sales\">Back</a></p>";
		} else {
			answer(ex, 404, "");
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		answer(ex, 200, "<html><body>" + body + "</body></html>");
	}

	/**
	 * POST xmlIn=XML&token=T&hosturl=U (the XML as it is, not URL-encoded):
	 * {@code <export file="NAME"><field name="N">V</field>...</export>} becomes the text file NAME
	 * with a line "N,V" per field. Answers {"rs": 1, "msg": the file's path on this server},
	 * rs 2 for a token this server did not hand out and rs 0 for XML it cannot read.
	 */
	private void onExecute(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int end = body.lastIndexOf("&token=");
		JSONObject r = new JSONObject();
		if (!body.startsWith("xmlIn=") || end < 0) {
			r.put("rs", 0);
			r.put("msg", "no xmlIn");
			answer(ex, 200, r.toJSONString());
			return;
		}
		String token = body.substring(end + 7);
		token = token.contains("&") ? token.substring(0, token.indexOf('&')) : token;
		if (!tokens.contains(URLDecoder.decode(token, "UTF-8"))) {
			r.put("rs", 2);
			r.put("msg", "token invalid");
			answer(ex, 200, r.toJSONString());
			return;
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(body.substring(6, end)))).getDocumentElement();
			String name = new File(root.getAttribute("file")).getName();
			if (!"export".equals(root.getTagName()) || name.isEmpty()) {
				throw new SAXException("not an export");
			}
			StringBuilder text = new StringBuilder();
			NodeList fields = root.getElementsByTagName("field");
			for (int i = 0; i < fields.getLength(); i++) {
				Element f = (Element) fields.item(i);
				text.append(f.getAttribute("name")).append(',').append(f.getTextContent()).append('\n');
			}
			String path = "export/" + exportCount.incrementAndGet() + "/" + name;
			File file = new File(exports, path.substring(7));
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			r.put("rs", 1);
			r.put("msg", path);
		} catch (ParserConfigurationException | SAXException e) {
			r.put("rs", 0);
			r.put("msg", String.valueOf(e.getMessage()));
		}
		answer(ex, 200, r.toJSONString());
	}

	/** GET /export/N/NAME: a file /rest/ckexecute made. */
	private void onExportFile(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().split("/");
		File file = parts.length == 4 ? new File(new File(exports, parts[2]), new File(parts[3]).getName()) : null;
		answerFile(ex, file);
	}

	/** Starts the server: [tcp port (6100)] [http port (8080)] [data file (stubs/server/users.json)]. */
	public static void main(String[] args) throws IOException {
		int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 6100;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		File file = new File(args.length > 2 ? args[2] : "stubs/server/users.json");
		StubServer s = new StubServer(file, tcpPort, httpPort).start();
		System.out.println("stub server: tcp 127.0.0.1:" + s.tcpPort() + ", web " + s.webServer()
				+ ", log and update hosts on 127.0.0.1:80 and :443");
	}
}
