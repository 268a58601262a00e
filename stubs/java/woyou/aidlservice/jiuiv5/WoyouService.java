// Stand-in for the receipt printer's own service (it runs on the printer device; no registry
// serves it): a local service whose binder keeps what it is asked to print.
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WoyouService extends Service {

	/** The printer's steps in order: "init", "bitmap WIDTHxHEIGHT", "wrap N". */
	public final List<String> steps = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Each call only records its step and reports success; nothing is printed.
	 */
	private final IWoyouService.Stub binder = new IWoyouService.Stub() {
		@Override
		public void printerInit(ICallback callback) throws RemoteException {
			steps.add("init");
			callback.onRunResult(true);
		}

		@Override
		public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
			steps.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
			callback.onRunResult(true);
		}

		@Override
		public void lineWrap(int n, ICallback callback) throws RemoteException {
			steps.add("wrap " + n);
			callback.onRunResult(true);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
