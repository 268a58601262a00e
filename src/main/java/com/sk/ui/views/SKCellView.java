/*
 * Base view for one cell of a table view. It keeps the CellCtrl it was initialized with, draws
 * border lines selected by the nStyle bits, and routes clicks to SKCynoDex.HandleCellCtrlEvent.
 * Subclasses override init, which each constructor calls before the subclass's own constructor
 * body runs, and initWithCellCtrl. initWithCellCtrl stores the CellCtrl, attaches a CellCtrlTag
 * holding the original y and height, applies the Extend bits to the rect and syncs the enabled
 * state. Decoded bitmaps are cached by path and recycled together with the lazily created popup in
 * RecycleRes.
 */
package com.sk.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCtrlItem;
import com.cynodex.data.GlobalData;
import com.sk.basectrl.ISKBaseCtrl;
import com.sk.basectrl.ISKBaseProperty;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.common.HandlerMsgObject;
import com.sk.common.ImagePopupWindow;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.activitys.PreviewPicturesActivity;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/*
 * 这边主要用来处理TableView控件中 单个控件的基础事件处理功能
 */
public class SKCellView extends RelativeLayout implements ISKBaseProperty, ISKBaseCtrl, View.OnClickListener
{
	//控件基类
	protected final HashMap<String, Bitmap> bitmapStorage = new HashMap<String, Bitmap>();
	/**
	 * Set by init; used for the image popup and for hiding the soft keyboard on click.
	 */
	protected Context context;
	/**
	 * Stays 14 until initWithCellCtrl copies the CellCtrl's text size.
	 */
	protected int textSize = 14;
	protected boolean isGridEditable = false;
	protected CellCtrl _cellctrl;// 保存控件信息

	/**
	 * Subtracted from the right and bottom coordinates so lines stay inside the view; a width of
	 * 100 puts the right line at x 99.5.
	 */
	private double sroke_width = 0.5;// 线宽

	/**
	 * Created on first use by getImagePopupWindow and dismissed and cleared by
	 * destoryImageWindows.
	 */
	private ImagePopupWindow imageWindow = null;
	/**
	 * Border bit mask read in onDraw: 1 left, 2 top, 4 right, 8 bottom; for example, 10 (2|8)
	 * draws the top and bottom lines.
	 */
	protected int nStyle;

	public SKCellView(Context context)
	{
		super(context);
		init(context);
	}

	public SKCellView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SKCellView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * nStyle is assigned after init, so an init override cannot use it.
	 */
	public SKCellView(Context context, CellCtrl cellCtrl)
	{
		super(context);
		init(context);
		nStyle = cellCtrl.getStyle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		if ((nStyle & 2) == 2)
			canvas.drawLine(0, 0, (float) (getWidth() - sroke_width), 0, paint);
		if ((nStyle & 1) == 1)
			canvas.drawLine(0, 0, 0, (float) (getHeight() - sroke_width), paint);
		if ((nStyle & 4) == 4)
			canvas.drawLine((float) (getWidth() - sroke_width), 0, (float) (getWidth() - sroke_width), (float) (getHeight() - sroke_width), paint);
		if ((nStyle & 8) == 8)
			canvas.drawLine(0, (float) (getHeight() - sroke_width), (float) (getWidth() - sroke_width), (float) (getHeight() - sroke_width), paint);
		super.onDraw(canvas);
	}

	protected void init(Context context)
	{
		this.context = context;
		setOnClickListener(this);
	}

	@Override
	public void RecycleRes()
	{
		// Every cached bitmap is recycled and the map cleared, so a later getImage call decodes
		// the file again.
		for (Iterator<Bitmap> bitmaps = bitmapStorage.values().iterator(); bitmaps.hasNext();)
			bitmaps.next().recycle();
		bitmapStorage.clear();
		destoryImageWindows();
	}

	/**
	 * 销毁一些弹出窗口
	 */
	protected void destoryImageWindows()
	{
		if (imageWindow != null)
		{
			imageWindow.Dismiss();
			imageWindow = null;
		}
	}

