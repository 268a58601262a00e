// Stand-in for the system's download manager: a download enqueued is fetched from its URL into its destination file, then ACTION_DOWNLOAD_COMPLETE is sent with its id.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Implements(DownloadManager.class)
public class ShadowDownloads extends ShadowDownloadManager {

	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request) {
		long id = super.enqueue(request);
		new Thread(() -> {
			try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
				Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception e) {
				// a failed download completes too
			}
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		}, "download").start();
		return id;
	}
}
