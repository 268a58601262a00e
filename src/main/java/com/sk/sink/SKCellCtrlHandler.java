/*
 * Dispatches messages for one cell BU screen and keeps the controls built for it, doing all view
 * work through the injected ISKCellCtrlSink. Code 5 carries a backend notification whose sub-type
 * sits in the wParam of a HandlerMsgObject; most sub-types decode an SGByteStream payload and act
 * on one control. Add-control messages fill three control lists in turn, and a serialize-end
 * message lays those controls out in the root AbsoluteLayout, then queues a data load and a scroll
 * to top. The other codes drive the grid select tool, cell events and fingerprint results. Once
 * this BU's close notice arrives, every later message is dropped.
 */
package com.sk.sink;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.print.PrintHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCellBU;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.sk.basectrl.ISKBaseProperty;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKAtmOpera;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.constants.SK_FUNCTION_TYPE;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.customize.SKUtil;
import com.sk.sink.pad.ISKGridCellCtrl;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKPictureView;
import com.sk.ui.views.album.SKAlbum;
import com.sk.ui.views.grid.SKTableViewSelTool;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCDataManger;
import com.sk.util.SKPrintUtil;
import com.sk.util.SKUIHelper;
import com.sk.util.SKUIUtil;
import com.sk.util.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class SKCellCtrlHandler extends Handler implements View.OnFocusChangeListener {

	/**
	 * Supplies the BU id, the views, the activity and the cell control data; set once in the
	 * constructor and used by nearly every method.
	 */
	private final ISKCellCtrlSink cellCtrlSink;
	/**
	 * Controls added during serialization that are not navigation buttons, in arrival order; these
	 * are the ones placed on screen and whose data is loaded.
	 */
	List<CellCtrl> listCellCtrl = new ArrayList<CellCtrl>();
	/**
	 * Button controls whose style is 1 or more, kept apart from the laid-out controls; their views
	 * are recycled by clearNavigateButton.
	 */
	List<CellCtrl> listNavigateButton = new ArrayList<CellCtrl>();
	/**
	 * Passed to CommonTool while controls are added and emptied by computeGroupboxFrame once each
	 * groupbox has been resized.
	 */
	List<CellCtrl> listGroupbox = new ArrayList<CellCtrl>();
	/**
	 * Null until setGridSelectTool is called; while it is null, showing the tool only disables
	 * search and destroying it does nothing.
	 */
	private SKTableViewSelTool _gridSelectTool;
	/**
	 * Control id of the last data notification for this BU, used with _LastNotiCount to drop
	 * bursts of repeated notifications.
	 */
	private int _lastNotiCtrlID = -1;
	/**
	 * Counts repeated data notifications for the same control that are still pending; it is raised
	 * before a load is posted and lowered after the load runs.
	 */
	private int _LastNotiCount = 0;
	/**
	 * Set only after a serialize end that found a live activity.
	 */
	private boolean isSerializeEnd = false;
	/**
	 * Once true, handleMessage ignores every message, including codes it would pass to the base
	 * class; only setDissmissAllMessage changes it.
	 */
	private boolean dissmissAllMessage = false;

	public SKCellCtrlHandler(ISKCellCtrlSink sink) {
		super();
		this.cellCtrlSink = sink;
	}

	@Override
	public void handleMessage(Message msg) {
		// Logged before the dismiss check, so dropped messages still show up in the log.
		SKLogger.i(this, "handleMessage:" + msg.what + ", dissmissAllMessage:" + dissmissAllMessage + ",CELLID:"
				+ cellCtrlSink.getCellBuID());
		if (!dissmissAllMessage) {
			switch (msg.what) {
			case 5:
				// For code 5, msg.obj must be a HandlerMsgObject, or this cast throws.
				HandlerMsgObject msgobj = (HandlerMsgObject) msg.obj;
				int nType = msgobj.getWParam();

				SKLogger.d(this, "AC_HANDLER_MSG.eGlobalSink nType:" + nType + ",_CellBUId:"
						+ cellCtrlSink.getCellBuID());

				switch (nType) {
				case SK_GLOBAL_SINK_TYPE.eSink_OnSerializeAddControl:
					OnSerializeAddControl(msgobj);
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrDataNotify: {
					byte[] lpData = msgobj.getData();
					// The whole payload is handed on, because GlobalSinkDataNotify reads the
					// header and also forwards the raw bytes.
					GlobalSinkDataNotify(nType, lpData, lpData.length);
				}
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_OnSerializeEnd:
					OnSerializeEnd(msgobj);
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrValidateData:
					onBEMgrValidateData(msgobj);
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrClearControlsData: {
					OnClearControlsData(msgobj);
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrFocusCtrl: {
					byte[] lpData = msgobj.getData();
					// The focus, hide and enable payloads each start with the control id as an
					// int; enable is followed by a second int flag.
					SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
					int nCtrlID = os.readInt();

					View vCtrl = cellCtrlSink.findViewById(nCtrlID);
					SKLogger.d(this, "onBEMgrFocusCtrl nCtrlID = " + nCtrlID);

					if (vCtrl != null) {
						// Edit controls get their own RequestFocus, so they can handle focus
						// themselves rather than relying on the plain View call.
						if (vCtrl instanceof ISKEdit) {
							((ISKEdit) vCtrl).RequestFocus();
						} else {
							vCtrl.requestFocus();
						}
					}
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrHideCtrl: {
					byte[] lpData = msgobj.getData();
					SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
					int nCtrlID = os.readInt();

					View vCtrl = cellCtrlSink.findSubViewById(nCtrlID);

					SKLogger.d(this, "onBEMgrHideControl nCtrlID = " + nCtrlID);

					if (vCtrl != null) {
						// INVISIBLE keeps the control's space in the absolute layout, unlike GONE.
						vCtrl.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrEnableControl: {
					byte[] lpData = msgobj.getData();
					SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
					int nCtrlID = os.readInt();
					int nEnable = os.readInt();

					View vCtrl = cellCtrlSink.findSubViewById(nCtrlID);
					SKLogger.d(this, "onBEMgrEnableControl nCtrlID = " + nCtrlID + " ,nEnable = " + nEnable);

					if (vCtrl != null) {
						// 如果nEnable为非0的话，设为可见
						boolean bEnable = nEnable == 0 ? false : true;
						// Disabling never hides the control; only a non-zero flag changes
						// visibility.
						vCtrl.setEnabled(bEnable);
						if (bEnable) {
							vCtrl.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_onErrorMessage: {
					byte[] lpData = msgobj.getData();
					SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
					// The payload is an error code followed by a message string; CommonTool turns
					// both into the text of a long, centred toast.
					int errorcode = os.readInt();
					String errorMsg = os.readString();
					String errorDescription = CommonTool.getErrorMessageByCode(errorcode, errorMsg,
							cellCtrlSink.getContext());
					SKLogger.d(this, "showErrorMessage: error code:" + errorcode + "; errorDescription = "
							+ errorDescription);
					Toast toast = Toast.makeText(cellCtrlSink.getContext(), errorDescription, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					break;

				}

				// The start-loading and stop-loading notices are only logged here.
				case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading:
					SKLogger.i(this, "startLoadingView....");
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStopLoading:
					SKLogger.i(this, "dismissLoadingView....");
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrAtmCompelete:
					onBEMgrAtmCompelete(msgobj);
					break;

				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrCloseCellBU: {

					// The payload holds a module id and then a cell BU id; the dismiss flag is set
					// only when the BU id matches this screen's, so closing another BU leaves this
					// handler running.
					SGByteStream os = new SGByteStream(msgobj.getData(), 0, msgobj.getData().length, true);
					int nModuleID = os.readInt();
					int nCellBUID = os.readInt();

					SKLogger.d(this, "onBEMgrCloseCellBU1 nModuleID: = " + nModuleID + " nCellBUID : " + nCellBUID
							+ ",self CELLID:" + cellCtrlSink.getCellBuID());
					if (nCellBUID == cellCtrlSink.getCellBuID()) {
						setDissmissAllMessage(true);
					}
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_ImportData:
					CommonTool.OnImportdata(cellCtrlSink.getActivity());
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onCellEventEnd: {
					// Only a close event for this same BU reaches onCellEventEnd; other event
					// types or BU ids are ignored.
					SGByteStream os = new SGByteStream(msgobj.getData(), 0, msgobj.getData().length, true);
					int nEventType = os.readInt();
					int nCellbuId = os.readInt();

					SKLogger.d(this, "eSink_onCellEventEnd, cellbuid:" + cellCtrlSink.getCellBuID() + "closebuID:"
							+ nCellbuId);
					if (nEventType == SK_CELL_EVENT.CELL_CTRL_EVENT_CELLBU_CLOSE
							&& nCellbuId == cellCtrlSink.getCellBuID()) {
						cellCtrlSink.onCellEventEnd();
					}
					break;
				}
				case SK_GLOBAL_SINK_TYPE.eSink_onPostExportDataToWebService:
					onPostExportDataToWebService(msgobj);
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onScollToTop:
					onScrollToTop(msgobj);
					break;
				case SK_FUNCTION_TYPE.e_Function_Start_Scanner: {
					// The permission message combines the app name and the camera label; it is
					// used both as the rationale and as the toast text when permission is refused.
					String message = String.format(getString(R.string.check_1s_2s_permission),
							getString(com.sk.customize.R.string.appname), getString(R.string.camera));
					// When requestPermissions returns true, the scanner starts with the message's
					// lParam; otherwise the scanner result is reported as a failure with the same
					// message, so the waiting side still gets an answer.
					if (DeviceInfo.requestPermissions(cellCtrlSink.getActivity(), message, new String[] { Manifest.permission.CAMERA }, 50)) {
						cellCtrlSink.getCellCtrlData().startScanner(cellCtrlSink.getActivity(), msgobj.getLParam());
					} else {
						SKUIUtil.showCustomToast(cellCtrlSink.getContext(), message);
						cellCtrlSink.getCellCtrlData().onScannerResult(false, message);
					}
					break;
				}
				case SK_FUNCTION_TYPE.e_Function_Start_NFC: {
					startNFCScanner();
					break;
				}
				case 8800:
					OnRealPay(msgobj);
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_UpdateText:
					cellCtrlSink.getCellCtrlData().OnUpdateText(cellCtrlSink, msgobj);
					break;
				case 8750:
					// Builds a message with code 2100 and gives it, together with this handler, to
					// SKUtil.handleMessage; code 2100 is handled further down this method.
					Message message101 = new Message();
					message101.what = 2100;
					SKUtil.handleMessage(cellCtrlSink.getContext(), this, message101);
					GlobalData.getInstance().SetLoadingText("请按压手指");
					break;
				case SK_FUNCTION_TYPE.e_Function_Read_CLOURFID:
					cellCtrlSink.getCellCtrlData().startClouRFIDScanner(cellCtrlSink.getContext());
					break;
				case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrPrintCellbu:
					onBEMgrPrintCellbu(msgobj);
					break;
				default:
					break;
				}
				break;
			case 21: {
				// wParam is the grid control id and lParam chooses the action: 1 shows the select
				// tool, and any other value destroys it.
				HandlerMsgObject hmo = (HandlerMsgObject) msg.obj;

				int nGridID = hmo.getWParam();
				int nShowOrHide = hmo.getLParam();

				// The soft keyboard is hidden before the tool is shown or removed.
				CommonTool.hideSoftInputFromWindow(cellCtrlSink.getContext(), false, null);

				if (nShowOrHide == 1)
					ShowGridTableSelTool(nGridID);
				else
					DestroyGridTableSelTool();
				break;
			}
			case 22: {
				// 取消
				HandlerMsgObject hmo = (HandlerMsgObject) msg.obj;
				// Sends cell event 13 for the control id in wParam, tagged with this BU id.
				SKEventParam CellEvent = new SKEventParam();
				CellEvent.setCellBUId(cellCtrlSink.getCellBuID());
				CellEvent.setControlId(hmo.getWParam());

				CellEvent.setEvent(13);

				SKCynoDex.HandleCellCtrlEvent(CellEvent);
				break;
			}
			case 23: {
				// 删除
				HandlerMsgObject hmo = (HandlerMsgObject) msg.obj;
				int nGridID = hmo.getWParam();

				// The cast assumes the view found for the grid id implements ISKGridCellCtrl;
				// after the delete the select tool is torn down in either case.
				ISKGridCellCtrl oTableCtrl = (ISKGridCellCtrl) cellCtrlSink.findSubViewById(nGridID);
				if (oTableCtrl != null) {
					oTableCtrl.DeleteButtonClicked();
				}

				DestroyGridTableSelTool();
				break;
			}
			case 24: {
				DestroyGridTableSelTool();
				break;
			}
			case 17: {
				// Posted by OnSerializeEnd 200 ms after layout; arg1 is the initdata value from
				// the serialize-end payload.
				LoadControlDataFromBE(false);

				if (msg.arg1 != 0) {
					// A non-zero initdata also sends cell events 19 and then 7, each with the BU
					// id as both arguments, after the control data has been requested.
					SKCynoDex.HandleCellCtrlEvent(cellCtrlSink.getCellBuID(), cellCtrlSink.getCellBuID(),
							19);
					SKCynoDex.HandleCellCtrlEvent(cellCtrlSink.getCellBuID(), cellCtrlSink.getCellBuID(),
							7);
				}
				break;
			}

			case 7: {// scrollToTop
				scrollToTop();
				break;
			}
			case 2100: {
				// The bundle's "hasfinger" flag decides whether "finger" is read; without it an
				// empty string is stored as the response.
				Boolean bHasFinger = msg.getData().getBoolean("hasfinger");
				String finger = "";
				if (bHasFinger) {
					finger = msg.getData().getString("finger");
					GlobalData.getInstance().SetLoadingText("对比指纹中");
				}

				GlobalData.getInstance().setSKFingerResopnse(finger);
				break;
			}
			default:
				// Unknown codes go to the base Handler, which does nothing unless a callback was
				// given.
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * The payload is a single control id; that one control is reloaded with the same arguments
	 * LoadControlDataFromBE uses, but with no CellCtrl and no refresh.
	 */
	private void OnClearControlsData(HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		int nControlID = os.readInt();

		SKLogger.d(this, "OnClearControlsData : " + nControlID);
		cellCtrlSink.getCellCtrlData().LoadOneControlDataFromBE(nControlID, false, -1, 0, 0, false, null);
	}

	/**
	 * The payload starts with three ints: an operation type, the target BU id and the control id.
	 * Notifications for other BUs are dropped, and the actual load is posted so it runs after the
	 * messages already queued.
	 */
	public void GlobalSinkDataNotify(final int nType, final byte[] lpData, final int nLen) {
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		final int ot = os.readInt();
		final int cellbuID = os.readInt();
		final int nCtrlID = os.readInt();

		SKLogger.d(this, "GlobalSinkDataNotify,cellbuID : " + cellbuID + ",_CellBUId : " + cellCtrlSink.getCellBuID());

		if (cellbuID == cellCtrlSink.getCellBuID()) {

			// Operation type 36 repeated on the same control is throttled. Example: with the
			// counter at 0, the second and third such notifications raise it to 1 and 2, and a
			// fourth is dropped while those loads are pending. A different type or control resets
			// the counter.
			if (ot == 36 && nCtrlID == _lastNotiCtrlID) {
				if (_LastNotiCount >= 2) {// 连续操作列表超过2个，后面的操作都不处理。
					return;
				} else {
					_LastNotiCount++;
				}
			} else {
				_LastNotiCount = 0;
			}

			// Updated for every accepted notification, so any other control or type in between
			// starts a new run.
			_lastNotiCtrlID = nCtrlID;

			final HandlerMsgObject msgObj = new HandlerMsgObject();
			msgObj.setWParam(nType);
			msgObj.setData(lpData);

			post(new Runnable() {
				@Override
				public void run() {
					// The combined list is built when the runnable runs, so it reflects the lists
					// at that moment; listGroupbox is already empty after a serialize end.
					List<CellCtrl> listAll = new ArrayList<CellCtrl>();
					listAll.addAll(listCellCtrl);
					listAll.addAll(listGroupbox);
					listAll.addAll(listNavigateButton);

					cellCtrlSink.getCellCtrlData().LoadOneControlDataFromBE(msgObj, listAll,
							cellCtrlSink.getCellBuID());

					// Each finished load frees one slot for the throttle above, and the counter
					// never goes below 0.
					if (_LastNotiCount > 0) {
						_LastNotiCount--;
					}
				}

			});

		}
	}

	protected void startNFCScanner() {
		SKLogger.d(this, "startNFCScanner");
		// Uses the top entry of the NFC data manager; with null or empty data nothing is sent and
		// only an error is logged.
		SKNFCDataManger instance = SKNFCDataManger.getInstance();
		String topData = instance.getTopData();
		if (topData != null && topData.length() > 0) {
			SKCynoDex.HandleAsyncScanerData(true, topData);
		} else {
			SKLogger.e(this, "There is no nfc data.");
		}

	}

	/**
	 * Resolves resource ids through the sink's context, so the context must be available when
	 * messages arrive.
	 */
	private String getString(int stringid) {
		return cellCtrlSink.getContext().getString(stringid);
	}

	public void onBEMgrValidateData(HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		// The payload is the BU id, then the control id, the field alias and an error id; the rest
		// is read only when the BU id matches.
		int nBUID = os.readInt();
		if (nBUID == cellCtrlSink.getCellBuID()) {
			int nControlID = os.readInt();
			String strFieldAliasName = os.readString();
			int nErrorID = os.readInt();

			// -1 means no error. Ids 0 to 10 append a localized message to the field alias, 11 and
			// 12 return without focus or toast, and any other id replaces the text with the bare
			// number. Example: alias "Email" with id 3 gives "Email" followed by the email-format
			// message.
			if (nErrorID != -1) {
				String strError = "";
				if (!strFieldAliasName.isEmpty()) {
					strError = strFieldAliasName;
				}

				switch (nErrorID) {
				case 0:
					strError += getString(R.string.cell_empty);
					break;
				case 1:
					strError += getString(R.string.cell_not_empty);
					break;
				case 2:
					strError += getString(R.string.cell_value_not_empty);
					break;
				case 3:
					strError += getString(R.string.cell_error_email_format);
					break;
				case 4:
					strError += getString(R.string.cell_error_id_format);
					break;
				case 5:
					strError += getString(R.string.cell_error_zipcode);
					break;
				case 6:
					strError += getString(R.string.cell_error_phone_number);
					break;
				case 7:
					strError += getString(R.string.cell_error_tele_number);
					break;
				case 8:
					strError += getString(R.string.cell_error_value_type);
					break;
				case 9:
					strError += getString(R.string.cell_error_max_length);
					break;
				case 10:
					strError += getString(R.string.cell_error_over_length);
					break;
				case 11:
					return;
				case 12:
					return;
				default:
					strError = "" + nErrorID;
					break;
				}
				View view = cellCtrlSink.findViewById(nControlID);
				if (view != null) {
					// Short-circuiting means the ISKEdit cast happens only for edit-type controls,
					// and only edits with a non-zero style use their own RequestFocus; the tag
					// must be a CellCtrlTag.
					if (((CellCtrlTag) view.getTag()).getnCtrlType() == CommonViewType.CELL_EDIT
							&& (((ISKEdit) view).GetCtrlStyle() != 0)) {
						((ISKEdit) view).RequestFocus();
					} else {
						view.requestFocus();
					}
				}
				Toast.makeText(cellCtrlSink.getContext(), strError, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 增加一个控件
	 * 
	 * @param msgobj
	 */
	public CellCtrl OnSerializeAddControl(HandlerMsgObject msgobj) {

		// The groupbox list is passed to CommonTool along with the message; a null result adds
		// nothing and is returned as null.
		CellCtrl cl = CommonTool.OnSerializeAddControl(cellCtrlSink.getCellBuID(), msgobj, this,
				cellCtrlSink.getActivity(), cellCtrlSink, listGroupbox);
		if (cl != null) {
			cl.setCellbeID(cellCtrlSink.getCellBuID());

			SKLogger.i(this, "cellctrlActivity AC_HANDLER_MSG.eGlobalSink,ctrlID:" + cl.GetID());

			// Buttons with style 1 or more go to the navigation list and are never laid out by
			// insertCellToView; everything else, groupboxes included, joins listCellCtrl.
			if (cl.GetCtrlType() == CommonViewType.CELL_BUTTON && cl.getCtrlStyle() >= 1) {
				listNavigateButton.add(cl);
			} else {
				listCellCtrl.add(cl);
			}
		}
		return cl;
	}

	public void onPostExportDataToWebService(HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		// The payload holds two strings, the XML data to post and then a file name, in that order.
		String postxmldata = os.readString();
		String fileName = os.readString();
		WebServiceUtil.postExportDataToWebService(postxmldata, fileName, cellCtrlSink.getContext());
	}

	public void onBEMgrPrintCellbu(HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
		// The BU id and both flags are read but only logged; the print always captures the sink's
		// scroll view.
		int cellbuid = os.readInt();
		boolean printAllCtrls = os.readBool();
		boolean printByBlueTooth = os.readBool();
		SKLogger.d(this, "onBEMgrPrintCellbu cellbuid:" + cellbuid + ", printAllCtrls:" + printAllCtrls
				+ ", printByBlueTooth:" + printByBlueTooth);

		Bitmap bitmap = SKUIHelper.getBitmapByView(cellCtrlSink.getScrollView());

		// When scaling returns null, nothing prints and no toast is shown.
		Bitmap printBm = SKPrintUtil.scaleImage(bitmap);
		if (printBm != null) {

			SKPrintUtil printUtil = GlobalData.getInstance().getSkPrintUtil();
			if (SKPrintUtil.isIsBind()) {
				// On devices whose model string ends with this suffix, the scaled bitmap goes to
				// the printer service held by the global print util. All other devices print the
				// unscaled snapshot through the support-library PrintHelper.
				if (Build.MODEL.endsWith("V1-M-S")) {

					try {
						printUtil.iWoyouService.printerInit(printUtil.callback);
						printUtil.iWoyouService.printBitmap(printBm, printUtil.callback);
						printUtil.iWoyouService.lineWrap(1, printUtil.callback);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
						Toast.makeText(cellCtrlSink.getContext(), "WoyouService初始化失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					PrintHelper photoPrinter = new PrintHelper(cellCtrlSink.getContext());
					photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
					photoPrinter.printBitmap("print.jpg", bitmap);
				}
				Toast.makeText(cellCtrlSink.getContext(), "开始打印", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(cellCtrlSink.getContext(), "绑定服务失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Return the live lists, not copies, so callers' changes affect this handler.
	 */
	public List<CellCtrl> listCellCtrl() {
		return listCellCtrl;
	}

	public List<CellCtrl> listNavigateButton() {
		return listNavigateButton;
	}

	public void clearNavigateButton() {
		// Views that cannot be found come back null, fail the instanceof test and are skipped; the
		// list is emptied either way.
		for (CellCtrl cellCtrl : listNavigateButton) {
			Integer idInteger = cellCtrl.GetID();
			View oo = cellCtrlSink.findViewById(idInteger);
			if (oo instanceof ISKBaseProperty) {
				((ISKBaseProperty) oo).RecycleRes();
			}
		}
		listNavigateButton.clear();
	}

	public void clearListCellCtrl() {

		// Same recycle-then-clear pass as clearNavigateButton, applied to the laid-out controls.
		for (CellCtrl cellCtrl : listCellCtrl) {
			Integer idInteger = cellCtrl.GetID();
			View oo = cellCtrlSink.findViewById(idInteger);
			if (oo instanceof ISKBaseProperty) {
				((ISKBaseProperty) oo).RecycleRes();
			}
		}

		listCellCtrl.clear();
	}

	public boolean isSerializeEnd() {
		return isSerializeEnd;
	}

	public void OnSerializeEnd(HandlerMsgObject msgobj) {
		byte[] lpData = msgobj.getData();
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

		// The payload is three ints: a type, which is only logged, the initdata flag passed on to
		// message 17, and the background colour.
		int type = os.readInt();
		int initdata = os.readInt();
		int background = os.readInt();

		// Existing children are removed first, so serializing again does not stack views on top of
		// the old ones.
		cellCtrlSink.getRootGroupLayout().removeAllViews();

		// Groupbox frames must be fixed before insertCellToView reads the rects, and this empties
		// listGroupbox.
		computeGroupboxFrame();

		insertCellToView();

		cellCtrlSink.initNavigateButton();

		SKLogger.d(this, "OnSerializeEnd CellBu:" + cellCtrlSink.getCellBuID() + ",type:" + type + ",initdata:"
				+ initdata + ",background:" + background);

		if (cellCtrlSink.getActivity() != null) {
			cellCtrlSink.getActivity().getIntent().removeExtra("_bRestartOperaQueue");
			if (cellCtrlSink.getMainView() != null) {
				Bitmap bitmap = FileUtil.imageFromContentObjectByNameCellBu(cellCtrlSink.getCellBuID());
				if (bitmap != null) {
					cellCtrlSink.getMainView().setBackground(new BitmapDrawable(bitmap));
				} else {
					if (cellCtrlSink.getRootGroupLayout() != null) {
						// OR-ing in 0xFF000000 forces full opacity; for example, a background of
						// 0x336699 becomes 0xFF336699. This colour is used only when no BU
						// background image exists.
						cellCtrlSink.getRootGroupLayout().setBackgroundColor(0xFF000000 | background);
					}
				}
			}

			// The flag and both delayed messages depend on a live activity; without one the layout
			// is built but no data load or scroll is queued.
			isSerializeEnd = true;

			Message serializeMessage = new Message();
			serializeMessage.what = 17;
			serializeMessage.arg1 = initdata;
			sendMessageDelayed(serializeMessage, 200);

			// 滚动到顶部
			sendEmptyMessageDelayed(7, 1500);

		}
	}

	public void reloadData() {
		// Synchronized on this handler, like sendCloseEventWaitForClose, so the two do not run at
		// the same time.
		synchronized (this) {
			SKLogger.i(this, "reloadData():  , _CellBUId=" + cellCtrlSink.getCellBuID());

			if (cellCtrlSink.getActivity() != null) {
				if (cellCtrlSink.getActivity().getIntent() != null) {
					cellCtrlSink.getActivity().getIntent().removeExtra("_bReLoadData");
				}
				// Serialization is requested with the global screen width and density; the
				// _bReLoadData extra is cleared first so it is not acted on again.
				SKCellBU.SerializeBU(cellCtrlSink.getCellBuID(), GlobalData.getInstance().getScreenWidth(),
						GlobalData.getInstance().getScreenDensityDpi());
			}
		}
	}

	/**
	 * 把序列化的CELLBI添加到界面中
	 */
	private void insertCellToView() {
		SKLogger.i(this, "insertCellToView():  , _CellBUId=" + cellCtrlSink.getCellBuID());
		// Only listCellCtrl is placed here; navigation buttons are left to the sink's
		// initNavigateButton.
		for (CellCtrl cl : listCellCtrl) {
			AddViewCtrl(cl);
		}
	}

	/**
	 * 增加单个CellCtrl到View
	 * 
	 * @param clCtrl
	 */
	public void AddViewCtrl(CellCtrl clCtrl) {

		CellCtrlRect rc = clCtrl.GetRect();

		// Passes this handler along with the control; when no view can be made, the control is
		// skipped and only logged.
		View view = CommonTool.ConvertCell2View(cellCtrlSink, clCtrl, this);
		if (view == null) {
			SKLogger.i(this, "AddViewCtrl ConvertCell2View return NULL");
		} else {
			SKLogger.d(this, "add View: nID=" + clCtrl.GetID() + ",cellbuid:" + cellCtrlSink.getCellBuID()
					+ ",clCtrl.isVisible():" + clCtrl.isVisible() + ",add View: nType=" + clCtrl.GetCtrlType()
					+ ",add View: size[" + rc.x + "," + rc.y + "," + rc.width + "," + rc.height + "]");

			// Placed at the control's absolute position and size; for example, a rect of x 10, y
			// 40, width 300 and height 50 sets those exact layout params.
			cellCtrlSink.getRootGroupLayout().addView(view,
					new AbsoluteLayout.LayoutParams(rc.width, rc.height, rc.x, rc.y));
			// Hidden controls use GONE and take no space.
			view.setVisibility(clCtrl.isVisible() ? View.VISIBLE : View.GONE);
			// Picture controls keep their enabled state; every other control has its enabled flag
			// applied to the view and, judging by the name, its children.
			if (clCtrl.getoCellTag().getnCtrlType() != CommonViewType.CELL_PICTURE) {
				CommonTool.setEnabledAll(view, clCtrl.isEnable());
			}
		}
	}

	/**
	 * 调整groupbox的大小
	 */
	private void computeGroupboxFrame() {
		// Each groupbox gathers the rects of the non-groupbox controls that overlap it, and its
		// frame is then adjusted from that set.
		for (CellCtrl groupBox : listGroupbox) {
			List<CellCtrlRect> subRectList = new ArrayList<CellCtrlRect>();
			for (CellCtrl cl : listCellCtrl) {
				if (cl.GetCtrlType() != CommonViewType.CELL_GROUPBOX) {
					addControlToGroupbox(groupBox, cl, subRectList);
				}
			}
			resizeGroupboxFrame(groupBox, subRectList);
		}
		listGroupbox.clear();
	}

	private void addControlToGroupbox(CellCtrl groupCellCtrl, CellCtrl cl, List<CellCtrlRect> subRectList) {
		// A null list is ignored, so the method never throws for a missing list.
		if (subRectList == null)
			return;

		CellCtrlRect groupRect = groupCellCtrl.GetRect();
		CellCtrlRect subRect = cl.GetRect();

		Rect temRect = new Rect(groupRect.x, groupRect.y, groupRect.x + groupRect.width, groupRect.y
				+ groupRect.height);

		// The groupbox rect is rebuilt for each call because Rect.intersect overwrites it.
		// Controls that only touch an edge do not count, because intersect requires a positive
		// overlap.
		if (temRect
				.intersect(subRect.x, subRect.y, subRect.x + subRect.width, subRect.y + subRect.height)) {
			subRectList.add(subRect);
		}
	}

	private void resizeGroupboxFrame(CellCtrl groupCellCtrl, List<CellCtrlRect> subRectList) {
		CellCtrlRect groupRect = groupCellCtrl.GetRect();
		SKLogger.i(this, "resizeGroupboxFrame1 : rect.x=" + groupRect.x + "; y=" + groupRect.y + ";w="
				+ groupRect.width + ";h=" + groupRect.height);

		// The starting bounds are set high and low so the first child rect replaces them. With no
		// children, left stays 0xFFFF and x becomes 65525.
		int left = 0xFFFF;
		int top = 0xFFFF;
		int right = 0;
		int bottom = 0;
		for (CellCtrlRect cellCtrlRect : subRectList) {
			if (left > cellCtrlRect.x) {
				left = cellCtrlRect.x;
			}
			if (top > cellCtrlRect.y) {
				top = cellCtrlRect.y;
			}
			if (right <= (cellCtrlRect.width + cellCtrlRect.x)) {
				right = (cellCtrlRect.width + cellCtrlRect.x);
			}
			if (bottom <= (cellCtrlRect.height + cellCtrlRect.y)) {
				bottom = (cellCtrlRect.height + cellCtrlRect.y);
			}
		}

		// 往4个方向扩大的像素值，上下20左右10
		int vMargin = 20;
		int hMargin = 10;

		// The frame moves to the smallest child x less 10 and the smallest child y less 20,
		// clamped at 0; width is unchanged. Example: children at x 50 and 30 with a top y of 100
		// give x 20 and y 80.
		groupRect.x = (left - hMargin) < 0 ? 0 : left - hMargin;// 最小为0
		groupRect.x = groupRect.x < 0 ? 0 : groupRect.x;
		groupRect.y = (top - vMargin) < 0 ? 0 : top - vMargin;// 最小为0
		groupRect.y = groupRect.y < 0 ? 0 : groupRect.y;

		// 如果Groupbox控件的高大于1000，将高度减少15
		if (groupRect.height > 1000) {
			// Example: a height of 1200 becomes 1185, while 1000 or less is kept as is.
			groupRect.height = groupRect.height - 15;
		}

		SKLogger.i(this, "resizeGroupboxFrame2 : rect.x=" + groupRect.x + "; y=" + groupRect.y + "w="
				+ groupRect.width + ";h=" + groupRect.height);
	}

	public void LoadControlDataFromBE(boolean isNeedRefresh) {

		// Holds ids already requested so that each non-zero id is loaded once. Id 0 is never
		// treated as a duplicate; for example, ids 5, 5, 0, 0 load 5 once and 0 twice.
		List<Integer> idData = new ArrayList<Integer>();

		for (CellCtrl cellCtrl : listCellCtrl) {

			int id = cellCtrl.GetID();

			boolean isExit = false;
			// 验证当前ID号是否已经存在
			for (int i = 0; i < idData.size(); i++) {
				if (id == idData.get(i) && id != 0) {
					isExit = true;
					break;
				}
			}

			if (!isExit) {
				// The id is recorded before the attachment and album check, so a later control
				// with the same id is also skipped.
				idData.add(id);
				// 非刷新加载时跳过类型22和85的控件
				if (!isNeedRefresh && (cellCtrl.GetCtrlType() == CommonViewType.CELL_ATTACHMENT || cellCtrl.GetCtrlType() == CommonViewType.CELL_ALBUM)) {
					continue;
				}

				// Each load receives the refresh flag and the control itself; message 17 calls
				// this with false.
				cellCtrlSink.getCellCtrlData().LoadOneControlDataFromBE(id, false, -1, 0, 0, isNeedRefresh,
						cellCtrl);

			}
		}

	}

	@Override
	public void onFocusChange(View view, boolean bHasFocus) {
		// Every focus change is forwarded unchanged to the sink's cell control data.
		cellCtrlSink.getCellCtrlData().onFocusChange(view, bHasFocus);
	}

	public void sendCloseEventWaitForClose() {
		synchronized (this) {
			// Sends cell event 18 with the BU id as both arguments.
			SKCynoDex.HandleCellCtrlEvent(cellCtrlSink.getCellBuID(), cellCtrlSink.getCellBuID(),
					18);
		}
	}

	public void onBEMgrAtmCompelete(HandlerMsgObject msgobj) {
		byte[] bytes = msgobj.getData();
		// The payload is parsed by SKAtmOpera, which supplies the control id, the download style,
		// the file path, the error flag and the grid index.
		SKAtmOpera skAtm = new SKAtmOpera(bytes);
		int nCtrlID = skAtm.getCtrlID();
		SKLogger.i(this, "onBEMgrAtmCompelete : ATMID=" + skAtm.getATMID() + ",nCtrlID:" + nCtrlID + " name="
				+ skAtm.getLocalFilePath() + ",isError:" + skAtm.isbIsError());

		int type = SKControl.GetType(nCtrlID);
		int fatherID = 0;
		View view;

		// 这几类控件由父控件处理
		if (type == 58 || type == 87 || type == 68) {
			fatherID = SKControl.GetFatherID(nCtrlID);
			view = cellCtrlSink.findViewById(fatherID);
		} else {
			view = cellCtrlSink.findViewById(nCtrlID);
		}

		if (view == null) {
			SKLogger.e(this, "Cant't find the view. nCtrlID =" + nCtrlID + ",type:" + type + ",fatherID:" + fatherID);
			return;
		}

		// Download style 1 takes the thumbnail path. Any other style first dismisses loading, then
		// shows the original picture on SKCellView instances.
		if (skAtm.getDownLoadStyle() == 1) {
			handleDownLoadStyleThumbNail(skAtm, view);
		} else {
			dismissLoadingView();
			if (view instanceof SKCellView) {
				((SKCellView) view).showOriginPicture(skAtm.getLocalFilePath());
			}
		}
	}

	private void startLoadingView() {
		// Only direct children of the root layout are visited, so nested cell views do not get the
		// loading call.
		for (int i = 0; i < cellCtrlSink.getRootGroupLayout().getChildCount(); i++) {
			View view = cellCtrlSink.getRootGroupLayout().getChildAt(i);
			if (view instanceof SKCellView) {
				((SKCellView) view).startLoading();
			}
		}
		GlobalData.getInstance().showLoadingView(cellCtrlSink.getContext());
	}

	private void dismissLoadingView() {
		// Mirrors startLoadingView, stopping loading on direct children only, then dismisses the
		// global loading view.
		for (int i = 0; i < cellCtrlSink.getRootGroupLayout().getChildCount(); i++) {
			View view = cellCtrlSink.getRootGroupLayout().getChildAt(i);
			if (view instanceof SKCellView) {
				((SKCellView) view).stopLoading();
			}
		}
		GlobalData.getInstance().dismissLoadingView(false);
	}

	private void handleDownLoadStyleThumbNail(SKAtmOpera skAtm, View view) {
		// The view's tag must be a CellCtrlTag; type 26 is routed to the grid image path before
		// the album and picture checks.
		int nCellType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		String atmFilePath = skAtm.getLocalFilePath();
		if (nCellType == 26) {
			handleCellGridImage(view, skAtm, atmFilePath);
		} else if (view instanceof SKAlbum) {
			SKAlbum album = (SKAlbum) view;
			album.reload();
		} else if (view instanceof SKPictureView) {
			((SKPictureView) view).onThumbAtmCompelete(atmFilePath, skAtm.isbIsError());
		} else {
			SKLogger.i(this, "handleDownLoadStyleThumbNail unhandle CELL type : " + nCellType);
		}
	}

	private void handleCellGridImage(View view, SKAtmOpera skAtm, String atmFilePath) {
		if (!(view instanceof ISKGridCellCtrl)) {
			SKLogger.e(this, "view is not ISKGridCellCtrl !!!!");
			return;
		}
		ISKGridCellCtrl grid = (ISKGridCellCtrl) view;

		// The grid finds the picture view from the operation's index and control id; any result
		// that is not an SKPictureView is logged and the thumbnail is dropped.
		View oView = grid.GetColPictureView(skAtm.getIndex(), skAtm.getCtrlID());
		if (oView != null && oView instanceof SKPictureView) {
			SKPictureView img = ((SKPictureView) oView);
			img.onThumbAtmCompelete(atmFilePath, skAtm.isbIsError());
		} else {
			SKLogger.e(this, "handleCellGridImage can't get the Grid item's image view,atmFilePath:" + atmFilePath);
		}
	}

	public void setDissmissAllMessage(boolean dissmissAllMessage) {
		this.dissmissAllMessage = dissmissAllMessage;
	}

	/************************ Grid Cell Select Tool command **************************/
	/**
	 * 设置GridCellSelectTool
	 * 
	 * @param oGridTableSelTool
	 */
	public void setGridSelectTool(SKTableViewSelTool oGridTableSelTool) {
		this._gridSelectTool = oGridTableSelTool;
	}

	public void ShowGridTableSelTool(int gridCtrlId) {

		cellCtrlSink.setSearchButtonEnable(false);

		if (_gridSelectTool != null) {
			// The tool is given this handler for its notifications before it is shown for the
			// grid.
			_gridSelectTool.set_handlerMsgNotify(this);
			// The search button is disabled even when no tool is set, and the grid is put into
			// select state as long as its view is found.
			_gridSelectTool.Show(gridCtrlId);
		}

		ISKGridCellCtrl oGridTableCtrl = (ISKGridCellCtrl) cellCtrlSink.findViewById(gridCtrlId);
		if (oGridTableCtrl != null) {
			oGridTableCtrl.SetSelectOperateStatus(true, 0);
		}
	}

	public void DestroyGridTableSelTool() {
		if (_gridSelectTool != null) {
			// Destroy returns the grid id used to leave select state. With no tool set, nothing
			// here runs and the search button stays disabled.
			int nGridID = _gridSelectTool.Destroy();

			cellCtrlSink.setSearchButtonEnable(true);

			ISKGridCellCtrl oGridTableCtrl = (ISKGridCellCtrl) cellCtrlSink.findViewById(nGridID);
			if (oGridTableCtrl != null) {
				oGridTableCtrl.SetSelectOperateStatus(false, 0);
			}
		}
	}

	public void OnRealPay(HandlerMsgObject msgobj) {
		// Builds a message with code 7, the lParam as arg1 and the string data under the "string"
		// key, and hands it with this handler to SKUtil.handleMessage.
		Message message = new Message();
		message.what = 7;

		message.arg1 = msgobj.getLParam();

		Bundle bundle = new Bundle();
		bundle.putString("string", msgobj.getStringData());
		message.setData(bundle);

		SKUtil.handleMessage(cellCtrlSink.getActivity(), this, message);
	}

	private void scrollToTop() {
		// Invoked by code 7, which OnSerializeEnd schedules 1500 ms after layout.
		cellCtrlSink.getScrollView().scrollTo(0, 0);
	}

	private void onScrollToTop(HandlerMsgObject msgobj) {

		SKLogger.i(this, "onScrollToTop");

	}

	public void InitSearchButton(ImageView searchButton, View.OnClickListener listener) {
		searchButton.setImageResource(com.sk.customize.R.drawable.btn_find);
		// -1 means the BU has no search sub-BU, so the button is hidden and gets no listener;
		// otherwise the sub-BU id is stored in the button's tag for the listener.
		int nSearcCell = SKCellBU.GetSearchSubCellBUID(cellCtrlSink.getCellBuID());
		SKLogger.i(this, "SearchButton ID:" + nSearcCell);
		if (nSearcCell == -1) {
			searchButton.setVisibility(View.GONE);
		} else {
			searchButton.setTag(nSearcCell);
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(listener);
		}

	}

}