	public int getCellbuID()
	{
		// Returns -1 before initWithCellCtrl; sendSDKEvent passes this value on as it is.
		return _cellctrl != null ? _cellctrl.getCellbeID() : -1;
	}

	/**
	 * 用CellCtrl对象对该View对象初始化
	 * 
	 * @param clCtrl
	 */
	public void initWithCellCtrl(CellCtrl clCtrl)
	{
		setId(clCtrl.GetID());
		_cellctrl = clCtrl;
		textSize = clCtrl.getTextSize();
		CellCtrlTag newTag = null;
		// An existing tag is copied, otherwise a new one is built from the control type. The
		// origin y and height are copied as ints before convertCellCtrlRect edits the rect, so
		// getOriginY and getOriginHeight report the values from before extension.
		if (clCtrl.getoCellTag() != null)
			newTag = new CellCtrlTag(clCtrl.getoCellTag());
		else
			newTag = new CellCtrlTag(clCtrl.GetCtrlType());
		newTag.setOriginY(clCtrl.GetRect().y).setOriginHeight(clCtrl.GetRect().height);
		setTag(newTag);
		// 如果extend属性存在需要进行相应的动态修改
		convertCellCtrlRect(clCtrl);
		// This goes through the setEnabled override below, which also sets clickability; the value
		// already matches the CellCtrl, so nothing is written back.
		setEnabled(clCtrl.isEnable());
		setBackgroundColor(clCtrl.getBackgroundColor());
	}

	public int getOriginHeight()
	{
		// Before initWithCellCtrl has set a tag, getTag returns null and this call throws
		// NullPointerException.
		return ((CellCtrlTag) getTag()).getOriginHeight();
	}

	public int getOriginY()
	{
		return ((CellCtrlTag) getTag()).getOriginY();
	}

	@Override
	public int GetCtrlType()
	{
		return _cellctrl != null ? _cellctrl.GetCtrlType() : 0;
	}

	@Override
	public int GetCtrlStyle()
	{
		return _cellctrl != null ? _cellctrl.getCtrlStyle() : -1;
	}

	private String text;

	@Override
	public void SetText(String strText)
	{
		text = strText;
	}
	
	@Override
	public String GetText()
	{
		return text;
	}

	@Override
	public void SetTextColor(int nTextClr)
	{
		
	}

	/**
	 * When button is this view, setEnabled is skipped, so the override and its CellCtrl sync are
	 * not triggered. Only clickability and alpha change: 1.0 when enabled, 0.5 when disabled.
	 */
	protected void setViewEnable(View button, boolean isEnable)
	{
		if (button != null)
		{
			if (button != this)
				button.setEnabled(isEnable);
			if (isEnable)
			{
				button.setClickable(true);
				button.setAlpha(1.0f);
			} else
			{
				button.setClickable(false);
				button.setAlpha(0.5f);
			}
		}
	}

	protected void sendSDKEvent(int event)
	{
		SKCynoDex.HandleCellCtrlEvent(getCellbuID(), getId(), event);
	}

	/**
	 * Sends what 21 with the view id as wParam and 1 to show or 0 to hide as lParam; nothing is
	 * sent without a CellCtrl and a handler.
	 */
	protected void notifyTableViewEditSelectTool(boolean isShow)
	{
		if (_cellctrl != null && _cellctrl.GetMainActivityHandle() != null)
		{
			HandlerMsgObject msgObj = new HandlerMsgObject();
			msgObj.setWParam(getId());
			msgObj.setLParam(isShow ? 1 : 0);
			Message msg = new Message();
			msg.obj = msgObj;
			msg.what = 21;
			_cellctrl.GetMainActivityHandle().sendMessage(msg);
		}
	}

