/*
 * Shows the pictures of one sub-control as a grid of thumbnails split into pages, and lets the
 * user add pictures from a gallery or delete them. initWithCellCtrl must run after init, because
 * it finds the sub-control, sizes the grid and builds the pager from the views that init looked
 * up. The pager adapter calls back into this view to get the page count, the grid views, the items
 * and the thumbnails, all read from the shared pictures list. Adding goes gallery → compression →
 * onImageCompressedDone → update event → updateCompleted. Deleting goes delete mode → marking
 * items → confirm dialog → update event → updateCompleted. Style 2 (banner) shows one picture per
 * page and a timer pages through them.
 */
package com.sk.ui.views.album;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.data.SKJControl;
import com.syvolix.gallery.GalleryReviewActivity;
import com.syvolix.gallery.GalleryReviewChoiceListener;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cfw.pangzi.R;
import com.sk.common.AlbumProperty;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.sink.pad.ISKAlbumCtrl;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.common.CompressImagesTask;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SKAlbum extends SKCellView implements View.OnClickListener, GalleryReviewChoiceListener, CompressImagesTask.ICompressImageTaskHandler, AlbumPagerAdapter.AlbumPagerDatasource, ViewPager.OnPageChangeListener, ISKAlbumCtrl  {
	/**
	 * Default 3 x 3 grid, replaced in initWithCellCtrl; their product is the number of pictures on
	 * one page.
	 */
	private int row_number = 3, column_number = 3;

	private AlbumPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private UnderlinePageIndicator pageIndicator;
	View emptyView,
			pageContainer;
	private View add_del_tool, cancel_done_tool, toolView;
	private TextView tv_line;
	ImageButton addBtn, delBtn, cancelBtn, doneBtn;
	/**
	 * Holds the three grid views created in initWithCellCtrl; every page reuses one of them by
	 * position modulo 3.
	 */
	ArrayList<GridView> viewArrayList = new ArrayList<GridView>();

	/**
	 * Size of one grid cell; thumbnails are decoded at this size and it is reported through
	 * getPerfectWidth and getPerfectHeight.
	 */
	protected int image_width = 240, image_height = 240;

	/**
	 * True from the delete button until cancel or a finished update; it changes what item taps do
	 * and how updateCompleted reads its call.
	 */
	private boolean isDeleteStatus;
	/**
	 * Stays -1 until initWithCellCtrl finds the sub-control; selectOperaExce does nothing while it
	 * is -1.
	 */
	private int pictureCtrlID = -1;
	private Timer timer;
	private static final int UPTATE_VIEWPAGER = 100;
	/**
	 * Written by the scroll listener on the UI thread and read by the banner timer thread to pick
	 * the next page.
	 */
	private int autoCurrIndex = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so timer
	 * messages are handled there and not on the timer thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPTATE_VIEWPAGER:
				// A wrap back to page 0 asks for a smooth scroll explicitly; every other page uses
				// the one-argument overload.
				if (msg.arg1 != 0) {
					viewPager.setCurrentItem(msg.arg1);
				} else {
					viewPager.setCurrentItem(msg.arg1, true);
				}
				break;
			default:
				break;
			}
		}
	};
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Records the page currently at the left edge, so the banner timer advances from
			// wherever the user left it.
			autoCurrIndex = position;
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Mirrors the sub-control's items in order; updateCompleted relies on a picture's list index
	 * matching its item index in the control.
	 */
	private final ArrayList<SKCtrlItem> pictures = new ArrayList<SKCtrlItem>();
	/**
	 * Items marked while in delete mode, in the order they were tapped.
	 */
	private final ArrayList<SKCtrlItem> deletePictures = new ArrayList<SKCtrlItem>();

	public SKAlbum(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);

		// Inflates into this view itself, so the findViewById calls below resolve against the
		// album layout.
		LayoutInflater.from(context).inflate(R.layout.sk_album, this, true);
		toolView = findViewById(R.id.album_tool);
		addBtn = (ImageButton) findViewById(R.id.album_add_btn);
		addBtn.setOnClickListener(this);
		delBtn = (ImageButton) findViewById(R.id.album_del_btn);
		delBtn.setOnClickListener(this);
		emptyView = findViewById(R.id.album_emptyview);
		pageContainer = findViewById(R.id.album_pager_container);

		add_del_tool = findViewById(R.id.album_add_del_tool);
		cancel_done_tool = findViewById(R.id.album_cancel_done_tool);
		cancelBtn = (ImageButton) findViewById(R.id.album_cancel_btn);
		cancelBtn.setOnClickListener(this);
		doneBtn = (ImageButton) findViewById(R.id.album_done_btn);
		doneBtn.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.album_pager);
		tv_line = (TextView)findViewById(R.id.tv_line);
		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.album_pager_indicator);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);

		// Every later item read, insert, removal and download uses the sub-control ID found here.
		pictureCtrlID = SKControl.GetSubCtrlByType(clCtrl.GetID(), 87);
		SKLogger.i(this, "initWithCellCtrl,pictureCtrlID:" + pictureCtrlID
				+ ",banner:" + clCtrl.getCtrlStyle());
		// Banner style: one picture fills each page at the full cell size, and the indicator,
		// toolbar and divider line are hidden.
		if (clCtrl.getCtrlStyle() == 2) {//banner
			column_number = 1;
			row_number = 1;
			image_width = clCtrl.GetRect().width;
			image_height = clCtrl.GetRect().height;
			pageIndicator.setVisibility(View.GONE);
			toolView.setVisibility(View.GONE);
			tv_line.setVisibility(View.GONE);
		} else {
			computerGridRowColumnSize(clCtrl.GetRect());
		}
		pagerAdapter = new AlbumPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		pageIndicator.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(mOnPageChangeListener);

		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final int one_page_number = getOnePageSize();
		// Three grids share the page work; with a 3 x 3 grid their start indices are 0, 9 and 18.
		for (int i = 0; i < 3; i++) {
			GridView nineGridView = (GridView) inflater.inflate(
					R.layout.sk_album_grid, null);
			AlbumPagerAdapter.OnePageImageAdapter adapter = pagerAdapter.newOnePageImageAdapter();
			viewArrayList.add(nineGridView);
			nineGridView.setNumColumns(column_number);
			adapter.setPageStartIndex(i * one_page_number);
			nineGridView.setOnItemClickListener(adapter);
			nineGridView.setAdapter(adapter);
		}
		// Shows the empty view or the pager, depending on whether pictures already holds anything.
		resetEmptyAlbumUI();
		// The timer is also started on attach; startBannerTimer returns early if a timer exists,
		// so only one runs.
		if (clCtrl.getCtrlStyle() == 2) {
			startBannerTimer();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (_cellctrl != null && _cellctrl.getCtrlStyle() == 2) {
			startBannerTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the timer and drops queued page messages, so nothing moves the pager after the
		// view leaves the window.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(UPTATE_VIEWPAGER);
		super.onDetachedFromWindow();
	}

	/**
	 * Posts an advance every 3 s after a first 3 s delay. With 4 pictures, index 3 resets to -1,
	 * so arg1 becomes 0 and the banner wraps to the first page.
	 */
	private void startBannerTimer() {
		if (timer != null) {
			return;
		}
		timer = new Timer();
		{
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = UPTATE_VIEWPAGER;
					if (autoCurrIndex == (pictures.size() - 1)) {
						autoCurrIndex = -1;
					}
					message.arg1 = autoCurrIndex + 1;
					mHandler.sendMessage(message);
				}
			}, 3000L, 3000L);
		}
	}

	/**
	 * Allows about 120 px per cell, capped at 5 columns on a pad, 3 on a phone and 3 rows.
	 * Example: a 400 x 250 rect on a phone gives 3 columns and 2 rows, so cells are 133 x 125.
	 */
	private void computerGridRowColumnSize(CellCtrlRect rect) {

		column_number = Math.max(1, rect.width / 120);
		row_number = Math.max(1, rect.height / 120);
		if (DeviceInfo.isPad(context)) {
			column_number = Math.min(5, column_number);
		} else {
			column_number = Math.min(3, column_number);
		}
		row_number = Math.min(3, row_number);

		image_width = rect.width / column_number;
		image_height = rect.height / row_number;

		SKLogger.d(this, "computerGridRowColumnSize,row_number:"
				+ row_number + ",column_number:" + column_number
				+ ",image_width:" + image_width + ",image_height:"
				+ image_height);

	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the view is disabled.
		if (isEnabled()) {
			if (v == addBtn) {
				// Adding needs the cell to support the update event; otherwise only a toast is
				// shown.
				boolean isSupport = SKControl.isSupportCtrlEvent(
						_cellctrl.GetID(), SK_CELL_EVENT.CELL_CTRL_EVENT_UPDATE);
				if (!isSupport) {
					SKUIUtil.showToast(context,
							context.getString(R.string.event_not_support));
				} else {
					Intent intent = new Intent(context,
							GalleryReviewActivity.class);
					// The listener is static and set before the activity starts; both choice
					// callbacks clear it again.
					GalleryReviewActivity.setChoiceListener(this);
					context.startActivity(intent);

				}
			} else if (v == delBtn) {
				//delete mode
				add_del_tool.setVisibility(View.GONE);
				cancel_done_tool.setVisibility(View.VISIBLE);
				isDeleteStatus = true;
			} else if (v == cancelBtn) {
				cancelDeleteStatus(true);
			} else if (v == doneBtn) {
				showDeleteDialog();
			}
		}
	}

	/**
	 * With handleData true the marks are undone and the grids redrawn. With false the marks stay
	 * as they are, and the callers reload the list from the control through selectOperaExce.
	 */
	private void cancelDeleteStatus(boolean handleData) {
		isDeleteStatus = false;
		add_del_tool.setVisibility(View.VISIBLE);
		cancel_done_tool.setVisibility(View.GONE);
		if (handleData) {
			for (SKCtrlItem item : deletePictures) {
				item.setIsDelete(false);
			}
			deletePictures.clear();
			reload();

		}
	}

	private void showDeleteDialog() {
		// Confirming with nothing marked behaves like cancel.
		if (deletePictures.size() == 0) {
			onClick(cancelBtn);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			boolean isSupport = SKControl.isSupportCtrlEvent(getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_UPDATE);
			if (!isSupport) {
				builder.setMessage(context.getString(R.string.event_not_support));
				builder.setNegativeButton(context.getString(com.sk.customize.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						SKAlbum.this.onClick(cancelBtn);
					}
				});
			} else {
				builder.setMessage(String.format(
						context.getString(R.string.ask_delete_message),
						deletePictures.size()));
				builder.setNegativeButton(context
						.getString(com.sk.customize.R.string.cancel), null);
				builder.setPositiveButton(
						context.getString(com.sk.customize.R.string.ok),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						//进行删除操作
						for (SKCtrlItem item : deletePictures) {
							item.setIsDelete(true);
							item.setIsRemote(true);
							item.setIsUpLoaded(false);
							SKControl.SetItem(pictureCtrlID,
									item.getItemIndex(), item);
						}
						SKCynoDex.HandleCellCtrlEvent(getCellbuID(),
								getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_UPDATE);

					}
				});
			}
			builder.show();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setViewEnable(addBtn, enabled);
		// Delete stays disabled while there are no pictures, even when the view is enabled.
		setViewEnable(delBtn, enabled ? !pictures.isEmpty() : enabled);
	}

	@Override
	public void OnNothingChoiced() {
		GalleryReviewActivity.setChoiceListener(null);
	}

	//images selected by user
	@Override
	public void OnItemsChoiced(ArrayList<String> checkedlist) {
		GalleryReviewActivity.setChoiceListener(null);


		// Compression runs outside this call; its result arrives in onImageCompressedDone.
		CellCtrlLoadData.compressImages(checkedlist, this);

	}

	public void updateCompleted(int index) {
		if (isDeleteStatus) {
			int oldPage = viewPager.getCurrentItem();
			int deleteNumber = 0;
			// Walks from the end, so removing item i from the control does not shift the lower
			// indices still to be checked. It stops once as many items as were marked have been
			// removed.
			for (int i = pictures.size() - 1; i >= 0
					&& deleteNumber < deletePictures.size(); i--) {
				SKCtrlItem item = pictures.get(i);
				if (item.isIsDelete()) {
					SKControl.RemoveItem(pictureCtrlID, i);
					String path = item
							.getPictureFilePath(true);
					FileUtil.deleteFile(path);
					FileUtil.deleteFile(item
							.getPictureFilePath(false));
					removeAndRecycleBitmap(path);
					deleteNumber++;
				}
			}
			cancelDeleteStatus(false);
			// Rebuilds pictures from the control after the removals, which also clears
			// deletePictures.
			selectOperaExce();
			SKLogger.i(this, "updateCompleted,delete number:" + deleteNumber
					+ ",oldPage:" + oldPage + ",getPages():" + getPages());
			// Keeps the pager in range: 10 pictures at 9 per page shown on page 1, after 2
			// deletions, leave 1 page, so it jumps to page 0.
			if (oldPage >= getPages()) {//当前已经没有这么多的页了
				viewPager.setCurrentItem(getPages() - 1, false);
			}
		} else {
			// Outside delete mode the index must be the next append position and must exist in the
			// control; any other call is only logged.
			if (index != pictures.size() || index >= SKControl.GetItemCount(pictureCtrlID)) {
				SKLogger.e(this, "updateCompleted,index:" + index + ",isDeleteStatus:" + isDeleteStatus + ",SKControl.GetItemCount(pictureCtrlID):" + SKControl.GetItemCount(pictureCtrlID) + ",pictures.size():" + pictures.size());
				return;
			}
			SKCtrlItem item = SKControl.GetItem(pictureCtrlID, index);
			// Guards against a repeat: the item is appended only if its atmID differs from the
			// last picture's.
			boolean isAddItem = pictures.isEmpty();
			if (!isAddItem) {
				SKCtrlItem lastItem = pictures.get(pictures.size() - 1);
				isAddItem = lastItem.getAtmID() != item.getAtmID();
			}
			SKLogger.i(this, "updateCompleted,index:" + index + ",atmID:" + item.getAtmID() + ",isAddItem:" + isAddItem);
			if (isAddItem) {
				pictures.add(item);
				// The first picture switches from the empty view to the pager, and
				// resetEmptyAlbumUI reloads too; later pictures only need a reload.
				if(pictures.size() == 1){
					resetEmptyAlbumUI();
				}else{
					reload();
				}
			}
		}
	}

	public void selectOperaExce() {
		SKLogger.i(this, "selectOperaExce,pictureCtrlID:" + pictureCtrlID);
		if (pictureCtrlID != -1) {
			// Both lists are cleared before the sync, so if the sync returns null they stay empty
			// and the UI is left unchanged.
			pictures.clear();
			deletePictures.clear();
			SKJControl skjControl = SKControl.SynchSKJControl(pictureCtrlID);
			if (skjControl != null) {
				SKLogger.i(this,
						"selectOperaExce,skjControl itemcount:"
								+ skjControl.getItemCount() + ",ctrlText:"
								+ skjControl.getCtrlText());

				for (int i = 0; i < skjControl.getItemCount(); i++) {
					SKCtrlItem item = skjControl.items.get(i);
					pictures.add(item);
				}
				resetEmptyAlbumUI();
			}
		}
	}

	@Override
	public int getPages() {
		int TOTAL_SIZE = pictures.size();
		int one_page_number = getOnePageSize();
		// Rounds up: 10 pictures at 9 per page give 1 + 1 = 2 pages; 0 pictures give 0.
		return TOTAL_SIZE / one_page_number
				+ (TOTAL_SIZE % one_page_number == 0 ? 0 : 1);
	}

	@Override
	public GridView getGridViewByPagePosition(int position) {
		// Page 4 reuses grid 1; only three pages keep distinct views at any time.
		return viewArrayList.get(position % 3);
	}

	@Override
	public SKCtrlItem getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public Bitmap getThumbImage(SKCtrlItem item) {
		String thumbPath = item
				.getPictureFilePath(true);
		// If the thumbnail file is missing, a download is requested and null is returned; the
		// bitmap is only decoded once the file exists.
		if (!FileUtil.isFileExist(thumbPath)) {
			SKCynoDex.DownloadPictureToLocal(item, pictureCtrlID,
					item.getItemIndex(), 1);
			return null;
		} else {
			return getImage(thumbPath, image_width, image_height);
		}
	}

	@Override
	public int getPerfectWidth() {
		return image_width;
	}

	@Override
	public int getPerfectHeight() {
		return image_height;
	}

	@Override
	public int getOnePageSize() {
		return row_number * column_number;
	}

	/**
	 * Switches between the empty view and the pager and sets the delete button to match; a
	 * non-empty list also refreshes the grids.
	 */
	private void resetEmptyAlbumUI() {
		if (pictures.isEmpty()) {
			setViewEnable(delBtn, false);
			emptyView.setVisibility(View.VISIBLE);
			pageContainer.setVisibility(View.GONE);
		} else {
			setViewEnable(delBtn, true);
			emptyView.setVisibility(View.GONE);
			pageContainer.setVisibility(View.VISIBLE);
			reload();
		}
	}

	@Override
	public void onImageCompressedDone(String[] newfiles) {
		if (newfiles == null || newfiles.length == 0) {
			return;
		}
		// Each compressed file becomes an upload item in the control, and a single update event
		// follows for the whole batch.
		for (int i = 0; i < newfiles.length; i++) {
			String file = newfiles[i];
			SKControl.InsertUploadItem(pictureCtrlID, file);
		}
		SKCynoDex.HandleCellCtrlEvent(getCellbuID(), getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_UPDATE);
	}

	public void reload() {
		// Refreshes each page grid first, then the pager, so the page count follows the current
		// size of pictures.
		for (GridView gridView : viewArrayList) {
			Adapter adapter = gridView.getAdapter();
			if (adapter instanceof AlbumPagerAdapter.OnePageImageAdapter) {
				AlbumPagerAdapter.OnePageImageAdapter pageImageAdapter = (AlbumPagerAdapter.OnePageImageAdapter) adapter;
				pageImageAdapter.notifyDataSetChanged();
			}
		}
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public int getTotalSize() {
		return pictures.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		SKLogger.d(this, "onPageSelected,position:" + position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onclickImageView() {
	}

	@Override
	public void updateSelectPhotoInfo() {
	}

	@Override
	public void showImageInContainer(String imageData, Bitmap thumbNailBmp, boolean isEnable) {
	}

	@Override
	public void AppendPhotos(String dir, int destID) {
		// dir is not used; the item is read from the control at destID and appended.
		pictures.add(SKControl.GetItem(pictureCtrlID, destID));
		resetEmptyAlbumUI();
	}

	@Override
	public void RemoveAllPhotos() {
		pictures.clear();
		resetEmptyAlbumUI();
	}

	@Override
	public void setOKBtnEnable(boolean isEnable) {
	}

	@Override
	public void UpLoadSuccess() {
		// Leaves delete mode without touching the marks, because selectOperaExce then replaces
		// both lists from the control.
		cancelDeleteStatus(false);
		selectOperaExce();
	}

	@Override
	public void notifyBEData(int destID) {
	}

	@Override
	public AlbumProperty GetAlbumProperty() {
		return _cellctrl.getoAlbumProperty();
	}

	@Override
	public void onItemClick(SKCtrlItem item) {
		if (isEnabled()) {
			// In delete mode a tap toggles the item's mark and keeps deletePictures in step;
			// otherwise it opens the original picture, or starts downloading it if no local file
			// exists.
			if (isDeleteStatus) {
				item.setIsDelete(!item.isIsDelete());
				if (item.isIsDelete()) {
					deletePictures.add(item);
				} else {
					deletePictures.remove(item);
				}
				reload();
			} else {
				String pictureFilePath = item
						.getPictureFilePath(false);
				if (FileUtil.isFileExist(pictureFilePath)) {
					goPreviewPic(pictureFilePath);
				} else {
					startDownloadOriginPicture(item, pictureCtrlID);
				}

			}
		}
	}

}
