// Stand-in for the native engine SKGInfoCenter: the natives of com.sk.org.SKOrg, answered from
// the org of stubs/engine/content.json.
package engine;

import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.netease.nimlib.sdk.AccountStore;
import com.sk.common.TreeNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.sk.org.SKOrg", isInAndroidSdk = false)
public class ShadowSKOrg {

	/** Loading the org also opens each employee's IM account. */
	@Implementation
	protected static void jniLoadOrg() {
		for (Object o : Engine.get().content.getJSONArray("employees")) {
			JSONObject e = (JSONObject) o;
			AccountStore.register(e.getString("accid"), e.getString("token"));
		}
	}

	@Implementation
	protected static boolean jniIsEmployeeInDept(int nDeptId) {
		JSONObject dept = Engine.get().dept(nDeptId);
		return dept != null && dept.getJSONArray("employees").contains(Engine.get().selfId);
	}

	/**
	 * The IM team of a department the user is not in: answered later through GlobalSink 1023 as
	 * the department id, a result (0 found, 1 no such department) and the team id.
	 */
	@Implementation
	protected static void jniGetOutUserYxDeptTid(int nDeptId) {
		Engine e = Engine.get();
		JSONObject dept = e.dept(nDeptId);
		SGMemoryStream os = Engine.stream(nDeptId, dept == null ? 1 : 0);
		os.writeString(dept == null ? "" : dept.getString("tid"));
		e.worker.execute(() -> e.globalSink(1023, os));
	}

	@Implementation
	protected static byte[] jniOrgFunction(byte[] inData, int nLength) {
		Engine e = Engine.get();
		SGByteStream is = new SGByteStream(inData, 0, nLength, true);
		int cmd = is.readInt();
		SGMemoryStream os = Engine.stream();
		if (cmd == 6000) {
			JSONObject top = e.content.getJSONObject("org");
			os.writeInt(top.getIntValue("id"));
			os.writeString(top.getString("name"));
			os.writeInt(TreeNode.TYPE_DEPART);
			os.writeString(top.getString("tid"));
		} else if (cmd == 6001) {
			JSONObject dept = e.dept(is.readInt());
			if (dept == null) {
				return null;
			}
			os.writeInt(dept.getJSONArray("employees").size());
			for (Object id : dept.getJSONArray("employees")) {
				JSONObject emp = e.employee((Integer) id);
				os.writeInt(emp.getIntValue("id"));
				os.writeString(emp.getString("name"));
				os.writeInt(TreeNode.TYPE_USER);
			}
			os.writeInt(dept.getJSONArray("depts").size());
			for (Object o : dept.getJSONArray("depts")) {
				JSONObject d = (JSONObject) o;
				os.writeInt(d.getIntValue("id"));
				os.writeString(d.getString("name"));
				os.writeInt(TreeNode.TYPE_DEPART);
				os.writeString(d.getString("tid"));
			}
		} else {
			return null;
		}
		return Engine.bytes(os);
	}
}
