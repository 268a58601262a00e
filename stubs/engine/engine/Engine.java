// Stand-in for the native engine SKGInfoCenter (not rebuilt): its state, the TCP channel to the
// server stand-in and the content read from stubs/engine/content.json. The Shadow* classes beside
// this file answer the natives from here.
package engine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynodex.CSKNetSink;
import com.cynodex.SKContentService;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.constants.SKERROR;
import com.sk.constants.SKPDU;
import com.sk.constants.SK_SESSION_TYPE;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public final class Engine {

	static final int SESSION_ID = 1;

	private static Engine instance = new Engine();

	public static Engine get() {
		return instance;
	}

	/** Drops the connection and all state (between tests). */
	public static synchronized void reset() {
		instance.disconnect();
		instance.worker.shutdownNow();
		instance = new Engine();
	}

	CSKNetSink netSink;
	SKContentService contentService;
	GlobalData globalData;
	final JSONObject content;
	final Forms forms;
	final DeviceCalls deviceCalls;
	final ExecutorService worker = Executors.newSingleThreadExecutor();
	int selfId;
	int domainId;
	/**
	 * What device calls handed the engine, in order: "rfid EPC/TID ...", "rfid cancel", "finger X",
	 * "pay CODE MSG", "scan OK TEXT", "gps STATUS LONGITUDE LATITUDE PLACE", "uhf TAGS", "import N".
	 */
	public final java.util.List<String> deviceData = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
	/** The push messages the user has read, in order. */
	public final java.util.List<Integer> readPushMessages = new java.util.ArrayList<>();

	private Socket socket;
	private final BlockingQueue<byte[]> replies = new ArrayBlockingQueue<>(1);

	private Engine() {
		try (InputStream in = Engine.class.getResourceAsStream("/content.json")) {
			content = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		forms = new Forms(this);
		deviceCalls = new DeviceCalls(this);
	}

	// ---- callbacks into Java ----

	void globalSink(int type, SGMemoryStream os) {
		byte[] data = os == null ? new byte[0] : bytes(os);
		globalData.GlobalSink(type, data, data.length);
	}

	/** The bytes written to the stream. */
	static byte[] bytes(SGMemoryStream os) {
		return java.util.Arrays.copyOf(os.getData(), os.tell());
	}

	static SGMemoryStream stream(int... ints) {
		SGMemoryStream os = new SGMemoryStream();
		os.init(64, false);
		for (int i : ints) {
			os.writeInt(i);
		}
		return os;
	}

	// ---- network ----

	synchronized boolean connect(int domain, String addr, int port) {
		disconnect();
		domainId = domain;
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(addr, port), 3000);
		} catch (IOException e) {
			return false;
		}
		socket = s;
		Thread reader = new Thread(() -> read(s), "engine-channel");
		reader.setDaemon(true);
		reader.start();
		worker.execute(() -> netSink.OnConnect(0, SESSION_ID));
		return true;
	}

	synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			socket = null;
		}
	}

	synchronized boolean send(int sessionType, byte[] buf, int len) {
		if (socket == null) {
			return false;
		}
		try {
			StubServer.writeFrame(socket.getOutputStream(), sessionType, buf, len);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	boolean send(SGMemoryStream os) {
		return send(SK_SESSION_TYPE.SK_SESSION_CFW, os.getData(), os.tell());
	}

	private void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				int type = Integer.reverseBytes(in.readInt());
				byte[] pdu = new byte[Integer.reverseBytes(in.readInt())];
				in.readFully(pdu);
				int code = new SGByteStream(pdu, 0, pdu.length, true).readInt();
				if (code == StubServer.PDU_CHANGE_PASSWORD) {
					replies.offer(pdu);
					continue;
				}
				netSink.HandleData(SESSION_ID, pdu, pdu.length, type);
				if (code == SKPDU.SK_CFW_PDU_RETURN_DOMAIN) {
					// the login data is complete once the domain is known
					globalSink(1015, null);
				}
			}
		} catch (IOException e) {
			synchronized (this) {
				if (socket == s) {
					socket = null;
					netSink.OnError(0, SESSION_ID, SKERROR.SK_ERR_SERVER_NET);
				}
			}
		}
	}

	void loadDomainInfo() {
		send(stream(SKPDU.SK_CFW_PDU_RETURN_DOMAIN, domainId));
	}

	void getUserOnlineStatus() {
		send(stream(SKPDU.SK_CFW_PDU_ONLINEUSERLIST, domainId));
	}

	boolean changePassword(String oldPass, String newPass) {
		SGMemoryStream os = stream(StubServer.PDU_CHANGE_PASSWORD);
		os.writeString(oldPass);
		os.writeString(newPass);
		replies.clear();
		if (!send(os)) {
			return false;
		}
		try {
			byte[] reply = replies.poll(5, TimeUnit.SECONDS);
			if (reply == null) {
				return false;
			}
			SGByteStream is = new SGByteStream(reply, 0, reply.length, true);
			is.readInt();
			return is.readBool();
		} catch (InterruptedException e) {
			return false;
		}
	}

	boolean logout() {
		send(stream(SKPDU.SK_CFW_PDU_LOGOUT));
		disconnect();
		return true;
	}

	// ---- content ----

	/** Loads the design: progress per module (content-service event 1), then login progress 1019. */
	boolean loadContent() {
		worker.execute(() -> {
			int total = content.getJSONArray("modules").size();
			for (int i = 1; i <= total; i++) {
				contentService.OnCsEvent(1, i, total);
			}
			for (int k = 0; k < 5; k++) {
				globalSink(1019, stream(0, k));
			}
			globalSink(1019, stream(1, 5));
		});
		return true;
	}

	int firstModuleId() {
		JSONArray modules = content.getJSONArray("modules");
		return modules.isEmpty() ? -1 : modules.getJSONObject(0).getIntValue("id");
	}

	JSONObject employee(int id) {
		for (Object o : content.getJSONArray("employees")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The module or cell BU with this id in the modules tree. */
	JSONObject node(int id) {
		return node(content.getJSONArray("modules"), id);
	}

	private static JSONObject node(JSONArray nodes, int id) {
		for (Object o : nodes) {
			JSONObject n = (JSONObject) o;
			if (n.getIntValue("id") == id) {
				return n;
			}
			JSONArray children = n.getJSONArray("children");
			JSONObject found = children == null ? null : node(children, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The department with this id, searched from the org's top. */
	JSONObject dept(int id) {
		return dept(content.getJSONObject("org"), id);
	}

	private static JSONObject dept(JSONObject d, int id) {
		if (d.getIntValue("id") == id) {
			return d;
		}
		for (Object o : d.getJSONArray("depts")) {
			JSONObject found = dept((JSONObject) o, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	String selfName() {
		JSONObject e = employee(selfId);
		return e == null ? "" : e.getString("name");
	}
}
