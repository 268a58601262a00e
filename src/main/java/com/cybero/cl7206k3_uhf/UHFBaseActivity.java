package com.cybero.cl7206k3_uhf;

import android.app.Activity;
import android.util.Log;

import com.cybero.uhf.G3Lib.CLReader;
import com.cybero.uhf.G3Lib.ClouInterface.IAsynchronousMessage;

/**
 * Base of the reader screens: opens the reader, reads its property and sets how tags are uploaded.
 */
public class UHFBaseActivity extends Activity {
	private static final String TAG = UHFBaseActivity.class.getSimpleName();

	/**
	 * Ping-pong reading: read for _PingPong_ReadTime ms, then stop for _PingPong_StopTime ms (no
	 * stop when 0).
	 */
	protected static int _PingPong_ReadTime = 1000;
	protected static int _PingPong_StopTime = 100;

	/**
	 * Antenna mask of the reads: 1 is antenna 1; UHF_GetReaderProperty sets every antenna the
	 * reader has.
	 */
	protected int _NowAntennaNo = 1;

	/**
	 * Opens the reader; tags read are given to log.
	 */
	protected boolean UHF_Init(IAsynchronousMessage log) {
		return CLReader.CreateSerialConn(log);
	}

	protected void UHF_GetReaderProperty() {
		String property = CLReader.GetReaderProperty();
		Log.d(TAG, "reader property: " + property);
		if (property == null) {
			return;
		}
		String[] parts = property.split("\\|");
		try {
			// A reply with fewer than three fields throws here and is caught below, so the mask
			// stays unchanged.
			int antennas = Integer.parseInt(parts[2]);
			if (antennas > 0 && antennas <= 8) {
				// Each antenna gets one bit: 4 antennas give (1 << 4) - 1 = 15, binary 1111, which
				// is antennas 1 to 4. The 1..8 check keeps the mask within one byte.
				_NowAntennaNo = (1 << antennas) - 1;
			}
		} catch (Exception e) {
			Log.e(TAG, "reader property: " + e.getMessage());
		}
	}

	/**
	 * Every read of a tag is uploaded (no repeat filter, no RSSI filter), so read counts are true.
	 */
	protected void UHF_SetTagUpdateParam() {
		String rt = CLReader.SetTagUpdateParam(0, 0);
		Log.d(TAG, "set tag update param: " + rt);
	}

	protected void UHF_Dispose() {
		CLReader.CloseConn();
	}
}
