/*
 * Tells whether the app is in the foreground and also owns a live task. stackResumed first asks
 * the activity manager, through isForeground, for the importance of this process. It then checks
 * the app's tasks, using a test chosen by API level. A missing manager, or a failure at either
 * step, gives false.
 */
package initimsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class SysInfoUtil {
	/**
	 * Whether this app is in front (its process has a resumed activity) and has a running task.
	 */
	public static boolean stackResumed(Context context) {
		ActivityManager manager = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		if (manager == null || !isForeground(manager, packageName)) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 21) {
			List<ActivityManager.AppTask> tasks = manager.getAppTasks();
			if (tasks == null) {
				return false;
			}
			for (ActivityManager.AppTask task : tasks) {
				ActivityManager.RecentTaskInfo info = task.getTaskInfo();
				// From API 29 the task reports directly whether it runs. Below that, an id above
				// -1 counts as running, because a task that is not running reports -1 as its id.
				boolean running = Build.VERSION.SDK_INT >= 29 ? info.isRunning : info.id > -1;
				if (running) {
					return true;
				}
			}
			return false;
		}
		// Before API 21 the running tasks of every app are listed; the front one must be ours.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& packageName.equals(tasks.get(0).topActivity.getPackageName());
	}

	private static boolean isForeground(ActivityManager manager, String packageName) {
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// With no process list, the app is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The first entry that matches this pid, or has the package name as its process name,
			// decides the answer. Entries after it are not looked at.
			if (process.pid == pid || packageName.equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
