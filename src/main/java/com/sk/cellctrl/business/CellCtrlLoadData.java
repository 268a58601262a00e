/*
 * Refreshes Android views of a cell form from the control data held by the SKCynoDex/SKControl
 * layer, and reports user edits and scan results back to it. Refreshes arrive either as direct
 * calls with a control ID or as HandlerMsgObject byte payloads, and LoadOneControlDataFromBE
 * routes each one to a per-type loader by control type. The per-type loaders look the view up
 * through the ISKCellCtrlSink given to the constructor. Text and focus callbacks push view text
 * into the engine and raise a text-change event. Barcode and RFID scans register a shared one-shot
 * broadcast receiver whose result goes to the engine or to GlobalData.
 */
package com.sk.cellctrl.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.cynodex.data.SKJControl;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivino.lang.SGByteStream;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.pangzi.R;
import com.sk.common.AlbumProperty;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.common.HandlerMsgObject;
import com.sk.constants.AC_HANDLER_MSG;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.customize.SKUtil;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.pad.ISKAlbumCtrl;
import com.sk.ui.activitys.SKScanBarActivity;
import com.sk.ui.views.SKChartView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKComboBox;
import com.sk.ui.views.SKComboBox_Pad;
import com.sk.ui.views.SKFusionChartsView;
import com.sk.ui.views.SKPictureView;
import com.sk.ui.views.SKRatingBar;
import com.sk.ui.views.SKSpinner;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.SKWebView;
import com.sk.ui.views.album.SKAlbum;
import com.sk.ui.views.attachment.SKAttachmentView;
import com.sk.ui.views.common.CompressImagesTask;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.dateView.SKTimeView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.ui.views.grid.SKTableView;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCDataManger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no view references of its own: every lookup goes through _ICellCtrl, so it must be built
 * with a sink that can resolve control IDs to views.
 */
public class CellCtrlLoadData {
	/**
	 * Broadcast actions and extra keys handled by ScanerBroadcastReceiver for RFID scans; the
	 * result broadcast carries two parallel string arrays under the two RESULT keys.
	 */
	public static final String FILTER_UHF_SCANER_RESULT = "FILTER_UHF_SCANER_RESULT";

	public static final String FILTER_UHF_SCANER_CANCEL = "FILTER_UHF_SCANER_CANCEL";
	public static final String RESULT_EPC_STRINGLIST = "RESULT_EPC_STRINGLIST";
	public static final String RESULT_TID_STRINGLIST = "RESULT_TID_STRINGLIST";
	/**
	 * Set by startScanner and cleared only in onScannerResult, so a second barcode scan request is
	 * ignored until a result has been delivered.
	 */
	private boolean isScannering = false;
	/**
	 * Created lazily and shared by the barcode and RFID flows; it unregisters itself after each
	 * broadcast, so each start call registers it again.
	 */
	ScanerBroadcastReceiver scanReceiver = null;
	private final ISKCellCtrlSink _ICellCtrl;

	public CellCtrlLoadData(ISKCellCtrlSink cellRpt) {
		_ICellCtrl = cellRpt;
	}