	/**
	 * Sends what 5 with wParam 1017 to start or 1018 to stop and lParam 0, under the same CellCtrl
	 * and handler check.
	 */
	protected void operatorLoading(boolean startLoading)
	{
		if (_cellctrl != null && _cellctrl.GetMainActivityHandle() != null)
		{
			HandlerMsgObject msgObj = new HandlerMsgObject();
			if (startLoading)
				msgObj.setWParam(1017);
			else
				msgObj.setWParam(1018);
			msgObj.setLParam(0);

			Message msg = new Message();
			msg.obj = msgObj;
			msg.what = 5;
			_cellctrl.GetMainActivityHandle().sendMessage(msg);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Enabling toggles the enabled state and clickability, and syncs the flag back to CellCtrl.
		super.setEnabled(enabled);
		super.setClickable(enabled);
		if (_cellctrl != null && enabled != _cellctrl.isEnable())
			_cellctrl.setEnable(enabled);
	}

	@Override
	public void setVisibility(int visibility)
	{
		// Only VISIBLE counts as visible: INVISIBLE and GONE both write false back to the
		// CellCtrl.
		super.setVisibility(visibility);
		boolean visible = visibility == View.VISIBLE;
		if (_cellctrl != null && visible != _cellctrl.isVisible())
			_cellctrl.setVisible(visible);
	}

	/**
	 * Width and height matter only on the first decode of a path; later calls return the cached
	 * bitmap whatever size they ask for. A missing file returns null without caching, and a file
	 * that fails to decode is deleted.
	 */
	protected Bitmap getImage(String path, int width, int height)
	{
		Bitmap bitmap = null;
		if (bitmapStorage.containsKey(path))
			bitmap = bitmapStorage.get(path);
		else
		{
			if (FileUtil.isFileExist(path))
			{
				bitmap = FileUtil.safeDecodeFile(path, width, height);
				if (bitmap != null)
					bitmapStorage.put(path, bitmap);
				else
					FileUtil.deleteFile(path);
			}
		}
		return bitmap;
	}

	/**
	 * The entry is removed before recycling, so the map never holds a recycled bitmap.
	 */
	protected void removeAndRecycleBitmap(String path)
	{
		if (bitmapStorage.containsKey(path))
		{
			Bitmap bitmap = bitmapStorage.get(path);
			bitmapStorage.remove(path);
			bitmap.recycle();
		}
	}

	protected ImagePopupWindow getImagePopupWindow()
	{
		if (imageWindow == null)
			imageWindow = new ImagePopupWindow(context);
		return imageWindow;
	}

	// 显示原图
	public void showOriginFile(String pictureFilePath)
	{
		SKLogger.i(this, "showOriginFile,The file path is: " + pictureFilePath);
		if (FileUtil.isFileExist(pictureFilePath))
		{
			if (!FileUtil.isTextFile(pictureFilePath))
				goPreviewPic(pictureFilePath);
			else
				openFile(new File(pictureFilePath));
		} else
		{
			String error = getContext().getString(R.string.IDS_NO_ATTACHMENT_FILE);
			SKUIUtil.showCustomToast(getContext(), error);
		}
	}

	// 显示原图
	public void showOriginPicture(String pictureFilePath)
	{
		SKLogger.i(this, "showOriginPicture,The file path is: " + pictureFilePath);
		if (FileUtil.isFileExist(pictureFilePath))
		{
			if (FileUtil.isImageFile(pictureFilePath))
				goPreviewPic(pictureFilePath);
			else
				openFile(new File(pictureFilePath));
		}
	}

	// 进入预览图片模块
	public void goPreviewPic(String filePath)
	{
		// Needs a CellCtrl with a cell tag. The listed picture, grid, attachment and album types
		// always pass false for deletion, and any other type passes the cell's enabled state.
		Intent intent = new Intent(getContext(), PreviewPicturesActivity.class);
		boolean isCouldDeleteImage = _cellctrl.isEnable();

		// 这些控件类型不允许在预览中删除图片
		if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_PICTURE)
			intent.putExtra("isCouldDeleteImage", false);
		else if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_GRID_PICTURE)
			intent.putExtra("isCouldDeleteImage", false);
		else if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_GRID)
			intent.putExtra("isCouldDeleteImage", false);
		else if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_ATTACHMENT)
			intent.putExtra("isCouldDeleteImage", false);
		else if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_THUMBNAIL_ALBUM)
			intent.putExtra("isCouldDeleteImage", false);
		else if (_cellctrl.getoCellTag().getnCtrlType() == CommonViewType.CELL_ALBUM)
			intent.putExtra("isCouldDeleteImage", false);
		else
			intent.putExtra("isCouldDeleteImage", isCouldDeleteImage);
		SKLogger.i(this, "goPreviewPic() setEnable:" + isCouldDeleteImage + ",_cellctrl.isEnable():" + _cellctrl.isEnable() + ",_cellctrl.ID:" + getId() + ",type:" + _cellctrl.getoCellTag().getnCtrlType() + ",filePath:" + filePath);
		intent.putExtra("file", filePath);
		getContext().startActivity(intent);
	}

	private void openFile(File f)
	{
		// The URI authority is the package name plus ".provider", which has to match a
		// FileProvider declared for the app. Any exception from building the URI or starting the
		// activity is logged and shown as a toast.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = FileUtil.getMIMEType(f);
		try
		{
			intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", f), type);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			getContext().startActivity(intent);
		} catch (Exception e)
		{
			SKLogger.e(this, "can't open the  file");
			String error = getContext().getString(R.string.show_file_error_desc);
			SKUIUtil.showCustomToast(getContext(), error);
		}
	}

	// 开始下载原图
	protected void startDownloadOriginPicture(SKCtrlItem item, int pictureCtrlID)
	{
		// The path is only logged; the download gets the item, the control id, the item index and
		// 0.
		String pictureFilePath = item.getPictureFilePath(false);
		SKLogger.i(this, "startDownloadOriginPicture,The file path is: " + pictureFilePath);
		SKCynoDex.DownloadPictureToLocal(item, pictureCtrlID, item.getItemIndex(), 0);
	}

	@Override
	public void onClick(View view)
	{
		// The keyboard is hidden even when the cell is disabled; the table's select tool is hidden
		// and the click event sent only when enabled, and the event also needs a CellCtrl.
		CommonTool.hideSoftInputFromWindow(context, false, null);
		if (isEnabled())
		{
			notifyTableViewEditSelectTool(false);
			if (_cellctrl != null)
				SKCynoDex.HandleCellCtrlEvent(_cellctrl.getCellbeID(), getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
		}
	}

	public boolean isGridEditable()
	{
		return isGridEditable;
	}

	public void setGridEditable(boolean editable)
	{
		isGridEditable = editable;
	}

	/**
	 * 对cellctrl中对于Extend属性的相应操作
	 */
	protected void convertCellCtrlRect(CellCtrl cellCtrl)
	{
		// Edits the CellCtrl's rect in place, and x and y are reset before width and height are
		// computed. With nExtend 5 and a screen width of 1080, x becomes 0 and the width 1080;
		// with nExtend 8, a screen height of 1920 and y 400, the height becomes 1520, or 1920 if y
		// is at least 1920.
		int nExtend = cellCtrl.getExtend();
		CellCtrlRect rect = cellCtrl.GetRect();
		if (nExtend != 0)
		{
			if ((nExtend & 1) == 1)
			{
				SKLogger.d(this, "convertCellCtrlRect,oldx:" + rect.x + ",newx:0");
				rect.x = 0;
			}
			if ((nExtend & 2) == 2)
			{
				SKLogger.d(this, "convertCellCtrlRect,oldy:" + rect.y + ",newy:0");
				rect.y = 0;
			}
			if ((nExtend & 4) == 4)
			{
				SKLogger.d(this, "convertCellCtrlRect,oldw:" + rect.width + ",GlobalData.getInstance().getScreenWidth():" + GlobalData.getInstance().getScreenWidth());
				rect.width = GlobalData.getInstance().getScreenWidth() - rect.x;
			}
			if ((nExtend & 8) == 8)
			{
				SKLogger.d(this, "convertCellCtrlRect,oldh:" + rect.height + ",GlobalData.getInstance().getScreenHeight():" + GlobalData.getInstance().getScreenHeight() + ",rect.y:" + rect.y);
				if (rect.y >= GlobalData.getInstance().getScreenHeight())
					rect.height = GlobalData.getInstance().getScreenHeight();
				else
					rect.height = GlobalData.getInstance().getScreenHeight() - rect.y;
			}
		}
	}

	public void startLoading()
	{
	}

	public void stopLoading()
	{
	}
}
