/*
 * Drives the repair form's picture, signature, album and attachment controls end to end under
 * Robolectric. Each test opens the form through FormRunner and taps a control. It then builds the
 * activity that the tap started from the recorded Intent, acts in it and feeds the result back.
 * Finally it checks both the view and the engine's items, read through SKControl. The files are
 * real PNG or JPEG images written to the shadowed external storage, so the chooser, gallery and
 * preview read actual bytes. The Before and After hooks must stay paired, because the StrictMode
 * check they switch is static state shared by every test in the process.
 */
package com.sk.ui.views;

import static com.sk.testsupport.AppRule.click;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.selsaria.skimagelib.largeImage.LargeImageView;
import com.sk.cfw.pangzi.R;
import com.sk.common.SKZoomImageView;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;
import com.sk.ui.activitys.PreviewPicturesActivity;
import com.sk.ui.activitys.SKPictureChoiceActivity;
import com.sk.ui.views.album.SKAlbum;
import com.sk.ui.views.attachment.SKAttachmentView;
import com.sk.ui.views.phone.signatureInputView.HandWriteView;
import com.sk.ui.views.signatureInputView.ESignatureDialog;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.syvolix.gallery.DetailActivity;
import com.syvolix.gallery.GalleryReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The picture, signature, album and attachment controls of the repair form (Service, Repair). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp")
public class PicturesTest {

	/**
	 * Public and annotated with Rule so that JUnit applies AppRule around each test; repair()
	 * hands the same instance to FormRunner.
	 */
	@Rule
	public AppRule app = new AppRule();

	/**
	 * As on a device: the public folders (DCIM, Pictures) are in the external storage, and for the
	 * manifest's target SDK (24 or later) file:// Uris may not leave the app.
	 */
	@Before
	public void likeADevice() {
		// Roots the public folders in the external storage directory, so photo(DIRECTORY_DCIM,
		// ...) lands in a DCIM subfolder of that storage.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
	}

	/**
	 * The flag is static StrictMode state, so leaving it on would carry into later tests run in
	 * the same process.
	 */
	@After
	public void fileUrisMayLeave() {
		ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
	}

	/**
	 * Every test here opens the same form; the module arguments are passed to FormRunner as they
	 * stand.
	 */
	private static FormRunner repair(AppRule app) {
		return FormRunner.module(app, 2, 0);
	}

	/** A PNG of one colour in the phone's public folder (DCIM, Pictures). */
	static File photo(String folder, String name, int color) throws IOException {
		File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
		// The folder may not exist yet on fresh shadowed storage; the mkdirs result is ignored,
		// since it is also false when the folder already exists.
		file.getParentFile().mkdirs();
		// 40 by 30 pixels: the preview check reads this width back from LargeImageView, and
		// eraseColor gives every pixel the one colour, so any single pixel tells two files apart.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so BitmapFactory reads back exactly the colour written; the quality
			// argument 100 has no effect for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void aPictureChosenFromTheAlbumIsShownSentToTheEngineAndPreviewedAndTheEngineClearsIt() throws Exception {
		FormRunner f = repair(app);
		AppRule.snapshot(f.group, "form-repair");
		// Before anything is chosen, the empty control is in the add state; control 20019 is the
		// contrast case that starts with content from the design.
		SKPictureView picture = f.view(20013);
		assertEquals(SKPictureView.PictureType.Clicked_Add_Picture, picture.getPictureType());
		// a picture of the design is shown as it is
		assertEquals(SKPictureView.PictureType.Content_Picture, ((SKPictureView) f.view(20019)).getPictureType());
		File shot = photo(Environment.DIRECTORY_DCIM, "pump.png", Color.RED);

		picture.performClick();
		// The tap only records the start of the chooser; the test builds that activity itself from
		// the Intent, then picks the album entry in the dialog it shows.
		Intent choice = shadowOf(f.group).getNextStartedActivity();
		SKPictureChoiceActivity chooser = Robolectric.buildActivity(SKPictureChoiceActivity.class, choice).setup().get();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chooser.getString(R.string.skpicture_choice_album));
		Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file Uri is handed back as the album's answer; the control changes state only
		// afterwards, so waitFor polls for the type rather than checking at once.
		shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		waitFor(() -> picture.getPictureType() == SKPictureView.PictureType.Waiting_Upload_Picture);

