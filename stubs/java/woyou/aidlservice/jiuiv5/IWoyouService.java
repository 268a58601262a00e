// Stand-in for the printer service's AIDL interface (a device SDK no registry serves): the calls
// the app makes; a local service hands its Stub over in onBind.
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

	void printerInit(ICallback callback) throws RemoteException;

	void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

	void lineWrap(int n, ICallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IWoyouService {

		public static IWoyouService asInterface(IBinder binder) {
			// Remote binders give null, unlike generated AIDL proxies.
			return binder instanceof IWoyouService ? (IWoyouService) binder : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
