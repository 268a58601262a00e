/*
 * Drives the device buttons of the Customer form, which customer opens through FormRunner.module.
 * Each test sets up what a device will return, presses a button by id, and checks the engine's
 * deviceData entries and the form's fields. Started activities are taken from the form's group.
 * Scan results pass through capture, which feeds a camera frame made by frame, and through result.
 * Printing to the system is recorded by ShadowPrintManager.
 */
package com.sk.sink;

import static com.sk.testsupport.FormRunner.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.hdhe.uhf.reader.UhfReader;
import com.android.uhflibs.as3992_native;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cfw.pangzi.R;
import com.sk.customize.uhfsdk.UHFScanActivity;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;
import com.sk.ui.activitys.SKScanBarActivity;
import com.sk.util.SKConstants;
import com.sk.util.SKNFCDataManger;

import engine.Engine;
import fingerreader.FingerReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uhf.api.UHF;
import woyou.aidlservice.jiuiv5.WoyouService;

/**
 * The buttons of the Customer form (Sales tab) start the device calls its
 * data ties to them; what comes back reaches the engine and the form.
 */
@RunWith(RobolectricTestRunner.class)
public class FormDeviceCallsTest {

	@Rule
	public AppRule app = new AppRule();

	private static FormRunner customer(AppRule app) {
		return FormRunner.module(app, 1, 1);
	}

	/**
	 * The form's activity result. Android hands it over through the form's group; Robolectric
	 * records no target for a request started from a group's child.
	 */
	private static void result(FormRunner f, ShadowActivity.IntentForResult request, int code, Intent data) {
		// Hands the result to the form directly, then lets the form finish its handling before the
		// test reads it.
		shadowOf(f.form()).callOnActivityResult(request.requestCode, code, data);
		f.settle();
	}

	/** A camera preview frame (NV21) showing the QR code of this text in its middle. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 is a full luma plane plus half as many bytes of interleaved chroma. For 640×480
		// that is 307200 + 153600 = 460800 bytes. Filling with 128 leaves the chroma neutral.
		byte[] nv21 = new byte[width * height * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Centres the 200×200 code. On 640×480 the code starts at x = 220 and y = 140.
				int qx = x - (width - 200) / 2;
				int qy = y - (height - 200) / 2;
				boolean dark = qx >= 0 && qy >= 0 && qx < 200 && qy < 200 && qr.get(qx, qy);
				// Luma 16 is video-range black and 235 is white. Pixels outside the code's square
				// stay light, which gives a quiet zone around it.
				nv21[y * width + x] = (byte) (dark ? 16 : 235);
			}
		}
		return nv21;
	}

	/**
	 * The capture screen of a scan request; with a code, its camera shows that QR code: once the
	 * viewfinder's texture is there the preview runs and the decoder gets a frame of it.
	 */
	private static SKScanBarActivity capture(ShadowActivity.IntentForResult request, String code) throws Exception {
		SKScanBarActivity capture = Robolectric.buildActivity(SKScanBarActivity.class, request.intent).setup().get();
		if (code == null) {
			// With no code the capture is left by back, as a cancelled scan.
			capture.onBackPressed();
			return capture;
		}
		ViewGroup content = capture.findViewById(android.R.id.content);
		BarcodeView barcode = ((DecoratedBarcodeView) content.getChildAt(0)).getBarcodeView();
		TextureView texture = (TextureView) barcode.getChildAt(0);
		SurfaceTexture surface = new SurfaceTexture(0);
		texture.setSurfaceTexture(surface);
		// The texture is set and its listener called by hand, so the barcode view opens the camera
		// and starts its preview.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
		Object manager = ReflectionHelpers.getField(barcode.getCameraInstance(), "cameraManager");
		// The camera opens in the background. Until a preview callback is set, a frame would have
		// no receiver.
		AppRule.waitFor(() -> {
			Camera camera = ReflectionHelpers.getField(manager, "camera");
			return camera != null && ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null;
		});
		// One frame is enough: the decoder reads it and the capture screen finishes with its
		// result.
		shadowOf((Camera) ReflectionHelpers.getField(manager, "camera")).invokePreviewCallback(frame(code, 640, 480));
		AppRule.waitFor(capture::isFinishing);
		return capture;
	}

