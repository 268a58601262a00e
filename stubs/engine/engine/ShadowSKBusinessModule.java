// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKBusinessModule.
package engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKBusinessModule", isInAndroidSdk = false)
public class ShadowSKBusinessModule {

	@Implementation
	protected static int JniGetFirstModuleID() {
		return Engine.get().firstModuleId();
	}

	@Implementation
	protected static String JniGetTopModuleJson() {
		JSONObject root = new JSONObject();
		root.put("children", Engine.get().content.getJSONArray("modules"));
		return root.toJSONString();
	}

	@Implementation
	protected static int JniViewstyle(int nModuleId) {
		JSONObject module = Engine.get().node(nModuleId);
		return module == null ? 0 : module.getIntValue("viewstyle");
	}

	@Implementation
	protected static int JniGetHomePageCellBUID() {
		return Engine.get().content.getIntValue("homeCellBU");
	}

	@Implementation
	protected static String JniGetModuleTitle(int nModuleId) {
		JSONObject module = Engine.get().node(nModuleId);
		return module == null ? null : module.getString("name");
	}

	/** The logged-in user, with every other employee as a child. */
	@Implementation
	protected static String JniGetEmployeesJson() {
		Engine e = Engine.get();
		JSONObject self = employeeJson(e.employee(e.selfId));
		JSONArray children = new JSONArray();
		for (Object o : e.content.getJSONArray("employees")) {
			if (((JSONObject) o).getIntValue("id") != e.selfId) {
				children.add(employeeJson((JSONObject) o));
			}
		}
		self.put("children", children);
		return self.toJSONString();
	}

	private static JSONObject employeeJson(JSONObject emp) {
		JSONObject j = new JSONObject();
		j.put("id", String.valueOf(emp.getIntValue("id")));
		j.put("name", emp.getString("name"));
		j.put("type", emp.getString("post"));
		j.put("accid", emp.getString("accid"));
		j.put("token", emp.getString("token"));
		return j;
	}
}