	/**
	 * Returns false only when neither the control's view nor its father's view exists, or when a
	 * picture view is missing; every other path returns true, even if the per-type loader found
	 * nothing.
	 */
	public boolean LoadOneControlDataFromBE(int controlID, boolean bLoadOriginalData,
											int nGroupIndex, int ot, int nItemIndex, boolean bDataNotify,
											CellCtrl cellCtrl) {
		// Check whether the control exists, if not, get the father control.
		View v = _ICellCtrl.findSubViewById(controlID);
		int ctrlType = SKControl.GetType(controlID);

		int modifyControlID = controlID;
		// Active-host and URL controls may have no view of their own, so only other types fall
		// back to the father control's view and type.
		if (ctrlType != CommonViewType.CELL_ACTIVEXHOST && ctrlType != CommonViewType.CELL_AX_URL && v == null) {
			int fartherID = SKControl.GetFatherID(controlID);
			SKLogger.e(this, "cant't find the view: controlID=" + controlID + "; type= " + ctrlType + ",fartherID:" + fartherID);
			v = _ICellCtrl.findSubViewById(fartherID);
			if (v == null) {
				// A button with no view at either level is still enabled or disabled through the
				// sink when ot is 19 or 20.
				if (ctrlType == CommonViewType.CELL_BUTTON) {
					if (ot == 20) {
						_ICellCtrl.enableNavigateButtonById(controlID, false);
					} else if (ot == 19) {
						_ICellCtrl.enableNavigateButtonById(controlID, true);
					}
				}
				return false;
			} else {
				// From here on controlID and ctrlType describe the father, while modifyControlID
				// still holds the ID that was requested; only the grid loader receives both.
				controlID = fartherID;
				ctrlType = SKControl.GetType(controlID);
			}
		}

		SKLogger.i(this, "LoadOneControlDataFromBE,SKControl.GetType(controlID) : "
				+ ctrlType + ",controlID:" + controlID + "; ot=" + ot);
		// ot 20 disables the whole view tree, ot 19 enables it and makes it visible, and ot 38
		// hides it; these run before the type-specific reload.
		if (ot == 20) {
			CommonTool.setEnabledAll(v, false);
		} else if (ot == 19 && v != null) {
            CommonTool.setEnabledAll(v, true);
			v.setVisibility(View.VISIBLE);
		} else if (ot == 38 && v != null) {
			v.setVisibility(View.GONE);
		}
		switch (ctrlType) {
			case 3: {
				LoadStaticFromBE(controlID, bDataNotify);

				break;
			}
			case 4: // Edit Control
			case 5: {
				LoadEditFromBE(controlID, ot, bDataNotify, bLoadOriginalData,
						false);
				break;
			}
			case 17: {
				LoadDateTimeFromBE(controlID, bDataNotify);

				break;
			}
			case 8: // Combox Control
			{
				LoadComboxDataFromBE(controlID, ot, bLoadOriginalData,
						bDataNotify);

				break;
			}

			case 6: // CheckBox Control
			{
				LoadCheckBoxFromBE(controlID, bDataNotify);

				break;
			}
			case 104: // MarkScore Control
			{
				LoadMarkScoreFromBE(controlID, ot, bLoadOriginalData,
						bDataNotify);
				break;
			}
			case 26: {
				// Grid Control
				LoadGridDataFromBE(controlID, modifyControlID, ot, bDataNotify);
				break;
			}
			case 85: {
				LoadAlbumDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);

				break;
			}
			case 125: {
				LoadThumbAlbumDataFromBE(controlID, ot, nItemIndex, bDataNotify);

				break;
			}

			case 99: {
				loadActiveHostDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}

			case 100: {
				loadActiveHostDataBySubFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 22: {
				loadAttachmentDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			case 18: {

				// Picture views load themselves from the engine, so only the ot code and the
				// notify flag are forwarded.
				SKPictureView picture = (SKPictureView) _ICellCtrl.findSubViewById(controlID);
				if (picture == null) {
					SKLogger.d(this, "Can't find the SKPictureViewNew, return false!");
					return false;
				}
				picture.loadPictureFromBE(ot, bDataNotify);
				break;
			} case 42: {

				LoadChartDataFromBE(controlID, ot, bLoadOriginalData, bDataNotify);
				break;
			}
			default:
				break;
		}

		return true;
	}

	/**
	 * Reads the control text: exactly "1" checks the box, and any other value, including an empty
	 * string, unchecks it.
	 */
	private boolean LoadCheckBoxFromBE(int nCtrlID, boolean bDataNotify) {
		SKCheckBox tgBtn = (SKCheckBox) _ICellCtrl
				.findSubViewById(nCtrlID);
		if (tgBtn == null) {
			return false;
		}

		String ctrlValue = SKControl.GetCtrlText(nCtrlID);
		if (ctrlValue.equals("1")) {
			tgBtn.setChecked(true);
		} else {
			tgBtn.setChecked(false);
		}

		return true;
	}

	private boolean LoadDateTimeFromBE(int nCtrlID, boolean bDataNotify) {
		SKTimeView dateView = (SKTimeView) _ICellCtrl
				.findSubViewById(nCtrlID);
		if (dateView == null) {
			SKLogger.e(this, "LoadDateTimeFromBE find null:"+nCtrlID);
			return false;
		}
		dateView.LoadDateTimeFromBE(bDataNotify);

		return true;
	}

	private void LoadStaticFromBE(int nCtrlID, boolean bDataNotify) {
		SKTextView tv1 = (SKTextView) _ICellCtrl
				.findSubViewById(nCtrlID);
		if (tv1 == null) {
			return;
		} else {
			tv1.loadStaticDataFromBE(bDataNotify);
		}
	}

	/**
	 * The engine returns a packed record read in a fixed order: text color, back color, text, fill
	 * color; reading out of that order would misalign every field.
	 */
	public boolean LoadEditFromBE(int nCtrlID, int ot, boolean bDataNotify,
								  boolean bLoadOriData, boolean bFocus) {
		SKEditText_New et1 = (SKEditText_New) _ICellCtrl
				.findSubViewById(nCtrlID);
		if (et1 == null) {
			SKLogger.d(this, "LoadStaticFromBE : ISKEdit is null!,nCtrlID:"+nCtrlID);
			return false;
		}

		// The view's current focus state is passed to the engine alongside the other flags.
		byte[] lpReturn = SKCynoDex.LoadEditDataDeal(nCtrlID, ot,
				bDataNotify, bLoadOriData, et1.isFocused());

		if (lpReturn != null) {
			SGByteStream os = new SGByteStream(lpReturn, 0, lpReturn.length, true);

			int clrText = os.readInt();
			int clrBack = os.readInt();
			String strText = os.readString();
			int clrFill = os.readInt();

			SKLogger.d(this, "LoadEditFromBE update text is: " + strText+",clrFill:"+clrFill);
			et1.SetText(strText);
			// A color of 0x00FFFFFF leaves the view's current color untouched; any other value is
			// converted with SKUIUtil.convertBEColor.
			if (clrText != 0x00FFFFFF) {
                et1.SetTextColor(SKUIUtil.convertBEColor(clrText));
			}
			if (clrBack != 0x00FFFFFF) {
                et1.setBackgroundColor(SKUIUtil.convertBEColor(clrBack));
			}
		}
		// Recalculating bound values after a notifying load keeps dependent controls in step with
		// the new text.
		if (bDataNotify) {

			GlobalData.getInstance().CalcBingValue(nCtrlID, -1, false);

		}
		return true;
	}

	public boolean LoadMarkScoreFromBE(int nCtrlID, int ot, boolean bDataNotify,
									   boolean bLoadOriData) {
		SKRatingBar markscore = (SKRatingBar) _ICellCtrl
				.findSubViewById(nCtrlID);
		if (markscore == null) {
			SKLogger.e(this, "LoadMarkScroeFromBE SKRatingBar is null!,nCtrlID:"+nCtrlID);
			return false;
		}
		markscore.loadDataFromBE();
		return true;
	}

	/**
	 * The view class depends on the device: pads use SKComboBox_Pad and other devices SKComboBox,
	 * and only the matching variable is non-null afterwards.
	 */
	private boolean LoadComboxDataFromBE(int nCtrlID, int ot,
										 boolean bLoadOriginalData,
										 boolean bDataNotify) {
		SKComboBox_Pad spinnerView_pad = null;
		SKComboBox skyComboBox = null;
		if (DeviceInfo.isPad()) {
			spinnerView_pad = (SKComboBox_Pad) this._ICellCtrl
					.findSubViewById(nCtrlID);
		} else {
			skyComboBox = (SKComboBox) this._ICellCtrl
					.findSubViewById(nCtrlID);
		}
		SKLogger.i(this, "LoadComboxDataFromBE:nCtrlID:" + nCtrlID
				+ ",ot:" + ot + ",bLoadOriginalData:" + bLoadOriginalData
				+ ",bDataNotify:" + bDataNotify);

		if (spinnerView_pad == null && skyComboBox == null) {
			SKLogger.e(this, "LoadComboxDataFromBE:  SpinnerView == null");
			return false;
		}
		SKJControl skjControl = SKControl.SynchSKJControl(nCtrlID);
		ArrayList<SKSpinerItem> data = new ArrayList<>();
		int base = 0;
		// With the all-data option an extra first item with empty text and value "-1" is inserted,
		// and base shifts the real items' indices by one; three engine items then get indices 1, 2
		// and 3.
		if (skjControl.isAllData()) {
			base = 1;
			String all_text = "";
			String all_value = "-1";
			SKSpinerItem itrm = new SKSpinerItem(all_text,
					all_value, skjControl.isMutilSelect() ? 1 : 0, 0);
			itrm.setShowAllDataNullText(skjControl.isAllDataShowNull());
			data.add(itrm);
		}

		for (int i = 0; i < skjControl.comboitems.size(); i++) {
			String text = skjControl.comboitems.get(i).GetText();
			String value = skjControl.comboitems.get(i).GetValue();

			SKLogger.i(SKCynoDex.class,
					"LoadComboxDataFromBE  text:" + text + " value:" + value
							+ " i:" + i);

			SKSpinerItem itrm = new SKSpinerItem(text, value,
					skjControl.isMutilSelect() ? 1 : 0, i + base);

			data.add(itrm);
		}

		if (DeviceInfo.isPad()) {
			spinnerView_pad.setComboData(data);
		} else {

			skyComboBox.setComboData(data);

		}
		// Without notification only the item list is replaced; selection state and displayed text
		// stay as they were.
		if (!bDataNotify) {
			return true;
		}

		// Wrapping in "; " lets each value be matched as a whole token; for control text "a; b"
		// the string is "; a; b; ", so value "a" matches "; a; " but value "ab" does not.
		String ctrlValue = "; " + skjControl.getCtrlText() + "; ";

		StringBuffer displayText = new StringBuffer();
		SKLogger.i(this,
				"LoadComboxDataFromBE  skjControl.getCtrlText():"
						+ skjControl.getCtrlText());

		for (int i = 0; i < data.size(); i++) {
			SKSpinerItem skSpinerItem = data.get(i);
			boolean isSelect = ctrlValue.contains("; "
					+ skSpinerItem.GetValue() + "; ");

			skSpinerItem.setSelect(isSelect);
			if (skSpinerItem.isSelect()) {
				displayText.append(skSpinerItem.GetText() + "; ");
			}

		}

		// Drops the trailing separator, so items "Red" and "Blue" selected produce "Red; Blue";
		// with nothing selected the buffer is empty and stays so.
		if (displayText.length() >= "; ".length()) {
			displayText.delete(displayText.length() - "; ".length(),
					displayText.length());
		}
		if (DeviceInfo.isPad()) {
			spinnerView_pad.setText(displayText.toString());
		} else {
			skyComboBox.setText(displayText.toString());
		}
		GlobalData.getInstance().JniCalculateControlValue(nCtrlID, false);

		return true;
	}

	/**
	 * Nothing happens for ot 40; ot 9 marks the item at nItemIndex as completed and ot 8 triggers
	 * the album's selection handling, other codes are ignored.
	 */
	private void LoadThumbAlbumDataFromBE(int nCtrlID, int ot, int nItemIndex,
										  boolean bDataNotify) {
		if (ot == 40) {
			return;
		}

		SKAlbum albumview = (SKAlbum) this._ICellCtrl
				.findSubViewById(nCtrlID);
		SKLogger.i(this, "AlbumView.LoadThumbAlbumDataFromBE,ot:" + ot);
		if (albumview == null) {
			SKLogger.e(this, "LoadThumbAlbumDataFromBE AlbumView is null!");
			return;
		}



		if (ot == 9) {
			albumview.updateCompleted(nItemIndex);
		} else if (ot == 8) {
			albumview.selectOperaExce();
		}

	}

	/**
	 * Returns true for ot 40 without touching the view; false only when the album view is missing.
	 */
	private boolean LoadAlbumDataFromBE(int nCtrlID, int ot,
										boolean bLoadOriginalData, boolean bDataNotify) {
		if (ot == 40) {
			return true;
		}

		ISKAlbumCtrl AlbumView = (ISKAlbumCtrl)this._ICellCtrl
				.findSubViewById(nCtrlID);
		if (AlbumView == null) {
			SKLogger.e(this, "LoadAlbumDataFromBE AlbumView is null!");
			return false;
		}

		// Both ot 0 and ot 8 clear the album and fetch the engine list, sized by the album's
		// picture width and height, but only ot 0 appends the photos back.
		if (ot == 0 || ot == 8) {
			AlbumView.RemoveAllPhotos();

			AlbumProperty property = AlbumView.GetAlbumProperty();
			HashMap<String, String> fileData = new HashMap<String, String>();

			byte[] lpReturn = SKCynoDex.LoadAlbumFromBEDeal(nCtrlID, property.getnPicWidth(),
					property.getnPicHeight(), ot);

			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0, lpReturn.length, true);
				// Each entry is an index, a path and a state in that order; the index is read just
				// to advance the stream.
				int nItemCount = os.readInt();

				SKLogger.i(this, "nItemCount = " + nItemCount);
				for (int i = 0; i < nItemCount; i++) {
					// item index, not used here
					os.readInt();
					String path = os.readString();

					int state = os.readInt();
					if (ot == 0) {
						AlbumView.AppendPhotos(path, state);
					}
				}
			}
		} else if (ot == 9 || ot == 6) {
			SKLogger.i(this, "AlbumView.UpLoadSuccess");
			AlbumView.UpLoadSuccess();
		}