	@Test
	public void aScannedCodeReachesTheEngineAndACancelledScanFails() throws Exception {
		// the phone has a camera
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		FormRunner f = customer(app);
		assertEquals(1002, f.form().getCellBuID());
		f.press(10066);
		// The request is recorded on the group, not on the form inside it.
		ShadowActivity.IntentForResult scan = shadowOf(f.group).getNextStartedActivityForResult();
		SKScanBarActivity capture = capture(scan, "6901234567892");
		// Passes on the capture screen's own result code and intent, as Android would.
		result(f, scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("[scan true 6901234567892]", Engine.get().deviceData.toString());
		assertEquals("6901234567892", ((EditText) f.view(10057).findViewById(R.id.edit_centertip)).getText().toString());

		f.press(10066);
		scan = shadowOf(f.group).getNextStartedActivityForResult();
		capture = capture(scan, null);
		result(f, scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		// A cancelled scan adds a second entry with false and an empty code, which is why the text
		// ends in a space.
		assertEquals("scan false ", Engine.get().deviceData.get(1));
	}

	/** The system's print service: the jobs it is given. */
	@Implements(PrintManager.class)
	public static class ShadowPrintManager {
		/**
		 * Static, so it is shared across tests; the print test clears it before use.
		 */
		static final List<String> jobs = new ArrayList<>();

		@Implementation
		protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
			jobs.add(printJobName);
			return null;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = ShadowPrintManager.class)
	public void theFormIsPrintedOnTheReceiptPrinterElseThroughTheSystem() {
		ShadowPrintManager.jobs.clear();
		// With this model the form goes to the bound printer service. With the later model it goes
		// through the system print manager.
		ShadowBuild.setModel("V1-M-S");
		WoyouService printer = Robolectric.setupService(WoyouService.class);
		Intent bind = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
		// Binding to this intent yields the test's own service, so its steps record what the app
		// sends.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("woyou.aidlservice.jiuiv5", WoyouService.class.getName()), printer.onBind(bind));
		FormRunner f = customer(app);
		f.press(10072);
		// the whole form, three quarters wide
		View form = f.form().getScrollView().getChildAt(0);
		// Worked example: a form 800 wide gives (800 / 8 + 1) × 6 = 606 in width, at the form's
		// full height.
		assertEquals("[init, bitmap " + (form.getWidth() / 8 + 1) * 6 + "x" + form.getHeight() + ", wrap 1]",
				printer.steps.toString());
		assertEquals(0, ShadowPrintManager.jobs.size());

		ShadowBuild.setModel("Pixel 8");
		f.press(10072);
		// The step count stays at three, so the second print sent nothing to the receipt printer.
		assertEquals(3, printer.steps.size());
		assertEquals("[print.jpg]", ShadowPrintManager.jobs.toString());
	}

	@Test
	public void thePositionReachesTheEngineAndTheForm() {
		// The position is read from these system properties. They are cleared in finally, so they
		// do not reach later tests.
		System.setProperty("bdlocation.latitude", "31.2304");
		System.setProperty("bdlocation.longitude", "121.4737");
		System.setProperty("bdlocation.address", "上海市黄浦区人民大道200号");
		try {
			FormRunner f = customer(app);
			f.press(10070);
			// The gps entry puts longitude before latitude, then the address.
			assertEquals("[gps 1 121.4737 31.2304 上海市黄浦区人民大道200号]", Engine.get().deviceData.toString());
			assertEquals("上海市黄浦区人民大道200号", text(f.view(10063)));
		} finally {
			System.clearProperty("bdlocation.latitude");
			System.clearProperty("bdlocation.longitude");
			System.clearProperty("bdlocation.address");
		}
	}

	@Test
	public void theUhfButtonReadsTheTagsOfTheReaderTheFormNames() {
		// tags no other test reads: the HDHE reader's wrapper hides the tags it has read before
		UhfReader.clearTags();
		UhfReader.addTag("E28011700000020A1B2C0101");
		as3992_native.clearTags();
		as3992_native.addTag("E28011700000020A1B2C0201");
		as3992_native.addTag("E28011700000020A1B2C0202");
		UHF.clearTags();
		UHF.addTag("E28011700000020A1B2C0401");
		// Indexed by reader type, so entry 0 is unused. Type 3 gets no tags and shows the error
		// text. Type 2 lists the AS3992 tags joined with a comma and a space.
		String[] expected = {null, "E28011700000020A1B2C0101", "E28011700000020A1B2C0201, E28011700000020A1B2C0202",
				"Device can't be inited.", "E28011700000020A1B2C0401"};
		FormRunner f = customer(app);
		EditText reader = f.view(10059).findViewById(R.id.edit_centertip);
		for (int type : new int[] {1, 2, 3, 4}) {
			reader.requestFocus();
			reader.setText(String.valueOf(type));
			f.press(10068);
			// Reads finish apart from the press, so each type waits for its own text before the
			// next starts.
			AppRule.waitFor(() -> text(f.view(10061)).equals(expected[type]));
		}
		// The engine entries separate the tags with spaces, where the form field uses commas.
		assertEquals("[uhf E28011700000020A1B2C0101, uhf E28011700000020A1B2C0201 E28011700000020A1B2C0202, "
				+ "uhf error Device can't be inited., uhf E28011700000020A1B2C0401]", Engine.get().deviceData.toString());
	}

	@Test
	public void exportMakesAFileOnTheServerAndImportReadsItBack() throws Exception {
		FormRunner f = customer(app);
		f.press(10073);
		File file = new File(SKConstants.DataPath, "customer.csv");
		// One line per field, written as name, comma, value. Seven lines in all.
		String expected = "Name,Acme Ltd\nCity,Shanghai\nCode,\nReader,2\nTags,\nPosition,\nPayment,\n";
		// Export runs apart from the press, so the file is polled until its content is complete.
		AppRule.waitFor(() -> {
			try {
				return file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(expected);
			} catch (IOException e) {
				return false;
			}
		});
		// the dialog's open hands a viewer the provider's content Uri with the read grant
		AppRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("\u5bfc\u51fa\u6210\u529f"));
		// as on a device, the storage that the provider serves is the one that SKConstants.DataPath (fixed by the sandbox's first test) is in
		ShadowEnvironment.setExternalStorageDirectory(new File(SKConstants.DataPath, "../../..").toPath());
		// Confirming the dialog starts a viewer, which the next started activity of the group
		// captures.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
		assertEquals(expected, AppRule.viewedText(f.form(), shadowOf(f.group).getNextStartedActivity(), "text/csv"));

		EditText name = f.view(10052).findViewById(R.id.edit_centertip);
		name.requestFocus();
		// The name is changed first; getting Acme Ltd back then shows that the import read the
		// file.
		name.setText("Globex");
		f.press(10074);
		ShadowActivity.IntentForResult pick = shadowOf(f.group).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		result(f, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals("Acme Ltd", name.getText().toString());
		// Seven is the number of lines in the exported file.
		assertEquals("[import 7]", Engine.get().deviceData.toString());
	}

	@Test
	public void nfcPayFingerAndRfidButtonsShowWhatComesBack() {
		// The NFC data is queued before the form opens, and the NFC button reads it.
		SKNFCDataManger.getInstance().addData("ASSET-0042");
		FormRunner f = customer(app);
		EditText code = f.view(10057).findViewById(R.id.edit_centertip);
		f.press(10067);
		assertEquals("ASSET-0042", code.getText().toString());
		// pays with the code just read
		f.press(10071);
		assertEquals("UNPAID", text(f.view(10065)));
		// the reader (powered on at login) hands over the template of the finger on it
		FingerReader.setFinger("FP-51c0");
		f.press(10075);
		AppRule.waitFor(() -> code.getText().toString().equals("FP-51c0"));
		// no reader behind the UHF calls, no Clou reader: the UHF scan screen reads and hands back its tags
		f.press(10069);
		// The scan screen is not built here. The test sends the broadcast that carries the EPC
		// list back to the form's receiver.
		assertEquals(UHFScanActivity.class.getName(), shadowOf(f.group).getNextStartedActivity().getComponent().getClassName());
		f.form().sendBroadcast(new Intent(CellCtrlLoadData.FILTER_UHF_SCANER_RESULT)
				.putExtra(CellCtrlLoadData.RESULT_EPC_STRINGLIST, new String[] {"E2000017221101441890AB01"}));
		// Lets the form's receiver run before its field and the engine are checked.
		f.settle();
		assertEquals("E2000017221101441890AB01", text(f.view(10061)));
		// The entries come in the order of the presses. The rfid tag has no TID, so it ends in
		// "-".
		assertEquals("[scan true ASSET-0042, pay 0 UNPAID, finger FP-51c0, rfid E2000017221101441890AB01/-]",
				Engine.get().deviceData.toString());
	}
}
