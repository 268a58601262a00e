// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.data.GlobalData.
package engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGMemoryStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.stream.Collectors;

@Implements(className = "com.cynodex.data.GlobalData", isInAndroidSdk = false)
public class ShadowGlobalData {

	@Implementation
	protected void jniInit(GlobalData globalData) {
		Engine.get().globalData = globalData;
	}

	@Implementation
	protected void jniSetSelfID(int nSelfID) {
		Engine.get().selfId = nSelfID;
	}

	@Implementation
	protected String jniGetSelfName() {
		return Engine.get().selfName();
	}

	@Implementation
	protected void jniSetDomain(int nDomainID) {
		Engine.get().domainId = nDomainID;
	}

	@Implementation
	protected boolean jniSerializeFromBE() {
		return true;
	}

	@Implementation
	protected void JniLoadDomainInfo() {
		Engine.get().loadDomainInfo();
	}

	@Implementation
	protected void JniGetUserOnlineStatus() {
		Engine.get().getUserOnlineStatus();
	}

	@Implementation
	protected boolean JniLogout() {
		return Engine.get().logout();
	}

	@Implementation
	protected void JnisetReadPushMessage(int messageID) {
		Engine.get().readPushMessages.add(messageID);
	}

	@Implementation
	protected boolean JniChangepass(String oldpass, String newpass) {
		return Engine.get().changePassword(oldpass, newpass);
	}

	/**
	 * The traces of content.json not handed out yet: [int n, n x (str info, str time)]. Each goes
	 * out once; GlobalData keeps those it has read.
	 */
	@Implementation
	protected byte[] JniGetTraceInfo() {
		JSONArray traces = Engine.get().content.getJSONArray("traces");
		SGMemoryStream os = Engine.stream(traces.size());
		for (Object o : traces) {
			os.writeString(((JSONObject) o).getString("info"));
			os.writeString(((JSONObject) o).getString("time"));
		}
		traces.clear();
		return Engine.bytes(os);
	}

	@Implementation
	protected void JniDeleteTraceInfo() {
		Engine.get().content.getJSONArray("traces").clear();
	}

	/** The tags read, kept as a set of EPC/TID ("-" without a TID); their EPCs are shown. */
	@Implementation
	protected void JniClouRFIDData(Object[] objCodes, Object[] obj) {
		TreeSet<String> tags = new TreeSet<>();
		for (int i = 0; i < objCodes.length; i++) {
			tags.add(objCodes[i] + "/" + (obj == null ? "-" : obj[i]));
		}
		Engine.get().deviceCalls.back("rfid", String.join(" ", tags),
				Arrays.stream(objCodes).map(String::valueOf).collect(Collectors.joining(", ")));
	}

	@Implementation
	protected void JniClouRFIDCancel() {
		Engine.get().deviceCalls.back("rfid", "cancel", null);
	}

	@Implementation
	protected void JniSetSKFingerResopnse(String str) {
		Engine.get().deviceCalls.back("finger", str, str);
	}

	@Implementation
	protected void JniSetPayResopnse(int code, String msg) {
		Engine.get().deviceCalls.back("pay", code + " " + msg, msg);
	}

	@Implementation
	protected void JniSetGPSInfo(byte[] gpsInfo) {
		Engine.get().deviceCalls.position(gpsInfo);
	}

	@Implementation
	protected void jniRealImportData(String filepath, boolean bSelected) {
		Engine.get().deviceCalls.importFile(filepath, bSelected);
	}
}
