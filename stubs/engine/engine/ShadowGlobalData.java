// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.data.GlobalData.
package engine;

import com.cynodex.data.GlobalData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

	/** The trace list of content.json: [int n, n x (str info, str time)]. */
	@Implementation
	protected byte[] JniGetTraceInfo() {
		com.alibaba.fastjson.JSONArray traces = Engine.get().content.getJSONArray("traces");
		com.mivino.lang.SGMemoryStream os = Engine.stream(traces.size());
		for (Object o : traces) {
			os.writeString(((com.alibaba.fastjson.JSONObject) o).getString("info"));
			os.writeString(((com.alibaba.fastjson.JSONObject) o).getString("time"));
		}
		return java.util.Arrays.copyOf(os.getData(), os.tell());
	}

	@Implementation
	protected void JniDeleteTraceInfo() {
		Engine.get().content.getJSONArray("traces").clear();
	}
}
