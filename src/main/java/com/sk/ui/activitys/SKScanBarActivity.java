package com.sk.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

/**
 * Capture screen started by IntentIntegrator.setCaptureActivity. The extra
 * "SKScanBarActivity.SCANER_SYMBOL" is 0 for a one-dimensional barcode and anything else for a QR
 * code; it shapes the viewfinder and picks the scan mode when the intent names no formats.
 * CaptureManager returns the result as IntentIntegrator.parseActivityResult expects.
 */
public class SKScanBarActivity extends Activity
{
	private static final String	SCANER_SYMBOL	= "SKScanBarActivity.SCANER_SYMBOL";

	private CaptureManager			capture;
	private DecoratedBarcodeView	barcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra counts as 0, a one-dimensional barcode.
		int symbol = intent.getIntExtra(SCANER_SYMBOL, 0);
		// Formats or a mode given by the caller take precedence; the mode is set only when neither
		// is present.
		if (!intent.hasExtra(Intents.Scan.FORMATS) && !intent.hasExtra(Intents.Scan.MODE))
		{
			// The mode must be in the intent before initializeFromIntent reads it.
			intent.putExtra(Intents.Scan.MODE, symbol == 0 ? Intents.Scan.ONE_D_MODE : Intents.Scan.QR_CODE_MODE);
		}

		barcodeView = new DecoratedBarcodeView(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, 1080x1920 gives 810, so the frame is 810x405 for a barcode and 810x810 for
		// a QR code.
		int width = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		// A barcode is wide and flat, a QR code square.
		barcodeView.getBarcodeView().setFramingRectSize(new Size(width, symbol == 0 ? width / 2 : width));
		setContentView(barcodeView);

		capture = new CaptureManager(this, barcodeView);
		// The decode settings come from the intent changed above; savedInstanceState restores its
		// state after recreation.
		capture.initializeFromIntent(intent, savedInstanceState);
		capture.decode();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// CaptureManager asked for the camera permission, so it takes the answer.
		capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys switch the torch, as in the library's own capture screen.
		return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