		// Item 0 of control 20013 holds the copy, whose path keeps the original name under
		// upload/, and that file must exist.
		String upload = SKControl.GetItem(20013, 0).getAtmFilePath();
		assertTrue(upload.endsWith("/upload/pump.png"));
		assertTrue(new File(upload).isFile());
		ImageView image = picture.findViewById(R.id.skview_picture);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		// A second tap on a control that now holds a picture opens the preview instead of the
		// chooser, passing the upload path as the extra named file.
		picture.performClick();
		Intent previewIntent = shadowOf(f.group).getNextStartedActivity();
		assertEquals(upload, previewIntent.getStringExtra("file"));
		PreviewPicturesActivity preview = Robolectric.buildActivity(PreviewPicturesActivity.class, previewIntent).setup().get();
		LargeImageView large = preview.findViewById(R.id.large_image);
		// 40 is the width photo() gave the bitmap, which shows the large view decoded the actual
		// file.
		assertEquals(40, large.getImageWidth());
		// a double tap zooms in
		long t = SystemClock.uptimeMillis();
		// Two down and up pairs at the same point, 100 ms apart, each up coming 50 ms after its
		// down, make a double tap.
		for (long at : new long[] { t, t + 100 }) {
			large.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
			large.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertEquals(3f, large.getScale(), 0);

		// Pressing control 20018 makes the engine clear the picture: the view returns to the add
		// state, the item is removed and the uploaded copy is deleted.
		f.press(20018);
		assertEquals(SKPictureView.PictureType.Clicked_Add_Picture, picture.getPictureType());
		assertEquals(0, SKControl.GetItemCount(20013));
		assertFalse(new File(upload).exists());
	}