		return true;
	}

	/**
	 * load Attachment View'data  from be
	 * @param nCtrlID
	 * @param ot
	 * @param bLoadOriginalData
	 * @param bDataNotify 是否刷新Attachment
	 */

	private void loadAttachmentDataFromBE(int nCtrlID, int ot, boolean bLoadOriginalData, boolean bDataNotify){

		// For ot 8 the attachment data is initialised through SKControl before any view refresh.
		if (ot == 8) {

			SKControl.initAttachementDataDel(nCtrlID);

		}

		if (bDataNotify) {
			SKAttachmentView listView = (SKAttachmentView) this._ICellCtrl.findSubViewById(nCtrlID);
			if (listView != null) {
				listView.loadDataFromBE();
			}
		}

	}

	/**
	 * @param nCtrlID
	 * @param ot
	 * @param bLoadOriginalData
	 * @param bDataNotify 是否刷新控件
	 */
	private void loadActiveHostDataFromBE(int nCtrlID, int ot, boolean bLoadOriginalData, boolean bDataNotify){

		SKWebView activeHost = (SKWebView)this._ICellCtrl.findSubViewById(nCtrlID);

		if(activeHost == null){
			SKLogger.d(this, "loadActiveHostDataFromBE, activeHost is null");
			return;
		}

		// The URL comes from the host's sub-control of type 100; an empty or null value is only
		// logged and no page is loaded.
		int controlID = SKControl.GetSubCtrlByType(nCtrlID, 100);
		String value =  SKControl.GetCtrlText(controlID);
		if(value == null || value.length() <= 0){
			SKLogger.d(this, "Error url address!");

		}else {

			SKLogger.d(this, "the url is: " + value);
			activeHost.loadWebPageWithString(value, nCtrlID);
		}
	}


	/**
	 * @param nCtrlID
	 * @param ot
	 * @param bLoadOriginalData
	 * @param bDataNotify 是否刷新控件
	 */
	private  void loadActiveHostDataBySubFromBE(int nCtrlID, int ot, boolean bLoadOriginalData, boolean bDataNotify){

		// Mirror of the host loader: here nCtrlID is the sub-control, so the web view is found
		// through its father and loaded with the father's ID.
		int controlID = SKControl.GetFatherID(nCtrlID);
        SKWebView activeHost = (SKWebView)this._ICellCtrl.findSubViewById(controlID);

		if (activeHost == null) {
			SKLogger.d(this, "loadActiveHostDataBySubFromBE, sub activeHost is null");
			return;
		}

		String value = SKControl.GetCtrlText(nCtrlID);
		if(value == null || value.length() <= 0){
			SKLogger.d(this, "Error url address!");

		}else {

			SKLogger.d(this, "the url is: " + value);
            activeHost.loadWebPageWithString(value, controlID);
		}
	}

	/**
	 * chart load data from be
	 * @param nCtrlID
	 * @param ot
	 * @param bLoadOriginalData
	 * @param bDataNotify 是否刷新控件
	 */
	private boolean LoadChartDataFromBE(int nCtrlID,int ot, boolean bLoadOriginalData, boolean bDataNotify){
		// SKChartView instances reload themselves; any other view is cast to SKFusionChartsView,
		// whose data is rebuilt here.
		View view = this._ICellCtrl.findSubViewById(nCtrlID);
		if(view instanceof SKChartView){
            ((SKChartView)view).LoadChartDataFromBE();
		} else {
			SKFusionChartsView chartView = (SKFusionChartsView)this._ICellCtrl.findSubViewById(nCtrlID);

			if(chartView == null){
				SKLogger.d(this, "LoadChartDataFromBE, chartView is null");
				return false;
			}
			chartView.setChartMultiColumnSize(SKControl.GetChartMultiColumnSize(nCtrlID));
			// With more than one column a chart of type 0 becomes type 5, so it then takes the
			// multi-record branch below.
			if (chartView.getChartMultiColumnSize() > 1) {
				if (chartView.getChartType() == 0) {
					chartView.setChartType(5);
				}
			}
			chartView.clearData();
			// Types 5, 6 and 7 build multi-record categories; all others build a single record
			// array. clearData runs first so the rebuild does not add to old data.
			if (chartView.getChartType() == 7
					|| chartView.getChartType() == 6
					|| chartView.getChartType() == 5) {
				chartView.generateMutliRecordCategory();
			} else {
				chartView.generateRecordArray();
			}

			chartView.reloadView();
		}
		return true;
	}

	/**
	 * Loads grid data from the business engine into the table view.
	 */
	private boolean LoadGridDataFromBE(int controlID, int modifyControlID, int ot, boolean bDataNotify) {
		SKLogger.i(this, "LoadGridDataFromBE: controlID=" + controlID+";modifyControlID= "+modifyControlID+",ot:"+ot+",bDataNotify:"+bDataNotify);
		View gridView = _ICellCtrl.findSubViewById(controlID);
		if (gridView instanceof  SKTableView) {
			((SKTableView) gridView).LoadGridDataFromBE(controlID, modifyControlID, ot, bDataNotify);
		} else {
			SKLogger.e(this, "LoadGridDataFromBE, SKTableView is null controlID=" + controlID);
			return false;
		}

		return true;
	}

	/**
	 * Compresses the given files on the AsyncTask thread pool; results reach the caller only
	 * through the handler.
	 */
	public static void compressImages(ArrayList<String> filepaths, CompressImagesTask.ICompressImageTaskHandler handler){
		CompressImagesTask compressTask = new CompressImagesTask(filepaths);
		compressTask.setHandler(handler);
		compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	}
	/**
	 * Loads the control data carried by the message if it belongs to the given cellbu.
	 * 
	 * @param msgobj
	 */
	public boolean LoadOneControlDataFromBE(HandlerMsgObject msgobj,
			List<CellCtrl> listCellCtrl, int cellbu) {

		// The payload holds five ints in order: ot, cell ID, control ID, group index, item index.
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		int ot = os.readInt();
		int cellbuID = os.readInt();
		int controlID = os.readInt();
		int nGroupIndex = os.readInt();
		int nItemIndex = os.readInt();

		SKLogger.i(this, "LoadOneControlDataFromBE(HandlerMsgObject msgobj),cellbuID:" + cellbuID + ",cellbu:" + cellbu
				+ ",ot:" + ot + ",controlID:" + controlID);

		// Messages for another cell are rejected so that several cells can share one message
		// stream.
		if (cellbu != cellbuID) {
			SKLogger.e(this, "LoadOneControlDataFromBE are not the same cellbu!");
			return false;
		}

		CellCtrl ctrl = getCellCtrl(listCellCtrl, controlID);

		if (ctrl == null) {
			SKLogger.e(this, "LoadOneControlDataFromBE getCellCtrl listCellCtrl ctrl is null:" + controlID);
			return false;
		}

		// Grids ignore ot 9 and 6 here but still report the message as handled.
		if (ctrl.GetCtrlType() == CommonViewType.CELL_GRID
				&& (ot == 9 || ot == 6 ))
			return true;

		// ot 9, 6, 8 and 40 reload without original data; every other code reloads with it. Both
		// paths notify.
		if (ot == 9 || ot == 6 || ot == 8 || ot == 40)
			LoadOneControlDataFromBE(controlID, false, nGroupIndex, ot,
					nItemIndex, true, ctrl);
		else
			LoadOneControlDataFromBE(controlID, true, nGroupIndex, ot,
					nItemIndex, true, ctrl);

		return true;
	}

	/**
	 * Linear search by ID; returns the first match, or null for a null or empty list.
	 */
	private CellCtrl getCellCtrl(List<CellCtrl> listCellCtrl, int controlID) {

		if (listCellCtrl != null && listCellCtrl.size() > 0) {
			for (int i = 0; i < listCellCtrl.size(); i++) {
				CellCtrl ctrl = listCellCtrl.get(i);
				if (ctrl.GetID() == controlID) {
					return ctrl;
				}
			}
		}

		return null;
	}

	/**
	 * Views without a CellCtrlTag are ignored, since the tag supplies the control type and grid
	 * row.
	 */
	public void textChangedHanlder(View view, int cellBUId) {
		int nViewID = view.getId();
		if(view.getTag()==null){
			return;
		}
		int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		int rowIndex=((CellCtrlTag) view.getTag()).getnGridRowID();
		// Unfocused views are only handled for picker-like controls and edits
		if (!view.isFocused()&&nCellType!=17&&nCellType!=37
				&&nCellType!=38&&nCellType!=16) {

			// Unfocused views of types 17, 37, 38 and 16 pass straight through; of the rest, only
			// types 4 and 5 continue, clearing the NFC-ready flag when it is set, and all others
			// return here.
			if(nCellType == 4 || nCellType == 5){
				SKLogger.d(this, "Continue the text change event!,ctrlID:"+nViewID);
				if(SKNFCDataManger.getInstance().isNewNFCDataReady())
				SKNFCDataManger.getInstance().setNewNFCDataReady(false); //nfc数据读取完毕
			}else {
				SKLogger.d(this,
						"Do not process the text change event.nCellType: " + nCellType+",SKNFCDataManger.getInstance().isNewNFCDataReady():"+SKNFCDataManger.getInstance().isNewNFCDataReady());
				return;
			}
		}

		SKEventParam cellEvent = new SKEventParam();
		cellEvent.setCellBUId(cellBUId);
		cellEvent.setControlId(nViewID);
		// Types 17, 37 and 38 pass the focus filter but have no case below, so no event is sent
		// for them.
		switch (nCellType) {
			case 3:
			case 4:
			case 5:
			case 16: {
				String text;
				// The text source depends on the type: a spinner's current value, a TextView's
				// text for 3, and ISKEdit.GetText for 4 and 5.
				if (nCellType == 16) {
					SKSpinner spinnerview = (SKSpinner) view;
					text = String.valueOf(spinnerview.getCurrentValue());

				} else {
					if(nCellType == 3) {

						TextView viewEdit = (TextView) view;
						text = viewEdit.getText().toString();
					} else {

						ISKEdit iEdit = (ISKEdit) view;
						text = iEdit.GetText();

					}
				}
				// The engine gets the new text first, then the change event, then bound values are
				// recalculated, so handlers see the updated value.
				SKCynoDex.EditChangedDeal(nViewID, text);

				cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_TEXTCHANGE);
				SKCynoDex.HandleCellCtrlEvent(cellEvent);

				GlobalData.getInstance().CalcBingValue(nViewID, -1, false);

				break;
			} case 30: {
				// For grid edits the row index from the tag selects the item; a missing control or
				// an out-of-range row ends handling without an event.
				ISKEdit iEdit = (ISKEdit) view;
				SKJControl jcontrol = SKControl.SynchSKJControl(nViewID);
				if (jcontrol == null || rowIndex < 0 || rowIndex >= jcontrol.items.size()) {
					break;
				}
				SKCtrlItem item = jcontrol.items.get(rowIndex);
				String text;
				// The stored text compared against is the raw text while the edit has focus and
				// the formatted text otherwise, so showing formatted text after focus loss is not
				// taken as a change.
				if (iEdit.isFocused()) {
					text = item.getText();
				} else {
					text = item.getFormatText();
				}
				SKLogger.d(this, "textChangedHanlder the CELL_GRID_EDIT: nViewID=" + nViewID
						+ "; rowIndex= " + rowIndex + "; oldText=" + text
						+ ",editText.GetText():" + iEdit.GetText()
						+ ",editText.isFocused():" + iEdit.isFocused());

				
				// Only a real difference writes the item back, refreshes its format text and fires
				// the change event.
				if (!text.equals(iEdit.GetText())) {
					item.setText(iEdit.GetText());
					SKControl.SetItem(nViewID, rowIndex, item);
					
					SKControl.GetItemFormatText(nViewID, item);

					cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_TEXTCHANGE);
					SKCynoDex.HandleCellCtrlEvent(cellEvent);
				}
				break;
			}
		}
	}

	/**
	 * Only SKEditText_New views of type 4 or 5 are reloaded, passing ot 0 and the new focus state
	 * to the edit loader.
	 */
	public void onFocusChange(View view, boolean bHasFocus) {
		if (view instanceof SKEditText_New) {
			SKEditText_New editText = (SKEditText_New) view;
			if (bHasFocus) {
				CommonTool.hideSoftInputFromWindow(editText.getContext(),true, editText);
			}
			int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
			int nCtrlID = view.getId();
			switch (nCellType) {
				case 4:
				case 5: {

					LoadEditFromBE(nCtrlID, 0, false, false, bHasFocus);

					break;
				}

			}
		}
	}
	/**
	 * The payload is a control ID followed by the text; only types 4, 5 and 3 are updated, each
	 * followed by a bound-value recalculation.
	 */
	public void OnUpdateText(ITextChangeListener textListenr,final HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
		int nCtrlID = os.readInt();
		String strText = os.readString();

		View view = textListenr.findViewById(nCtrlID);
		if(view == null) {
			SKLogger.d(this, "OnUpdateText: " + strText + ",can't find view:" + nCtrlID);
			return;
		}
		// Assumes any view found here carries a CellCtrlTag.
		int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		switch (nCellType) {
			case 4:
			case 5: {
				ISKEdit iEdit = (ISKEdit) view;
				iEdit.SetText(strText);

				GlobalData.getInstance().CalcBingValue(nCtrlID, -1, false);
				SKLogger.d(this, "Edit OnUpdateText id:" + nCtrlID + ",text: " + strText);
				break;
			}
			case 3: {
				SKTextView textView = (SKTextView) view;
				textView.setText(strText);
				GlobalData.getInstance().CalcBingValue(nCtrlID, -1, false);
				SKLogger.d(this, "Static OnUpdateText id:" + nCtrlID + ",text: " + strText);
				break;
			}
		}
	}

	/**
	 * Asks the app handler to open the RFID reading screen; if the handler does not take the
	 * message, the RFID request is cancelled at once.
	 */
	public void startClouRFIDScanner(Context activity){

		Message message = new Message();
		message.what = AC_HANDLER_MSG.UHF_READ_EPCACTIVITY;

		if(!SKUtil.handleMessage(activity, null, message)){
			GlobalData.getInstance().JniClouRFIDCancel();
		} else {
			// The receiver listens for both the result and the cancel action, and whichever
			// arrives first ends the registration.
			if(null == scanReceiver){
				scanReceiver = new ScanerBroadcastReceiver();
			}
			IntentFilter filter=new IntentFilter();
			filter.addAction(FILTER_UHF_SCANER_CANCEL);
			filter.addAction(FILTER_UHF_SCANER_RESULT);
			registerAppReceiver(activity, scanReceiver, filter);
		}
	}

	/**
	 * Passes a scan result to the business engine.
	 * @param isOK
	 * @param result
	 */
	public void onScannerResult(boolean isOK,String result){
		SKLogger.d(this, "onScannerResult,isOK:" + isOK + ",result:" + result+",isScannering:"+isScannering);
		// Clearing the flag first allows a new scan even when the result is empty.
		isScannering = false;
		// A null or empty result is passed on as a failure with an empty string, whatever isOK
		// said.
		if (result != null && result.length() > 0) {

			SKCynoDex.HandleAsyncScanerData(isOK, result);

		} else {
			SKCynoDex.HandleAsyncScanerData(false,"");
			SKLogger.e(this, "onScannerResult result is null");
		}
	}

	public void startScanner(Activity activity, int scanType) {
		SKLogger.d(this, "startScanner,scanType:" + scanType+",isScannering:"+isScannering);
		// Re-entry guard: a scan already in progress makes later calls return without side
		// effects.
		if(isScannering){
			return;
		}
		isScannering = true;
		// On a device without cameras no scan starts and a failure with a localized message is
		// reported, which also clears isScannering.
		int nCameraNum = Camera.getNumberOfCameras();
		if (nCameraNum >= 1) {
			Intent intent = new Intent(activity, SKScanBarActivity.class);
			if(null == scanReceiver){
				scanReceiver = new ScanerBroadcastReceiver();
			}
			IntentFilter filter=new IntentFilter();
			// The receiver is registered before the scan activity starts so the result broadcast
			// cannot arrive unheard.
			filter.addAction("SKScanBarActivity.FILTER_SCANER");
			registerAppReceiver(activity, scanReceiver, filter);
			IntentIntegrator integrator = new IntentIntegrator(activity);
			// scanType 0 selects one-dimensional barcode formats; any other value selects QR
			// codes. The type is also passed to the capture activity as an extra.
			if (scanType == 0) {
				integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
				integrator.setPrompt("Scan a barcode");
			} else {
				integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
				integrator.setPrompt("Scan a QR code");
			}
			integrator.addExtra("SKScanBarActivity.SCANER_SYMBOL", scanType);
			integrator.setCaptureActivity(SKScanBarActivity.class);
			integrator.setBarcodeImageEnabled(false);
			integrator.initiateScan();
		} else {
			this.onScannerResult(false,activity.getString(R.string.sk_error_device_not_support_the_operation));
		}
	}
	/**
	 * From Android 13 a receiver registered at runtime must declare its export state; it is
	 * registered as not exported here, and older versions use the plain call.
	 */
	private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Inner class so it can call onScannerResult on the owning instance; it maps each of the three
	 * actions to the barcode result, RFID data or RFID cancel path.
	 */
	public class ScanerBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			SKLogger.d(this, "ScanerBroadcastReceiver,intent.getAction():"+intent.getAction());
			if(intent.getAction().equals("SKScanBarActivity.FILTER_SCANER")){
				onScannerResult(intent.getBooleanExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", false)
						,intent.getStringExtra("SKScanBarActivity.SCANERRESULT_STRING"));
			} else if(intent.getAction().equals(CellCtrlLoadData.FILTER_UHF_SCANER_RESULT)){
				String[] epcarray = intent.getStringArrayExtra(CellCtrlLoadData.RESULT_EPC_STRINGLIST);
				String[] tidarray = intent.getStringArrayExtra(CellCtrlLoadData.RESULT_TID_STRINGLIST);
				GlobalData.getInstance().JniClouRFIDData(epcarray,tidarray);
			} else if(intent.getAction().equals(CellCtrlLoadData.FILTER_UHF_SCANER_CANCEL)){
				GlobalData.getInstance().JniClouRFIDCancel();
			}

			// Unregisters after any broadcast, making each registration one-shot; a new scan
			// registers it again.
			context.unregisterReceiver(this);
		}
	}
}
