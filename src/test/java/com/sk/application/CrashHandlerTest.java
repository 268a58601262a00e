/*
 * Checks that an exception escaping a worker thread is written to a crash_ file in the
 * CrashHandler folder, with the thread name and the exception text. Old crash_ files are deleted
 * first, so exactly one must appear.
 */
package com.sk.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The Application installs CrashHandler, which writes an uncaught exception to its log folder. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void uncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
		File folder = new File(CrashHandler.getSKFileFloder());
		for (File old : folder.listFiles((d, n) -> n.startsWith("crash_"))) {
			old.delete();
		}
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker failed");
		}, "worker");
		worker.start();
		// The default handler runs on the dying worker before it ends, so after join the file is
		// already written.
		worker.join();

		File[] logs = folder.listFiles((d, n) -> n.startsWith("crash_"));
		assertEquals(1, logs.length);
		String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		assertTrue(text, text.contains("thread worker") && text.contains("IllegalStateException: worker failed"));
	}
}