	/** A touch of the given action with one pointer at each x, all at y 100. */
	private static void touch(View view, int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 100;
		}
		// Down time and event time are both 0, there is no meta or button state, precision is 1 on
		// both axes, and the pointer count is xs.length.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aPinchStartedWithTheFingersTogetherLeavesTheZoomedPictureAsItWas() {
		SKZoomImageView zoom = new SKZoomImageView(RuntimeEnvironment.getApplication());
		// The parent FrameLayout is never laid out; the zoom view only needs to be attached to a
		// parent.
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(zoom);
		zoom.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 400, 300);
		// Copied so that the comparison is against the state before the gesture, not against a
		// matrix the view may keep updating.
		Matrix shown = new Matrix(zoom.getImageMatrix());
		touch(zoom, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down only 5 px from the first, with its pointer index 1 packed
		// into the action's index bits. The move spreads the fingers to 100 px apart, 20 times the
		// starting distance. A pinch measured from 5 px would turn that into a large zoom, yet the
		// matrix must stay unchanged.
		touch(zoom, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 105);
		touch(zoom, MotionEvent.ACTION_MOVE, 100, 200);
		assertEquals(shown, zoom.getImageMatrix());
	}

	@Test
	public void thePhotoTheCameraTakesBecomesThePicture() throws Exception {
		FormRunner f = repair(app);
		SKPictureView picture = f.view(20013);
		// Registers an activity for ACTION_IMAGE_CAPTURE with the shadow package manager, so the
		// chooser finds a camera to start.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Shoot";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

		picture.performClick();
		SKPictureChoiceActivity chooser = Robolectric.buildActivity(SKPictureChoiceActivity.class,
				shadowOf(f.group).getNextStartedActivity()).setup().get();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chooser.getString(R.string.skpicture_choice_camera));
		Intent shoot = shadowOf(chooser).getNextStartedActivityForResult().intent;
		// The chooser names in EXTRA_OUTPUT where the photo should go; the test writes a JPEG
		// there through the content resolver, as a camera would, so that Uri must be writable
		// through the resolver.
		Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the camera writes its photo where it was asked to
		try (OutputStream out = chooser.getContentResolver().openOutputStream(output)) {
			Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GREEN);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result Intent is null, so the picture can only come from the output Uri.
		shadowOf(chooser).receiveResult(shoot, Activity.RESULT_OK, null);
		waitFor(() -> picture.getPictureType() == SKPictureView.PictureType.Waiting_Upload_Picture);
		// For example, picture_123456_654321.jpg matches: the prefix, two groups of six digits and
		// a .jpg extension.
		assertTrue(SKControl.GetItem(20013, 0).getAtmFileName().matches("picture_\\d{6}_\\d{6}\\.jpg"));
	}

	/** Taps the attachment control's add, ticks each of the count pictures the gallery lists and confirms. */
	private static void addAllFromGallery(FormRunner f, View attachments, int count) {
		// The count must equal the number of pictures in the public folders, because waitFor
		// blocks until the gallery list shows exactly that many rows.
		attachments.findViewById(R.id.id_attach_add).performClick();
		GalleryReviewActivity gallery = Robolectric.buildActivity(GalleryReviewActivity.class,
				shadowOf(f.group).getNextStartedActivity()).setup().get();
		RecyclerView list = gallery.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == count);
		for (int i = 0; i < count; i++) {
			list.getChildAt(i).findViewById(R.id.item_checkbox).performClick();
		}
		// The right-hand title bar button confirms the ticked pictures and returns to the form.
		gallery.findViewById(R.id.title_bar_txtbtn_right).performClick();
	}

	private static void stroke(View pad, float[][] points) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point is sent as a down, the last as an up and the rest as moves, 20 ms
			// apart; with a single point only a down is sent.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, points[i][0], points[i][1], 0));
		}
	}

	@Test
	public void aSignatureDrawnOnThePadIsSavedAndBecomesThePicture() throws Exception {
		FormRunner f = repair(app);
		SKPictureView sign = f.view(20014);
		sign.performClick();
		ESignatureDialog dialog = (ESignatureDialog) ShadowDialog.getLatestDialog();
		// Runs what showing the dialog posted to the main looper before anything in it is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		// nothing drawn: nothing saved
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals("签名失败，文件写入异常", ShadowToast.getTextOfLatestToast());
		assertEquals(SKPictureView.PictureType.Clicked_Add_Picture, sign.getPictureType());

		sign.performClick();
		dialog = (ESignatureDialog) ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		HandWriteView pad = dialog.getESignatureView();
		// The stroke starts at (20, 20), so that pixel lies on the ink, while the lower left
		// corner of the saved image stays blank.
		stroke(pad, new float[][] { { 20, 20 }, { 60, 40 }, { 120, 80 }, { 180, 90 } });
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertFalse(dialog.isShowing());

		// The signature is saved in a folder named after the control id under the picture path, as
		// 20014/signature.png.
		String path = SKConstants.getPicturePath() + "20014/signature.png";
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved image is as wide as the pad, with a white background and black ink.
		assertEquals(pad.getWidth(), saved.getWidth());
		assertEquals(Color.WHITE, saved.getPixel(5, saved.getHeight() - 5));
		assertEquals(Color.BLACK, saved.getPixel(20, 20));
		assertEquals(SKPictureView.PictureType.Waiting_Upload_Picture, sign.getPictureType());
		assertEquals(path, SKControl.GetItem(20014, 0).getAtmFilePath());
	}

	@Test
	public void theAlbumPagesItsPhotosAddsAtMostSixFromTheGalleryAndDeletesTheMarkedOnes() throws Exception {
		FormRunner f = repair(app);
		SKAlbum album = f.view(20015);
		ViewPager pager = album.findViewById(R.id.album_pager);
		// five photos of the server, two a page: their thumbnails come down from the server
		assertEquals(3, pager.getAdapter().getCount());
		// Waits for the small file of attachment 802 to exist, so the snapshot is taken with a
		// downloaded thumbnail.
		waitFor(() -> new File(FileUtil.getATMPath("802", "small")).isFile());
		AppRule.snapshot(f.group, "form-repair-album");

		// Seven gallery photos, one more than the album accepts; the red component runs from 0 to
		// 180 in steps of 30, so each photo differs.
		for (int i = 0; i < 7; i++) {
			photo(Environment.DIRECTORY_PICTURES, "site" + i + ".png", Color.rgb(30 * i, 100, 100));
		}
		album.findViewById(R.id.album_add_btn).performClick();
		GalleryReviewActivity gallery = Robolectric.buildActivity(GalleryReviewActivity.class,
				shadowOf(f.group).getNextStartedActivity()).setup().get();
		RecyclerView list = gallery.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 7);
		// a tap shows the picture large
		list.getChildAt(2).findViewById(R.id.item_img).performClick();
		Intent detail = shadowOf(gallery).getNextStartedActivity();
		assertEquals(2, detail.getIntExtra(GalleryReviewActivity.BUNDLE_KEY_POS, -1));
		DetailActivity large = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		// The title is the second child of the detail activity's root layout.
		ViewGroup screen = (ViewGroup) ((ViewGroup) large.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) screen.getChildAt(1)).getText().toString().matches("site\\d\\.png  \\(3/7\\)"));
		// Ticks all seven in turn; the last tick is refused and a dialog is shown instead.
		for (int i = 0; i < 7; i++) {
			list.getChildAt(i).findViewById(R.id.item_checkbox).performClick();
		}
		// the seventh is one too many
		assertFalse(((CheckBox) list.getChildAt(6).findViewById(R.id.item_checkbox)).isChecked());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		gallery.findViewById(R.id.title_bar_txtbtn_right).performClick();
		// the six are inserted, event 31 uploads them to the server, the album shows eleven
		waitFor(() -> pager.getAdapter().getCount() == 6);
		assertEquals(11, SKControl.GetItemCount(20016));
		SKCtrlItem added = SKControl.GetItem(20016, 10);
		assertTrue(added.isIsRemote());
		assertEquals(811, added.getAtmID());

		// In delete mode, taps on the first two cells of page 0 mark them, and a marked cell is
		// drawn at alpha 0.6.
		album.findViewById(R.id.album_del_btn).performClick();
		GridView page = album.getGridViewByPagePosition(0);
		page.performItemClick(null, 0, 0);
		page.performItemClick(null, 1, 1);
		f.settle();
		assertEquals(0.6f, page.getChildAt(1).getAlpha(), 0);
		// Done asks for confirmation and names the count. After the positive button, 11 - 2 leaves
		// 9 items, the first of which is attachment 803. At two a page, 9 rounds up to 5 pages,
		// and the add and delete tool bar is visible again.
		album.findViewById(R.id.album_done_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete the 2 selected pictures?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		f.settle();
		assertEquals(9, SKControl.GetItemCount(20016));
		assertEquals(803, SKControl.GetItem(20016, 0).getAtmID());
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, album.findViewById(R.id.album_add_del_tool).getVisibility());
	}

	@Test
	public void attachmentsDownloadAndOpenAddFromTheGalleryAndCancelTheOneNotUploaded() throws Exception {
		FormRunner f = repair(app);
		SKAttachmentView attachments = f.view(20017);
		ListView rows = attachments.findViewById(R.id.attach_list);
		// The form starts with two attachment rows, both held by the server.
		assertEquals(2, rows.getAdapter().getCount());

		// the manual is on the server only: it comes down, then a viewer app opens it
		rows.performItemClick(null, 0, 0);
		assertEquals(f.form().getString(R.string.the_attachment_is_upload), ShadowToast.getTextOfLatestToast());
		f.settle();
		Intent viewer = shadowOf(f.group).getNextStartedActivity();
		// viewedText reads the content the viewer Intent points at as text/plain; it must start
		// with the manual text served from the files folder.
		assertTrue(AppRule.viewedText(f.form(), viewer, "text/plain").startsWith("Pump P-200 service manual"));
		// now it is on the phone: it opens at once
		rows.performItemClick(null, 0, 0);
		// The second tap opens the same Uri at once, with no settle needed.
		assertEquals(viewer.getData(), shadowOf(f.group).getNextStartedActivity().getData());

		photo(Environment.DIRECTORY_PICTURES, "meter.png", Color.BLUE);
		// Only meter.png is in the public folders, so the gallery lists exactly one picture.
		addAllFromGallery(f, attachments, 1);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals(3, SKControl.GetItemCount(20017));
		f.settle();
		// While its file is not yet on the server, the new row's size column shows
		// attach_to_be_upload.
		TextView size = rows.getChildAt(2).findViewById(R.id.tv_attachment_size);
		assertEquals(f.form().getString(R.string.attach_to_be_upload), size.getText().toString());

		// the one waiting for upload is on the phone: a picture opens in the preview
		rows.performItemClick(null, 2, 2);
		Intent preview = shadowOf(f.group).getNextStartedActivity();
		assertEquals(PreviewPicturesActivity.class.getName(), preview.getComponent().getClassName());
		assertTrue(preview.getStringExtra("file").endsWith("/upload/meter.png"));

		// Cancel removes the row that is not yet uploaded, from both the list and the engine,
		// leaving the two server rows.
		attachments.findViewById(R.id.id_tool_cancel).performClick();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(2, SKControl.GetItemCount(20017));
	}

	@Test
	public void twoPicturesOfOneNameFromTwoFoldersAreBothAdded() throws Exception {
		FormRunner f = repair(app);
		SKAttachmentView attachments = f.view(20017);
		ListView rows = attachments.findViewById(R.id.attach_list);
		photo(Environment.DIRECTORY_PICTURES, "meter.png", Color.BLUE);
		photo(Environment.DIRECTORY_DCIM, "meter.png", Color.RED);
		addAllFromGallery(f, attachments, 2);
		// The two server rows stay at items 0 and 1, so the two new copies are items 2 and 3, and
		// their pixels are compared next.
		waitFor(() -> rows.getAdapter().getCount() == 4);

		// each is kept: the blue one and the red one
		assertNotEquals(BitmapFactory.decodeFile(SKControl.GetItem(20017, 2).getAtmFilePath()).getPixel(0, 0),
				BitmapFactory.decodeFile(SKControl.GetItem(20017, 3).getAtmFilePath()).getPixel(0, 0));
	}
}
