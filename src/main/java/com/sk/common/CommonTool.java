/*
 * Turns serialized control descriptions into CellCtrl models, and CellCtrl models into Android
 * views. It also maps numeric error codes to localized messages and holds helpers for the soft
 * keyboard, enabling view trees, opening a cell-unit screen, file import, grid events and activity
 * results. Data usually flows from a byte message, through OnSerializeAddControl into a CellCtrl,
 * and then through ConvertCell2View into a concrete SK view. Shared state lives in the GlobalData
 * singleton and the SKCynoDex/SKControl static entry points, not in this class. Request code 5
 * ties OnImportdata to the case 5 branch of onActivityResult, so the two must change together.
 */
package com.sk.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCellBU;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.cynodex.data.SKJControl;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivino.lang.SGByteStream;
import com.sk.cfw.pangzi.R;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.constants.SK_CONST;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.ui.activitys.phone.CellCtrlGroup;
import com.sk.ui.views.SKBarcodeScanCtrl;
import com.sk.ui.views.SKButton;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKChartView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKComboBox;
import com.sk.ui.views.SKComboBox_Pad;
import com.sk.ui.views.SKDateTimeBaseInfo;
import com.sk.ui.views.SKDividerBar;
import com.sk.ui.views.SKGroupBox;
import com.sk.ui.views.SKNavigateBtn;
import com.sk.ui.views.SKPictureView;
import com.sk.ui.views.SKRatingBar;
import com.sk.ui.views.SKSpinner;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.SKWebView;
import com.sk.ui.views.album.SKAlbum;
import com.sk.ui.views.attachment.SKAttachmentView;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.dateView.SKTimeView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.ui.views.grid.SKTableView;
import com.sk.util.DensityUtil;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every member is static and holds no fields, so callers use it as a function library. Each view
 * factory takes the Context it should inflate into and the CellCtrl model that carries its
 * geometry, text, colors and listeners.
 */
public class CommonTool {

    /**
     * A cell with a non-empty caption becomes an SKTextView. A cell whose caption is null or ""
     * becomes a bare SKCellView. Either way the view is initialised from the same CellCtrl before
     * it is returned.
     */
    private static SKCellView getCellCell(Context cont, CellCtrl clCtrl) {
        SKCellView cellView;
        SKLogger.d(CommonTool.class, "CELL_CELL:" + clCtrl.GetStrText());
        if (clCtrl.GetStrText() != null && !clCtrl.GetStrText().equals("")) {
            cellView = new SKTextView(cont, clCtrl);
        } else {
            cellView = new SKCellView(cont, clCtrl);
        }
        cellView.initWithCellCtrl(clCtrl);
        return cellView;
    }


    /**
     * The group box gets its id from the model. Its tag wraps the model's cell tag and also
     * records the original y and height from GetRect, so that geometry stays with the view after
     * layout changes.
     */
    private static SKGroupBox getCellGroupBox(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_GROUPBOX:" + clCtrl.GetStrText());
        SKGroupBox groupBox = new SKGroupBox(cont, clCtrl.getDrawableCtrlBgState());
        groupBox.setId(clCtrl.GetID());
        groupBox.setTag(new CellCtrlTag(clCtrl.getoCellTag())
                .setOriginY(clCtrl.GetRect().y)
                .setOriginHeight(clCtrl.GetRect().height));
        return groupBox;
    }

    /**
     * Uses the one-argument SKTimeView constructor and passes the model only through
     * initWithCellCtrl, unlike getCellDate, which also hands the CellCtrl to the constructor.
     */
    private static SKTimeView getCellGridDateTime(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_GRID_DATETIME:" + clCtrl.GetStrText());
        SKTimeView dateView = new SKTimeView(cont);
        dateView.initWithCellCtrl(clCtrl);
        return dateView;
    }

    /**
     * Plain text-view factory, shared by the static-text case and several grid cell types in
     * ConvertCell2View.
     */
    public static SKTextView getTextView(Context cont, CellCtrl clCtrl) {
        SKTextView tv = new SKTextView(cont,clCtrl);
        tv.initWithCellCtrl(clCtrl);
        return tv;
    }

    /**
     * The hyperlink color is written into the CellCtrl model before initWithHyperlinkCellCtrl
     * reads it. The model therefore keeps that color after this call, whatever text color it had
     * before.
     */
    public static SKTextView getCellHyperlink(Context cont, CellCtrl clCtrl) {
        SKTextView tv = new SKTextView(cont, clCtrl);
        clCtrl.setTextColor(Color.parseColor("#4A90E2"));
        tv.initWithHyperlinkCellCtrl(clCtrl);
        SKLogger.d(CommonTool.class, "getCellHyperlink, CellType: CELL_HYPERLINK enable=" + clCtrl.isEnable() + "; nID= " + clCtrl.GetID());
        return tv;
    }

    /**
     * Builds a picture view for both stand-alone and grid picture cells. Any background bitmap was
     * already placed in the model by OnSerializeAddControl.
     */
    public static SKPictureView getSKPictureView(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_PICTURE:" + clCtrl.GetStrText() + ",isEnable:" + clCtrl.isEnable());
        SKPictureView img = new SKPictureView(cont, clCtrl);
        img.initWithCellCtrl(clCtrl);
        return img;
    }

    /**
     * Passes the rect's width and height, caption, text size, color, gravity and background
     * drawable straight to the constructor. The tag keeps the original y and height, as for group
     * boxes.
     */
    private static SKDividerBar getDividerBar(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "TYPE_DIVIDER_BAR:" + clCtrl.GetStrText());
        SKDividerBar btnNew = new SKDividerBar(cont, clCtrl.GetRect().width, clCtrl.GetRect().height, null, clCtrl.GetStrText(), clCtrl.getTextSize(), clCtrl.getTextColor(),
                clCtrl.GetGravity(), clCtrl.getDrawableCtrlBgState());
        btnNew.setId(clCtrl.GetID());
        btnNew.setTag(new CellCtrlTag(clCtrl.getoCellTag())
                .setOriginY(clCtrl.GetRect().y)
                .setOriginHeight(clCtrl.GetRect().height));
        return btnNew;
    }


    /**
     * Serves button styles 1 to 6. Unlike the divider and group box, the tag carries only the cell
     * tag and no original y or height.
     */
    private static SKNavigateBtn getNavigateButton(Context cont, CellCtrl clCtrl) {
        SKNavigateBtn btnNavigateBtn = new SKNavigateBtn(cont, clCtrl.GetRect().width, clCtrl.GetRect().height, null, clCtrl.GetStrText(), clCtrl.getTextSize(), clCtrl.getTextColor(),
                clCtrl.GetGravity(), clCtrl.getDrawableCtrlBgState());
        btnNavigateBtn.setId(clCtrl.GetID());
        btnNavigateBtn.setTag(new CellCtrlTag(clCtrl.getoCellTag()));
        return btnNavigateBtn;
    }


    /**
     * The scan type comes from getBarCodeScanCtrlType on the model. The text-change listener
     * stored on the CellCtrl is attached, so scanned text reaches the same listener an edit box
     * would use.
     */
    private static SKBarcodeScanCtrl getBarcodeScanCtrl(Context cont, CellCtrl clCtrl) {
        SKBarcodeScanCtrl btnNew = new SKBarcodeScanCtrl(cont, clCtrl.getBarCodeScanCtrlType(), clCtrl.GetRect().width, clCtrl.GetRect().height, clCtrl.GetStrText(),
                clCtrl.getTextSize(), clCtrl.getTextColor(), clCtrl.GetGravity(), clCtrl.getDrawableCtrlBgState());
        btnNew.setId(clCtrl.GetID());
        btnNew.SetTextChangedListener(clCtrl.getTextChangeListener());
        btnNew.setTag(new CellCtrlTag(clCtrl.getoCellTag())
                .setOriginY(clCtrl.GetRect().y)
                .setOriginHeight(clCtrl.GetRect().height));
        return btnNew;
    }


    /**
     * The focus listener comes from the caller of ConvertCell2View and is handed to the edit
     * through initWithCellCtrl, so grid and form edits can react to focus changes.
     */
    public static SKEditText_New getNormalEdit(Context cont, CellCtrl clCtrl, View.OnFocusChangeListener focuslisenter) {
        SKLogger.i(CommonTool.class, "Get the edit: id=" + clCtrl.GetID() + "; enable=" + clCtrl.isEnable());
        SKEditText_New et1 = new SKEditText_New(cont, clCtrl);
        et1.initWithCellCtrl(clCtrl, focuslisenter);
        return et1;
    }

    /**
     * Sorts the grid's column sub-controls in place by order index before the table is built. The
     * CellCtrl's own list is reordered, and the table therefore lays out columns in ascending
     * order index. The sink parameter is not used here.
     */
    private static View getCellGrid(Context cont, CellCtrl clCtrl, ISKCellCtrlSink sink) {
        Comparator<CellCtrl> comparator = new Comparator<CellCtrl>() {
            public int compare(CellCtrl s1, CellCtrl s2) {
                // Plain subtraction gives ascending order: indexes 2 and 5 return -3, so index 2
                // sorts first. The optional number column added in OnSerializeAddControl has index
                // 0 and so leads unless another column also uses 0 or lower.
                return s1.getGridColOrderIndex() - s2.getGridColOrderIndex();
            }
        };
        // A grid with no sub-array skips sorting, and the table is still built from the model.
        if (clCtrl.GetSubArray() != null)
            Collections.sort(clCtrl.GetSubArray(), comparator);
        SKTableView gridTable = new SKTableView(cont, clCtrl);
        gridTable.initWithCellCtrl(clCtrl);
        return gridTable;
    }


    /**
     * Grid check boxes call init with true, while getCellCheckBox calls init with false. This flag
     * is the only difference between the two paths besides the constructor used.
     */
    public static SKCheckBox getGridCheckBox(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "Add getGridCheckBox");
        SKCheckBox cb1 = new SKCheckBox(cont);
        cb1.init(clCtrl, true);
        return cb1;
    }

    private static SKCheckBox getCellCheckBox(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "getCellCheckBox:" + clCtrl.GetStrText());
        SKCheckBox tlBtn = new SKCheckBox(cont, clCtrl);
        tlBtn.init(clCtrl, false);
        return tlBtn;
    }

    /**
     * When the hosting Context is itself a touch listener, such as an activity implementing
     * View.OnTouchListener, it receives the combo box's touch events. Otherwise no touch listener
     * is set.
     */
    private static SKComboBox getCellCombox(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_COMBOBOX:" + clCtrl.GetStrText());
        SKComboBox sp = new SKComboBox(cont, clCtrl);
        sp.initWithCellCtrl(clCtrl);
        if (cont instanceof View.OnTouchListener) {
            sp.setOnTouchListener((View.OnTouchListener) cont);
        }
        return sp;
    }

    /**
     * Pad counterpart of getCellCombox, picked by ConvertCell2View when DeviceInfo.isPad() is
     * true. It uses the same touch-listener rule.
     */
    private static SKComboBox_Pad getCellCombox_PAD(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_COMBOBOX:" + clCtrl.GetStrText());
        SKComboBox_Pad sp = new SKComboBox_Pad(cont, clCtrl);
        sp.initWithCellCtrl(clCtrl);
        if (cont instanceof View.OnTouchListener) {
            sp.setOnTouchListener((View.OnTouchListener) cont);
        }
        return sp;
    }

    private static SKTimeView getCellDate(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "CELL_DATE:" + clCtrl.GetStrText());
        SKTimeView dateView = new SKTimeView(cont, clCtrl);
        dateView.initWithCellCtrl(clCtrl);
        return dateView;
    }

    private static SKSpinner getCellSpin(Context cont, CellCtrl clCtrl) {
        return new SKSpinner(cont, clCtrl);
    }

    /**
     * Builds the attachment list view. Its delete and upload permissions were stored on the model
     * when it was deserialized.
     */
    private static SKAttachmentView getCellAttachment(Context cont, CellCtrl clCtrl) {
        SKLogger.d(CommonTool.class, "The attachment view: " + clCtrl.GetCtrlType() + ",clCtrl.isEnable():" + clCtrl.isEnable());
        SKAttachmentView lvView = new SKAttachmentView(cont, clCtrl);
        lvView.initWithCellCtrl(clCtrl);
        return lvView;
    }

    /**
     * Chooses and builds the view for a CellCtrl from its control type and, for buttons and edits,
     * its control style. It returns null when the sink has no Context, when the type is not
     * listed, or when a button style falls outside 0 to 6. Callers must therefore handle a null
     * view.
     */
    public static View ConvertCell2View(ISKCellCtrlSink sink, CellCtrl clCtrl, View.OnFocusChangeListener focuslisenter) {
        View view = null;
        SKLogger.i(CommonTool.class, "The text : type = " + clCtrl.GetCtrlType() + "; size = " + clCtrl.getTextSize() + " text:" + clCtrl.GetStrText());
        Context cont = sink.getContext();
        // Every factory needs a Context, so nothing is built without one. The log line before this
        // runs even then.
        if (cont == null) {
            SKLogger.i(CommonTool.class, "The context is null!");
            return view;
        }
        SKButton btn;
        switch (clCtrl.GetCtrlType()) {
            case CommonViewType.CELL_NULL:
            case CommonViewType.CELL_CELL:
                view = getCellCell(cont, clCtrl);
                break;
            case CommonViewType.CELL_BUTTON:
                SKLogger.i(CommonTool.class, "CELL_BUTTON:" + clCtrl.GetStrText() + " style : " + clCtrl.getCtrlStyle() + ",cont:" + cont);
                // Style 0 is a regular SKButton. Styles 1 to 6 share the navigate-button factory,
                // and any other style leaves view null.
                switch (clCtrl.getCtrlStyle()) {
                    case 0:
                        btn = new SKButton(cont, clCtrl);
                        btn.initWithCellCtrl(clCtrl);
                        view = btn;
                        break;
                    // navigate button styles
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        view = getNavigateButton(cont, clCtrl);
                        break;
                    default:
                        break;
                }
                break;
            // The same model becomes the pad or phone combo variant according to the device check
            // at the time of the call.
            case CommonViewType.CELL_COMBOBOX:
                if (DeviceInfo.isPad()) {
                    view = getCellCombox_PAD(cont, clCtrl);
                } else {
                    view = getCellCombox(cont, clCtrl);
                }
                break;
            case CommonViewType.CELL_GRID:
                view = getCellGrid(cont, clCtrl, sink);
                break;
            case CommonViewType.CELL_EDIT:
            case CommonViewType.CELL_RICHEDIT:
            case CommonViewType.CELL_GRID_EDIT:
                // Only CELL_EDIT with control style 1 becomes a barcode scanner. Rich edits and
                // grid edits always use the normal edit factory, whatever their style.
                int nCtrlStyle = clCtrl.getCtrlStyle();
                if (clCtrl.GetCtrlType() == CommonViewType.CELL_EDIT && nCtrlStyle == 1) {
                    SKLogger.d(CommonTool.class, "STYLE_BARCODE_SCAN:" + clCtrl.GetStrText());
                    view = getBarcodeScanCtrl(cont, clCtrl);
                } else {
                    if (clCtrl.GetCtrlType() == CommonViewType.CELL_GRID_EDIT) {
                        SKLogger.d(CommonTool.class, "CELL_GRID_EDIT:" + clCtrl.GetStrText());
                    } else {
                        SKLogger.d(CommonTool.class, "CELL_EDIT:" + clCtrl.GetStrText());
                    }
                    view = getNormalEdit(cont, clCtrl, focuslisenter);

                }
                break;
            // All of these types are shown read-only as text views, including grid combo, date,
            // email and memo cells.
            case CommonViewType.CELL_STATIC:
            case CommonViewType.CELL_GRID_COMBOBOX:
            case CommonViewType.CELL_GRID_SIMPLE:
            case CommonViewType.CELL_GRID_DATE:
            case CommonViewType.CELL_GRID_EMAIL:
            case CommonViewType.CELL_GRID_SIMPLEMEMO:
                view = getTextView(cont, clCtrl);
                break;
            case CommonViewType.CELL_PICTURE:
            case CommonViewType.CELL_GRID_PICTURE:
                view = getSKPictureView(cont, clCtrl);
                break;
            case CommonViewType.CELL_HYPERLINK:
            case CommonViewType.CELL_GRID_HYPERLINK:
            case CommonViewType.CELL_GRID_SUPERHYPERLINK:
                view = getCellHyperlink(cont, clCtrl);
                break;
            case CommonViewType.CELL_CHECKBOX:
                view = getCellCheckBox(cont, clCtrl);
                break;
            // Both grid check-box kinds share one factory.
            case CommonViewType.CELL_GRID_CHECKBOX:
            case CommonViewType.CELL_GRID_AUTOCHECKBOX:
                view = getGridCheckBox(cont, clCtrl);
                break;
            case CommonViewType.CELL_SPIN:
                view = getCellSpin(cont, clCtrl);
                break;
            case CommonViewType.CELL_DATE:
                view = getCellDate(cont, clCtrl);
                break;
            case CommonViewType.CELL_GRID_DATETIME:
                view = getCellGridDateTime(cont, clCtrl);
                break;
            case CommonViewType.CELL_GROUPBOX:
                view = getCellGroupBox(cont, clCtrl);
                break;
            case CommonViewType.CELL_CHARTCTRL:
                SKLogger.d(CommonTool.class, "CELL_CHARTCTRL:" + clCtrl.GetStrText() + ";type = " + clCtrl.getChartType());
                SKChartView chartCtrl = new SKChartView(cont);
                chartCtrl.initWithCellCtrl(clCtrl);
                view = chartCtrl;
                break;
            case CommonViewType.CELL_ATTACHMENT:
                view = getCellAttachment(cont, clCtrl);
                break;
            case CommonViewType.CELL_ALBUM:
            case CommonViewType.CELL_THUMBNAIL_ALBUM:
                SKLogger.d(CommonTool.class, "The thumbnail album: " + clCtrl.GetCtrlType());
                SKAlbum skAlbum = new SKAlbum(cont);
                skAlbum.initWithCellCtrl(clCtrl);
                view = skAlbum;
                break;
            // The web view's tag holds the control type rather than the cell tag used by the other
            // factories. Code reading the tag back must expect that value for this type.
            case CommonViewType.CELL_ACTIVEXHOST:
                SKLogger.d(CommonTool.class, "The web view: " + clCtrl.GetCtrlType());
                SKWebView skWeb = new SKWebView(cont);
                skWeb.setId(clCtrl.GetID());
                skWeb.setTag(new CellCtrlTag(clCtrl.GetCtrlType()));
                skWeb.initWithCellCtrl(clCtrl);
                view = skWeb;
                break;
            case CommonViewType.CELL_MARKSCORE:
                SKLogger.d(CommonTool.class, "The ratingBar: " + clCtrl.GetCtrlType());
                SKRatingBar ratingBar = new SKRatingBar(cont);
                ratingBar.initWithCellCtrl(clCtrl);
                view = ratingBar;
                break;
            case CommonViewType.TYPE_DIVIDER_BAR:
                view = getDividerBar(cont, clCtrl);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Maps a login error code to a localized reason. Codes 0x10, 0x12 and 0x21 all mean an unknown
     * user.
     */
    public static String getLoginErrorString(int errcode, Context context) {
        String reason;
        switch (errcode) {
            case 0x12:
            case 0x21:
            case 0x10:
                reason = context.getString(R.string.login_error_no_user);
                break;
            case 0x13:
                // the domain doesn't exist
                reason = context.getString(R.string.login_error_no_domain);
                break;
            case 0x14:
                // the account is disable.
                reason = context.getString(R.string.login_error_account_disabled);
                break;
            case 0x16:
                // No authority.
                reason = context.getString(R.string.login_error_not_authorized);
                break;
            case 0x17:
                // the product is expired.
                reason = context.getString(R.string.login_error_server_expired);
                break;
            case 0x1b:
                // the domain is expired.
                reason = context.getString(R.string.login_error_domain_expired);
                break;
            case 0x1c:
                // the user count is full.
                reason = context.getString(R.string.login_error_exceed_max_user);
                break;
            case 0x1d:
                // the login count is full.
                reason = context.getString(R.string.login_error_exceed_max_connect);
                break;
            case 0x1e:
                // the product is stopped.
                reason = context.getString(R.string.login_error_server_stopped);
                break;
            case 0x1f:
                // the domain is stopped.
                reason = context.getString(R.string.login_error_domain_stopped);
                break;
            case 0x0100:
                // the server timed out.
                reason = context.getString(R.string.login_error_server_timeout);
                break;
            case 0x2a:// 42
                // login is disabled.
                reason = context.getString(R.string.cell_error_login_disable);
                break;
            case 0x30:// 48
                // the pkg file doesn't exist.
                reason = context.getString(R.string.login_error_no_design);
                break;
            case 0x31:
                // load the pkg file unsuccessful.
                reason = context.getString(R.string.login_error_load_design_faild);
                break;
            case 0x99:
                // no ip.
                reason = context.getString(R.string.login_error_server_noip);
                break;
            default:
                // unknown error.
                reason = context.getString(R.string.login_fail_reason) + errcode;
        }
        return reason;
    }


    /**
     * Turns an operation error code into a user message by checking the codes in order; the first
     * match wins. The info argument is URL-decoded as UTF-8 and, when non-empty, put in front of
     * the message with a comma. For example, code 1041 with info "Name" gives "Name," plus the
     * empty-field text.
     */
    public static String getErrorMessageByCode(int errorcode, String info, Context context) {
        SKLogger.d(context, "getErrorMessageByCode: error:" + errorcode + ", info:" + info);
        String message;
        String fieldName = "";
        // If decoding throws UnsupportedEncodingException, the stack trace is printed and
        // fieldName stays "", so no prefix is added.
        try {
            fieldName = URLDecoder.decode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (errorcode == 1161) {
            message = context.getString(R.string.sk_err_cant_find_cellbu);
        } else if (errorcode == 519) {
            message = context.getString(R.string.sk_opera_binding_error);
        } else if (errorcode == 1041) {
            message = context.getString(R.string.sk_error_field_value_empty);
        } else if (errorcode == 1044) {
            message = context.getString(R.string.sk_error_field_email_wrong);
        } else if (errorcode == 1045) {
            message = context.getString(R.string.sk_error_field_id_wrong);
        } else if (errorcode == 1046) {
            message = context.getString(R.string.sk_error_field_post_wrong);
        } else if (errorcode == 1048) {
            message = context.getString(R.string.sk_error_field_mobile_wrong);
        } else if (errorcode == 1047) {
            message = context.getString(R.string.sk_error_field_phone_wrong);
        } else if (errorcode == 1042) {
            message = context.getString(R.string.sk_error_field_type_wrong);
        } else if (errorcode == 1043) {
            message = context.getString(R.string.sk_error_field_max_value_wrong);
        } else if (errorcode == 1049) {
            message = context.getString(R.string.sk_error_field_max_length_wrong);
        } else if (errorcode == 1056) {
            // For this code the field name sits inside the message, between two string parts. It
            // is then cleared so the common prefix step below does not add it a second time.
            message = context.getString(R.string.sk_error_field_list_field_empty1) + fieldName + context.getString(R.string.sk_error_field_list_field_empty2);
            fieldName = "";
        } else if (errorcode == 1057) {
            message = context.getString(R.string.IDS_SELECT_GRIDITEM_TODEL);
        } else if (errorcode == 1058) {
            message = context.getString(R.string.IDS_IMPORT_MODULE_FAIL);
        } else if (errorcode == 1040) {
            message = context.getString(R.string.IDS_ATTACHMENT_UPLOAD_EMPTYFILE);

        } else if (errorcode == 1059) {
            message = context.getString(R.string.IDS_UPLOAD_ATM_FAIL);
        } else if (errorcode == 1033) {
            message = context.getString(R.string.IDS_MOVE_HAD_REPEATVALUE);
        } else if (errorcode == 1537) {
            message = context.getString(R.string.SK_ERR_SCAN_FAILED);
        } else if (errorcode == 1538) {
            message = context.getString(R.string.sk_error_device_not_support_the_operation);
        } else if (errorcode == 1060) {
            message = context.getString(R.string.IDS_OPERAFAIL);
        } else if (errorcode == 525) {
            message = context.getString(R.string.IDS_EXPORT_NO_DATA);
        } else if (errorcode == 1030) {
            message = context.getString(R.string.IDS_CROSSTAB_EMPTY);
        } else if (errorcode == 516) {
            message = context.getString(R.string.IDS_EXECCONDITION_FAIL);
        } else if (errorcode == 517) {
            message = context.getString(R.string.IDS_PRIMARYKEY_NULL);
        } else if (errorcode == 1062) {
            message = context.getString(R.string.IDS_TABLE_ISEXIST);
        } else if (errorcode == 1146) {
            message = context.getString(R.string.IDS_DB_ERR_1146);
        } else if (errorcode == 1064) {
            message = context.getString(R.string.IDS_DB_ERR_1064);
        } else if (errorcode == 1110) {
            message = context.getString(R.string.IDS_FIELD_MULTI_SPECIFIED);
        } else if (errorcode == 521 || errorcode == 519) {
            message = context.getString(R.string.IDS_BINDING_ERROR);
        } else if (errorcode == 520) {
            message = context.getString(R.string.IDS_NO_AUTOCHECKBOX);
        } else if (errorcode == 522) {
            message = context.getString(R.string.IDS_DATADEST_ERROR);
        } else if (errorcode == 523) {
            message = context.getString(R.string.IDS_SELECT_GRID_ROW);
        } else if (errorcode == 524) {
            message = context.getString(R.string.IDS_CHART_NO_DATA);
        } else if (errorcode == 84) {
            message = context.getString(R.string.IDS_ERR_IMPORT_TABLE);
        } else if (errorcode == 85) {
            message = context.getString(R.string.IDS_ERR_IMPORT_VIEW);
        } else if (errorcode == 86) {
            message = context.getString(R.string.IDS_ERR_IMPORT_DBFUNC);
        } else if (errorcode == 87) {
            message = context.getString(R.string.IDS_ERR_IMPORT_SN);
        } else if (errorcode == 96) {
            message = context.getString(R.string.IDS_IMPORT_MODULE_LOCAL);
        } else if (errorcode == 1689) {
            message = context.getString(R.string.SK_ERR_EXTENDFUN_NOT_FOUND);
        } else if (errorcode == 1060) {
            message = context.getString(R.string.sk_error_operation_error) + errorcode;
        } else if (errorcode == 1061) {
            message = context.getString(R.string.SK_ERR_WATING_TIMEOUT);
        } else if (errorcode == 1539) {
            message = context.getString(R.string.SK_ERR_DEVICE_NOT_CONNECTED);
        } else if (errorcode == 1792) {
            message = context.getString(R.string.SK_OPERA_EXPORT_NO_TOKEN);
        } else if (errorcode == 1793) {
            message = context.getString(R.string.SK_OPERA_EXPORT_WAIT_TOKEN);
        } else if (errorcode == 1794) {
            message = context.getString(R.string.SK_OPERA_EXPORT_GETTING_TOKEN);
        } else if (errorcode == 1795) {
            message = context.getString(R.string.SK_OPERA_EXPORT_IS_EXPORTING);
        } else if (errorcode == 1796) {
            message = context.getString(R.string.SK_OPERA_EXPORT_EXPORT_FAILD);
        } else if (errorcode == 1808) {
            message = context.getString(R.string.SK_OPERA_EXPORT_EXPORT_OK);
        } else {
            // Codes that match no branch fall back to the generic field-error text.
            message = context.getString(R.string.sk_error_field_other);
        }
        // The prefix is added for every code except 1056, whose branch already cleared fieldName.
        if (fieldName.length() > 0)
            message = fieldName + "," + message;
        return message;
    }

    /**
     * Asks FileUtil for the file's MIME type and compares it with five fixed rows of
     * FileUtil.MIME_MapTable. The result is true only on an exact string match with one of them.
     */
    public static boolean isImageFile(String filePath) {
        String type = FileUtil.getMIMEType(filePath);
        boolean isImage = type.equals(FileUtil.MIME_MapTable[35][1]) || type.equals(FileUtil.MIME_MapTable[36][1]) || type.equals(FileUtil.MIME_MapTable[37][1])
                || type.equals(FileUtil.MIME_MapTable[38][1]) || type.equals(FileUtil.MIME_MapTable[39][1]);
        return isImage;
    }

    /**
     * Estimates a row height for text. The text is measured with a default Paint, and lineHeight
     * is kept when the text fits in width. When the text is wider, the height becomes (width /
     * textWidth + 0.2) * lineHeight, truncated to int.
     */
    public static int getPerfectHeight(String text, int width, int lineHeight) {
        Paint pFont = new Paint();
        Rect rect = new Rect();
        // Bounds are measured over the whole string, so text must not be null.
        pFont.getTextBounds(text, 0, text.length(), rect);
        int i = lineHeight;
        if (rect.width() > width) {
            // For example, width 50, measured width 100 and lineHeight 60 give (0.5 + 0.2) * 60 =
            // 42. Wider text lowers the result, and the ratio term approaches 0, leaving about 0.2
            // * lineHeight.
            i = (int) ((1.0 * width / rect.width() + 0.2) * lineHeight);
        }
        SKLogger.i(CommonTool.class, "getPerfectHeight rect.width():" + rect.width() + " , width:" + width + ",text:" + text + ",height:" + i + ",lineHeight:" + lineHeight);
        return i;
    }

    /**
     * Reads one control description from the message bytes and returns a configured CellCtrl, or
     * null. It returns null when the control is not readable, when it is a timer button (which
     * registers a timer instead), or when the type is unknown. Reads must follow the exact order
     * of the stream; a skipped or extra read shifts every later field. Group boxes are also
     * recorded in listGroupbox.
     */
    public static CellCtrl OnSerializeAddControl(int cellbud, HandlerMsgObject msgobj, Handler handler, Activity activity, ITextChangeListener textChangeListener,
                                                 List<CellCtrl> listGroupbox) {
        CellCtrl cl;
        int nReadable = 0;
        byte[] lpData = msgobj.getData();
        // The stream covers the whole data array from offset 0. The trailing true is an
        // SGByteStream setting this code does not explain.
        SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
        // The common header is: type, x, y, width and height as unsigned shorts, a double scale
        // ratio, the control id, one unused int, and the fill color.
        int nCommonType = os.readInt();
        int nX = os.readUShort();
        int nY = os.readUShort();
        int nW = os.readUShort();
        int nH = os.readUShort();
        double ratio = os.readDouble();
        int nID = os.readInt();
        int id = nID;
        // This value is read only to move past it; dropping the read would misalign every field
        // after it.
        os.readInt();
        int nCellFillColor = os.readInt();

        // A dummy cell reads nothing past the header. It gets type 0, a rect one pixel larger on
        // each side (a 10x10 cell becomes 11x11), an empty caption and the converted fill color,
        // and skips the flags and trailing font fields.
        if (nCommonType == CommonViewType.CELL_DUMMY_CELL) {
            cl = new CellCtrl(nID, 0, new CellCtrlRect(nX, nY, nW + 1, nH + 1), "");
            cl.setFillBackgroundColor(GlobalData.Clo24ToClr32(nCellFillColor));
        } else {
            // Every other type carries five state ints after the header: readable, writeable,
            // visible, enable and style. All five are read before the readable check, so the
            // stream position is the same either way.
            nReadable = os.readInt();
            int nWriteable = os.readInt();
            int nVisible = os.readInt();
            int nEnable = os.readInt();
            int nStyle = os.readInt();
            SKLogger.d(CommonTool.class, "OnSerializeAddControl, nReadable = " + nReadable + ", nCommonType:" + nCommonType + "; nID= " + nID
                    + "x=" + nX + ";y=" + nY + "; w=" + nW + "; h=" + nH + "; ratio=" + ratio + ",nEnable:" + nEnable + ",nCellFillColor:" + nCellFillColor);
            SKLogger.d(CommonTool.class, "OnSerializeAddControl size: nID= " + nID
                    + "x=" + nX + ";y=" + nY + "; w=" + nW + "; h=" + nH);
            // An unreadable control yields null and its type payload is not read. The method
            // returns straight away, so the leftover bytes are never consumed.
            if (nReadable == 0) {
                cl = null;
            } else {
                switch (nCommonType) {
                    // An empty cell carries only a base color, which is converted with
                    // Clo24ToClr32 and stored as the background.
                    case CommonViewType.CELL_NULL: {
                        int baseColor = os.readInt();
                        int nBgCor;
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        nBgCor = GlobalData.Clo24ToClr32(baseColor);
                        cl.setBaseBackgroundColor(nBgCor);
                        break;
                    }

                    // Payload order is caption, text color, background color, alignment and
                    // control text alignment. setTextAlign receives the two alignments in reverse
                    // order of how they are read.
                    case CommonViewType.CELL_CELL: {
                        String strCaption = os.readString();
                        int nClrText = os.readInt();
                        int nClrBackGround = os.readInt();
                        int nAlign = os.readInt();
                        int nCtrlTextAlign = os.readInt();
                        int nTextBgCor;
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), strCaption);
                        cl.setTextAlign(nCtrlTextAlign, nAlign);
                        // Horizontal gravity comes from the mapped alignment, and vertical
                        // centering is always added.
                        cl.SetGravity(PcTextAlignToMobile(cl.getTextAlign()) | Gravity.CENTER_VERTICAL);
                        nTextBgCor = GlobalData.Clo24ToClr32(nClrBackGround);
                        // The text color is passed through SkinInfo.RectifyDefaultTextColor
                        // together with the background color, so the skin can change the stored
                        // text color.
                        cl.setTextColor(SkinInfo.RectifyDefaultTextColor(GlobalData.Clo24ToClr32(nClrText),
                                nTextBgCor));
                        cl.setBaseBackgroundColor(nTextBgCor);
                        break;
                    }

                    // A button carries 22 values in a fixed order: caption, default-picture flag,
                    // extend, text color, image name, style, extended style and picture-show
                    // style, nine state colors, an SVG fill color and four margins.
                    case CommonViewType.CELL_BUTTON: {
                        String strCaption = os.readString();
                        int nDefaultPic = os.readInt();
                        int nExtend = os.readInt();
                        int nClrText = os.readInt();
                        String btnImageName = os.readString();
                        int nButtonStyle = os.readInt();
                        int nButtonExStyle = os.readInt();
                        int nButtonExPicShowStyle = os.readInt();
                        int nButtonExDefFrameClr = os.readInt();
                        int nButtonExDefBkClr = os.readInt();
                        int nButtonExDefForeClr = os.readInt();
                        int nButtonExHoverFrameClr = os.readInt();
                        int nButtonExHoverBkClr = os.readInt();
                        int nButtonExHoverForeClr = os.readInt();
                        int nButtonExDisFrameClr = os.readInt();
                        int nButtonExDisBKClr = os.readInt();
                        int nButtonExDisForeClr = os.readInt();
                        int nButtonExSvgFillClr = os.readInt();
                        int nButtonExLeftMargin = os.readInt();
                        int nButtonExTopMargin = os.readInt();
                        int nButtonExRightMargin = os.readInt();
                        int nButtonExBottomMargin = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), strCaption);
                        SKLogger.i(CommonTool.class, "OnSerializeAddControl, CellType: CELL_BUTTON strCaption="
                                + strCaption + ", nButtonStyle=" + nButtonStyle + ", nExtend=" + nExtend + ",nClrText=" + nClrText + "[x=" + nX + ";y=" + nY + "; w=" + nW + "; h=" + nH + "]");
                        cl.setTextColor(GlobalData.Clo24ToClr32(nClrText));
                        Bitmap bgBitmap = null;
                        cl.setCtrlStyle(nButtonStyle);
                        cl.setDefaultPic(nDefaultPic);
                        // A custom image is looked up only when the button does not use the
                        // default picture. A named image comes from the app assets and needs a
                        // non-null activity; without a name, the image is fetched by control id at
                        // the control's size.
                        if (!cl.isDefaultPic()) {
                            if (btnImageName != null && btnImageName.length() > 0) {
                                // Backslashes become forward slashes for asset lookup, so
                                // "img\\ok.png" becomes "img/ok.png".
                                String path = btnImageName.replace('\\', '/');
                                if (activity != null)
                                    bgBitmap = FileUtil.getAssetBitmap(activity.getAssets(), path);
                            } else
                                bgBitmap = FileUtil.imageFromContentObjectByName(nID, nW, nH);
                        }
                        // The background state list is built from the bitmap, or from null when no
                        // image was loaded, so every button ends up with a drawable set.
                        cl.setDrawableCtrlBgState(SkinInfo.CreateBtnListDrawable(bgBitmap));
                        cl.setButtonExStyle(nButtonExStyle);
                        cl.setButtonExPicShowStyle(nButtonExPicShowStyle);
                        cl.setButtonExDefFrameClr(GlobalData.Clo24ToClr32(nButtonExDefFrameClr));
                        cl.setButtonExDefBkClr(GlobalData.Clo24ToClr32(nButtonExDefBkClr));
                        cl.setButtonExDefForeClr(GlobalData.Clo24ToClr32(nButtonExDefForeClr));
                        cl.setButtonExHoverFrameClr(GlobalData.Clo24ToClr32(nButtonExHoverFrameClr));
                        cl.setButtonExHoverBkClr(GlobalData.Clo24ToClr32(nButtonExHoverBkClr));
                        cl.setButtonExHoverForeClr(GlobalData.Clo24ToClr32(nButtonExHoverForeClr));
                        cl.setButtonExDisFrameClr(GlobalData.Clo24ToClr32(nButtonExDisFrameClr));
                        cl.setButtonExDisBKClr(GlobalData.Clo24ToClr32(nButtonExDisBKClr));
                        cl.setButtonExDisForeClr(GlobalData.Clo24ToClr32(nButtonExDisForeClr));
                        cl.setButtonExSvgFillClr(GlobalData.Clo24ToClr32(nButtonExSvgFillClr));
                        cl.setButtonExLeftMargin(nButtonExLeftMargin);
                        cl.setButtonExTopMargin(nButtonExTopMargin);
                        cl.setButtonExRightMargin(nButtonExRightMargin);
                        cl.setButtonExBottomMargin(nButtonExBottomMargin);
                        if (bgBitmap != null)
                            SKUIUtil.safeRecycleBitmap(bgBitmap);
                        break;
                    }

                    // Same layout as CELL_CELL, with an extend value after the caption and the
                    // base color in place of the background.
                    case CommonViewType.CELL_STATIC: {
                        String strCaption = os.readString();
                        int nExtend = os.readInt();
                        int nClrText = os.readInt();
                        int nClrCtrlBase = os.readInt();
                        int nalign = os.readInt();
                        int nCtrlTextAlign = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), strCaption);
                        cl.setTextAlign(nCtrlTextAlign, nalign);
                        cl.SetGravity(PcTextAlignToMobile(cl.getTextAlign()) | Gravity.CENTER_VERTICAL);
                        int nTextBgCor = GlobalData.Clo24ToClr32(nClrCtrlBase);
                        cl.setTextColor(SkinInfo.RectifyDefaultTextColor(GlobalData.Clo24ToClr32(nClrText),
                                nTextBgCor));
                        cl.setBaseBackgroundColor(nTextBgCor);
                        cl.setExtend(nExtend);
                        break;
                    }

                    // A combo box carries its text color, a string of all item names and a display
                    // style. Gravity is fixed to left and vertically centered.
                    case CommonViewType.CELL_COMBOBOX: {
                        int nCombClrText = os.readInt();
                        String strAllItemName = os.readString();
                        int nDisplayStyle = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.setTextColor(GlobalData.Clo24ToClr32(nCombClrText));
                        cl.SetGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        cl.setAllItemName(strAllItemName);
                        cl.setnDisplayStyle(nDisplayStyle);
                        break;
                    }

                    // A grid has ten header fields: extend, number-column flag, auto-check flag,
                    // sort flag, grid style, show style, statistics type, no-header flag, a float
                    // custom row height and the column count. The column records follow.
                    case CommonViewType.CELL_GRID: {
                        int nGridStyle;
                        int nExtend = os.readInt();
                        int nNumber = os.readInt();
                        int nAutoCheck = os.readInt();
                        int gridEnableSort = os.readInt();
                        nGridStyle = os.readInt();
                        int nShowStyle = os.readInt();
                        int nBaseGridStat = os.readInt();
                        int nWithOutHead = os.readInt();
                        float nCustomGirdHeight = os.readFloat();
                        int nColCount = os.readInt();
                        CellCtrlRect ctrlRect = new CellCtrlRect(nX, nY, nW, nH);
                        SKLogger.i(CommonTool.class, "OnSerializeAddControl,CELL_GRID ctrlRect.x:" + ctrlRect.x + ",ctrlRect.y:"
                                + ctrlRect.y + ",ctrlRect.w:" + ctrlRect.width + ",ctrlRect.h:" + ctrlRect.height);
                        cl = new CellCtrl(id, nCommonType, ctrlRect, "");
                        // Grid style 1 turns the grid off and any other style turns it on. The
                        // enable flag applied after the switch then replaces this value.
                        if (nGridStyle == 1) {
                            cl.setEnable(false);
                        } else {
                            cl.setEnable(true);
                        }
                        cl.setGridWithoutHead(nWithOutHead != 0);
                        cl.setExtend(nExtend);
                        cl.setGridStyle(nGridStyle);
                        // Only styles 2 and 7 are single-page; every other style is multi-page.
                        cl.setGridMutilPage(!(nGridStyle == 2
                                || nGridStyle == 7));
                        cl.setGridShowStyle(nShowStyle);
                        cl.setGridEnableSort(gridEnableSort != 0);
                        cl.setnColumnTotalType(nBaseGridStat);
                        // The custom height is scaled by density dpi divided by the medium density
                        // (160) using integer division. For example, 480 dpi gives 3 and a height
                        // of 40 becomes 120, while 240 dpi gives 1. A zero height leaves the
                        // default.
                        if (nCustomGirdHeight != 0) {
                            int heightRatio = GlobalData.getInstance().getScreenDensityDpi() / DisplayMetrics.DENSITY_MEDIUM;
                            cl.setCustomGirdHeight(heightRatio * nCustomGirdHeight);
                        }
                        // 18 dp in pixels. It is the width of the number column on phones and the
                        // default width for columns that report no width.
                        int snWidth = DensityUtil.dip2px(activity, 18.0F);
                        if (nNumber > 0)
                            cl.setnNumber(true);
                        CellCtrl clColumnxh = null;
                        // A positive number flag adds a number column before any data column, with
                        // order index 0, centered text and no totals. Its height is measured from
                        // a fixed caption at 30 dp line height.
                        if (cl.isnNumber()) {
                            clColumnxh = new CellCtrl(0, 0);
                            if (DeviceInfo.isPad()) {
                                // On a pad the number column uses a fixed width of 45 instead of
                                // the 18 dp value. Its height is still measured against the 18 dp
                                // width.
                                clColumnxh.SetRect(new CellCtrlRect(0, 0, 45, getPerfectHeight("序号", snWidth, DensityUtil.dip2px(activity, 30.0F))));
                            } else {
                                clColumnxh.SetRect(new CellCtrlRect(0, 0, snWidth, getPerfectHeight("序号", snWidth, DensityUtil.dip2px(activity, 30.0F))));
                            }
                            clColumnxh.setnGridColDataType(0);
                            clColumnxh.SetStrText(activity.getString(R.string.grid_number));
                            clColumnxh.setGridColOrderIndex(0);
                            clColumnxh.SetGravity(Gravity.CENTER);
                            clColumnxh.setnColumnTotalType(0);
                            cl.AddSubCtrl(clColumnxh);
                        }
                        // A positive auto-check value marks the grid as auto-check; zero or
                        // negative leaves the CellCtrl default.
                        if (nAutoCheck > 0)
                            cl.setnAutoCheck(true);
                        String strName;
                        int ColCtrlID, nCtrlType;
                        int nOrderIndex, nColShow, nWidth, nAlign, nFontSize, nFontWeight, nMobileLayoutType, freeDynamicHeight, needStatic;
                        int nBaseColor, nfontColor;
                        boolean hasfree;
                        int freex, freey, freew, freeh;
                        int fontSize = 0;
                        int autocheckWidth = DensityUtil.dip2px(activity, 45.0F);
                        // Each column record has an id, name, type, order index, show flag, width,
                        // mobile layout type, dynamic-height flag, statistics flag, alignment,
                        // font size and weight, two colors, a free-layout flag with x, y, w and h,
                        // and an avatar flag.
                        for (int i = 0; i < nColCount; i++) {
                            ColCtrlID = os.readInt();
                            strName = os.readString();
                            nCtrlType = os.readInt();
                            nOrderIndex = os.readInt();
                            nColShow = os.readInt();
                            nWidth = os.readInt();
                            nMobileLayoutType = os.readInt();
                            freeDynamicHeight = os.readInt();
                            needStatic = os.readInt();
                            nAlign = os.readInt();
                            nFontSize = os.readInt();
                            nFontWeight = os.readInt();
                            nBaseColor = GlobalData.Clo24ToClr32(os.readInt());
                            nfontColor = GlobalData.Clo24ToClr32(os.readInt());
                            hasfree = os.readInt() != 0;
                            freex = os.readInt();
                            freey = os.readInt();
                            freew = os.readInt();
                            freeh = os.readInt();
                            int isAvart = os.readInt();
                            // Hidden columns are skipped only after their whole record has been
                            // read, so the stream stays aligned for the next column.
                            if (nColShow <= 0)
                                continue;
                            {
                                // A zero or negative width falls back to snWidth.
                                if (nWidth <= 0)
                                    nWidth = snWidth;
                                // picture column
                                if (nCtrlType == CommonViewType.CELL_GRID_PICTURE) {
                                    // Any visible picture column marks the grid as holding
                                    // pictures and turns it off at this stage.
                                    cl.setContainPictureCloumn(true);
                                    cl.setEnable(false);
                                }
                                CellCtrl clColumn = new CellCtrl(ColCtrlID, nCtrlType);
                                clColumn.setFreeDynamicHeight(freeDynamicHeight != 0);
                                clColumn.setGridColumnCtrl(true);
                                clColumn.setnGridColDataType(nMobileLayoutType);
                                clColumn.SetStrText(strName);
                                clColumn.setGridColOrderIndex(nOrderIndex);
                                clColumn.SetGravity(PcTextAlignToMobile(nAlign));
                                clColumn.setnColumnTotalType(needStatic);
                                clColumn.setAvart(isAvart != 0);
                                boolean isFreeCol = false;
                                // Free placement applies only to mobile-style grids whose column
                                // sets the free flag. The column's free rect is scaled by the
                                // header ratio, so ratio 2 turns freex 10 into 20.
                                if ((cl.isMobileGridStyle())) {
                                    if (hasfree) {
                                        int x = (int) (freex * ratio);
                                        int y = (int) (freey * ratio);
                                        int w = (int) (freew * ratio);
                                        int h = (int) (freeh * ratio);
                                        // check box column
                                        if (nCtrlType == CommonViewType.CELL_GRID_AUTOCHECKBOX) {
                                            w = autocheckWidth;
                                            h = autocheckWidth;
                                        }
                                        clColumn.SetRect(new CellCtrlRect(x, y, w, h));
                                        isFreeCol = true;
                                    }
                                }

                                // edit and date-time columns
                                if (nCtrlType == CommonViewType.CELL_GRID_EDIT
                                        || nCtrlType == CommonViewType.CELL_GRID_DATETIME) {
                                    // Edit and date-time grid columns forward text changes to the
                                    // listener passed in, so edits inside the grid reach the
                                    // caller.
                                    clColumn.setTextChangeListener(textChangeListener);
                                }
                                clColumn.setTextSize(nFontSize);
                                // The converted colors are stored only when they are not -1;
                                // otherwise the column keeps its default text or base color.
                                if (nfontColor != -1) {
                                    clColumn.setTextColor(nfontColor);
                                }
                                if (nBaseColor != -1) {
                                    clColumn.setBaseBackgroundColor(nBaseColor);
                                }
                                clColumn.setWeight(nFontWeight);
                                cl.AddSubCtrl(clColumn);
                                // Columns without a free rect get a rect at 0,0. Auto-check
                                // columns are 45 dp wide, and other columns take three times their
                                // width, so a width of 40 gives 120. Height is measured with the
                                // unscaled width.
                                if (!isFreeCol) {
                                    if (nCtrlType == CommonViewType.CELL_GRID_AUTOCHECKBOX) {
                                        nWidth = autocheckWidth;
                                        clColumn.SetRect(new CellCtrlRect(0, 0, nWidth, getPerfectHeight(strName, nWidth, DensityUtil.dip2px(activity, 30.0F))));
                                    } else {
                                        clColumn.SetRect(new CellCtrlRect(0, 0, nWidth * 3, getPerfectHeight(strName, nWidth, DensityUtil.dip2px(activity, 30.0F))));
                                    }
                                }
                                // The first visible column's font size is remembered and later
                                // given to the number column, so both share one text size.
                                if (fontSize == 0)
                                    fontSize = nFontSize;
                                SKLogger.i(CommonTool.class, "OnSerializeAddControl,grid colum " + clColumn.GetID() + ",nCtrlType= " + nCtrlType + " " + nOrderIndex + " " + strName + " " +
                                        "clColumn.getHeight:" + clColumn.GetRect().height + " ,rect.width:" + clColumn.GetRect().width + " x:" + clColumn.GetRect().x + "," + clColumn.GetRect().y + ",freeDynamicHeight:" + freeDynamicHeight + ",isFreeCol:" + isFreeCol + ",nfontColor:" + nfontColor + ",fontSize:" + nFontSize);
                            }
                        }
                        if (clColumnxh != null) {
                            clColumnxh.setTextSize(fontSize);
                        }
                        break;
                    }
                    // Edits and rich edits read 24 fields in a fixed order, among them colors,
                    // alignments, number type, focus, password, multiline, icon settings, caption,
                    // alias, default value, button settings and display style.
                    case CommonViewType.CELL_EDIT:
                    case CommonViewType.CELL_RICHEDIT: {
                        int nfontColor = os.readInt();
                        int clrCtrlFill = os.readInt();
                        int clrCtrlBase = os.readInt();
                        int nalign = os.readInt();
                        int nCtrlTextAlign = os.readInt();
                        int nSetNumType = os.readInt();
                        int nSetFocus = os.readInt();
                        int nPassword = os.readInt();
                        int nExtend = os.readInt();
                        int isMultiLines = os.readInt();
                        int nEditShowStyle = os.readInt();
                        String strAliasText = os.readString();
                        int nEditShowIcon = os.readInt();
                        int nEditIconPosotion = os.readInt();
                        String strImageIcon_MD5 = os.readString();
                        String strCaption = os.readString();
                        int bSetDefValue = os.readInt();
                        int nEditShowButton = os.readInt();
                        int nEditButtonSetPic = os.readInt();
                        String strEditButtonCaption = os.readString();
                        String strImage_MD5 = os.readString();
                        int nEditButtonTextClr = os.readInt();
                        int nEditButtonBKClr = os.readInt();
                        String strDefValue = os.readString();
                        int nDisplayStyle = os.readInt();
                        CellCtrlRect ctrlRect = new CellCtrlRect(nX, nY, nW, nH);
                        cl = new CellCtrl(id, nCommonType, ctrlRect, "");
                        // Password mode is set only for a positive flag, so zero or negative
                        // leaves the CellCtrl default.
                        if (nPassword > 0)
                            cl.setNpassword(true);
                        cl.setExtend(nExtend);
                        cl.setIsDigit(nSetNumType);
                        cl.setTextAlign(nCtrlTextAlign, nalign);
                        cl.setEditFoucs(nSetFocus != 0);
                        cl.setTextChangeListener(textChangeListener);
                        cl.setTextColor(GlobalData.Clo24ToClr32(nfontColor));
                        // The base background is set only when the converted value is not -1; the
                        // fill color is always set.
                        int ctrlCorlor = GlobalData.Clo24ToClr32(clrCtrlBase);
                        if (ctrlCorlor != -1)
                            cl.setBaseBackgroundColor(ctrlCorlor);
                        cl.setFillBackgroundColor(GlobalData.Clo24ToClr32(clrCtrlFill));
                        cl.SetGravity(PcTextAlignToMobile(cl.getTextAlign()) | Gravity.CENTER_VERTICAL);
                        cl.setEdieMultiLines(isMultiLines != 0);
                        cl.setEditShowType(nEditShowStyle);
                        cl.setEditShowIcon(nEditShowIcon);
                        cl.setEditIconPosotion(nEditIconPosotion);
                        cl.setImageIcon_MD5(strImageIcon_MD5);
                        cl.setStrCaption(strCaption);
                        cl.setAliasText(strAliasText);
                        cl.setbSetDefValue(bSetDefValue != 0);
                        cl.setEditShowButton(nEditShowButton != 0);
                        cl.setEditButtonSetPic(nEditButtonSetPic != 0);
                        cl.setEditButtonCaption(strEditButtonCaption);
                        cl.setImage_MD5(strImage_MD5);
                        cl.setEditButtonTextClr(GlobalData.Clo24ToClr32(nEditButtonTextClr));
                        cl.setEditButtonBKClr(GlobalData.Clo24ToClr32(nEditButtonBKClr));
                        cl.setStrDefValue(strDefValue);
                        cl.setnDisplayStyle(nDisplayStyle);
                        // Only a plain CELL_EDIT gets a control style written here, and the value
                        // written is 0. A rich edit is not touched.
                        if (nCommonType != CommonViewType.CELL_RICHEDIT) {
                            int nCtrlStyle = 0;
                            cl.setCtrlStyle(nCtrlStyle);
                            // barcode scan style
                            if (nCtrlStyle == 1) {
                                cl.setBarCodeScanCtrlType(1);
                                cl.SetGravity(Gravity.LEFT | Gravity.BOTTOM);
                            }

                        }
                        break;
                    }

                    // A check box stores its caption twice, as the constructor text and as the
                    // caption, along with its checked state and converted text color.
                    case CommonViewType.CELL_CHECKBOX: {
                        String strCaption = os.readString();
                        int nCheck = os.readInt();
                        int nfontColor = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), strCaption);
                        cl.setTextColor(GlobalData.Clo24ToClr32(nfontColor));
                        cl.setStrCaption(strCaption);
                        cl.setChecked(nCheck != 0);
                        break;
                    }

                    // The spin minimum is read before the maximum. Text changes are wired to the
                    // listener passed in.
                    case CommonViewType.CELL_SPIN: {
                        int spinMax, spinMin;
                        String strCaption = os.readString();
                        spinMin = os.readInt();
                        spinMax = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.setStrCaption(strCaption);
                        cl.setSpinMax(spinMax);
                        cl.setSpinMin(spinMin);
                        cl.setTextChangeListener(textChangeListener);
                        break;
                    }

                    // The enable value set here comes from the header flag. The same flag, with
                    // the writeable flag, is applied again after the switch.
                    case CommonViewType.CELL_HYPERLINK: {
                        String strCaption = os.readString();
                        String strLink = os.readString();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), strCaption);
                        cl.SetLink(strLink);
                        cl.setEnable(nEnable != 0);
                        break;
                    }

                    // formatType is read before the date-time type but is stored after the hour,
                    // minute and second fields. The reads stay in stream order even though the
                    // setters do not.
                    case CommonViewType.CELL_DATE: {
                        SKDateTimeBaseInfo BaseInfo = new SKDateTimeBaseInfo();
                        int formatType;
                        int nfontColor = os.readInt();
                        formatType = os.readInt();
                        BaseInfo.setType(os.readInt());
                        BaseInfo.setDay(os.readInt());
                        BaseInfo.setMonth(os.readInt());
                        BaseInfo.setYear(os.readInt());
                        BaseInfo.setHour(os.readInt());
                        BaseInfo.setMin(os.readInt());
                        BaseInfo.setSec(os.readInt());
                        BaseInfo.setUseDefHMS(os.readInt() != 0);
                        BaseInfo.setShowDefNull(os.readInt() != 0);
                        BaseInfo.setFormatType(formatType);
                        BaseInfo.setBasichour(os.readInt());
                        BaseInfo.setBasicmin(os.readInt());
                        BaseInfo.setBasicsec(os.readInt());
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.setDateTimeBaseInfo(BaseInfo);
                        cl.setTextChangeListener(textChangeListener);
                        cl.setTextColor(GlobalData.Clo24ToClr32(nfontColor));
                        break;
                    }

                    // A picture carries its default-picture flag, camera source, show style,
                    // avatar flag and signature flag. Without a default picture, a bitmap is
                    // fetched by control id and, if found, becomes a BitmapDrawable background.
                    case CommonViewType.CELL_PICTURE: {
                        int picFromCamera;
                        boolean isSignatureInput;
                        int nDefaultPic = os.readInt();
                        picFromCamera = os.readInt();
                        int showPicStyle = os.readInt();
                        int isAvart = os.readInt();
                        isSignatureInput = os.readInt() != 0;
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        SKLogger.i(CommonTool.class, "serialize cell_picture :" + cl.GetRect().toString());
                        cl.setDefaultPic(nDefaultPic);
                        cl.setPicFromCamera(picFromCamera);
                        cl.SetShowPicStyle(showPicStyle);
                        cl.setAvart(isAvart != 0);
                        cl.setSignatureInput(isSignatureInput);
                        Bitmap bgBitmap = null;
                        if (!cl.isDefaultPic()) {
                            bgBitmap = FileUtil.imageFromContentObjectByName(nID, nW, nH);
                        }
                        if (bgBitmap != null)
                            cl.setDrawableCtrlBgState(new BitmapDrawable(bgBitmap));
                        break;
                    }

                    // Both permission values are stored as raw ints, without turning them into
                    // booleans.
                    case CommonViewType.CELL_ATTACHMENT: {
                        int bAttachDisableDelete = os.readInt();
                        int bAttachDisableUpload = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.setbAttachDisableDelete(bAttachDisableDelete);
                        cl.setbAttachDisableUpload(bAttachDisableUpload);
                        break;
                    }

                    // Unlike other types, the group box rect is scaled by the header ratio. It
                    // gets a 3-pixel grey frame, corners of radius 10 and the fill color for both
                    // background states.
                    case CommonViewType.CELL_GROUPBOX: {
                        int nFrmClr = Color.rgb(192, 192, 192);
                        int nFrmSize = 3;
                        int nRadiusSize = 10;
                        boolean isHastheKey;
                        int w;
                        int h;
                        int y;
                        int x;
                        // Casting truncates: nX 101 with ratio 1.5 gives 151.
                        x = (int) (nX * ratio);
                        y = (int) (nY * ratio);
                        w = (int) (nW * ratio);
                        h = (int) (nH * ratio);
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(x, y, w, h), "");
                        cl.setDrawableCtrlBgState(SkinInfo.GetRectangleListDrawable(activity, nFrmSize, nFrmClr,
                                GlobalData.Clo24ToClr32(nCellFillColor), GlobalData.Clo24ToClr32(nCellFillColor), nRadiusSize, nRadiusSize, nRadiusSize, nRadiusSize));
                        isHastheKey = false;
                        // A group box whose scaled rect exactly matches one already in
                        // listGroupbox is not added again. The new CellCtrl is still returned, so
                        // callers get one model for each message either way.
                        for (CellCtrl tp : listGroupbox) {
                            CellCtrlRect idRect = tp.GetRect();
                            if (idRect.width == w && idRect.height == h
                                    && idRect.x == x && idRect.y == y) {
                                isHastheKey = true;
                                break;
                            }
                        }
                        if (!isHastheKey)
                            listGroupbox.add(cl);
                        break;
                    }

                    // A chart starts with the loading-prompt string as its caption, then reads
                    // chart type and data type. The activity must not be null here.
                    case CommonViewType.CELL_CHARTCTRL: {
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH),
                                activity.getString(R.string.loading_prompt));
                        int chartType = os.readInt();
                        int nChartDataType = os.readInt();
                        cl.setChartType(chartType);
                        cl.setnChartDataType(nChartDataType);
                        break;
                    }

                    // An ActiveX host carries only an extend value.
                    case CommonViewType.CELL_ACTIVEXHOST: {
                        int nExtend = os.readInt();
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.setExtend(nExtend);
                        cl.GetRect();
                        break;
                    }

                    case CommonViewType.CELL_MARKSCORE:
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        break;
                    // A timer button makes no CellCtrl. It stores delay, cell unit and control id
                    // in GlobalData, binds the local service and returns null before the trailing
                    // font fields are read.
                    case CommonViewType.CELL_TIME_BUTTON: {
                        int nTimeCtrlDelaytime = os.readInt();
                        SKLogger.i(CommonTool.class, "OnSerializeAddControl, CellType: CELL_TIME_BUTTON " +
                                ", nTimeCtrlDelaytime=" + nTimeCtrlDelaytime + ",cellbud:" + cellbud);
                        GlobalData.getInstance().setTimerInfo(nTimeCtrlDelaytime, cellbud, nID);
                        GlobalData.getInstance().bindLocalService();
                        return null;
                    }
                    // Types 85 and 125 share an album payload: label size, margins, picture size,
                    // six ints read only to move past them, extend, banner mode (stored as the
                    // control style) and an avatar flag.
                    case 85:
                    case 125: {
                        int nLabelWidth = os.readInt();
                        int nLabelHeight = os.readInt();

                        int nHorzMargin = os.readInt();
                        int nVertMargin = os.readInt();

                        int nPicWidth = os.readInt();
                        int nPicHeight = os.readInt();

                        os.readInt();
                        os.readInt();

                        os.readInt();
                        os.readInt();
                        os.readInt();
                        os.readInt();

                        int nExtend = os.readInt();
                        int bannerMode = os.readInt();
                        int isAvart = os.readInt();

                        CellCtrlRect ctrlRect = new CellCtrlRect(nX, nY, nW, nH);
                        cl = new CellCtrl(id, nCommonType, ctrlRect, "");
                        cl.setCtrlStyle(bannerMode);
                        cl.setExtend(nExtend);
                        cl.setAvart(isAvart != 0);

                        // The album property joins the control's unscaled size with label, margin
                        // and picture dimensions.
                        cl.setoAlbumProperty(new AlbumProperty(nW, nH,
                                nLabelWidth, nLabelHeight,
                                nHorzMargin, nVertMargin,
                                nPicWidth, nPicHeight));
                        break;
                    }
                    // This type has no payload; it gets left gravity and black text.
                    case 4100:
                        cl = new CellCtrl(id, nCommonType, new CellCtrlRect(nX, nY, nW, nH), "");
                        cl.SetGravity(Gravity.LEFT);
                        cl.setTextColor(Color.BLACK);
                        break;

                    // Unknown types return null without reading further.
                    default:
                        return null;
                }
                // Every type that reaches this point gets the main handler and then reads two
                // trailing ints, font size and weight. Each payload above must end exactly where
                // these begin.
                cl.SetMainActivityHandle(handler);
                int nFontSize = os.readInt();
                cl.setTextSize(nFontSize);
                int nWeight = os.readInt();
                cl.setWeight(nWeight);
                if (nVisible == 0) {
                    cl.setVisible(false);
                } else {
                    cl.setVisible(true);
                }

                // The header enable flag replaces any enable state set by the type branches, such
                // as grid style 1 or picture columns.
                if (nEnable == 0) {
                    cl.setEnable(false);
                } else {
                    cl.setEnable(true);
                }
                // A zero writeable flag forces the control off even when the enable flag is set,
                // so the control stays enabled only if both are non-zero.
                if (nWriteable == 0) {
                    cl.setEnable(false);
                }
                // The header fill color is applied last and replaces the fill set by the edit
                // branch.
                cl.setFillBackgroundColor(GlobalData.Clo24ToClr32(nCellFillColor));
                cl.setStyle(nStyle);
                SKLogger.i(CommonTool.class, "control ID:" + nID + " nWriteable:" + nWriteable + ",nEnable:" + nEnable + ",nVisible:" + nVisible);
            }
        }
        return cl;
    }


    /**
     * Maps a serialized alignment to Android horizontal gravity. Right and center map directly,
     * and every other value, including unknown ones, becomes left.
     */
    private static int PcTextAlignToMobile(int nCtrlTextAlign) {
        int nAlign;
        if (SK_CONST.TEXT_ALIGN_RIGHT == nCtrlTextAlign)
            nAlign = Gravity.RIGHT;
        else if (SK_CONST.TEXT_ALIGN_CENTER == nCtrlTextAlign)
            nAlign = Gravity.CENTER;
        else
            nAlign = Gravity.LEFT;
        return nAlign;
    }

    /*
     * =============================================================== Parameters: int gridid int rowIndex int _CellBUId Returns: none
     * ===============================================================
     */
    public static void sendGridRowClickedEvent(int nGridID, int rowIndex, int _CellBUId) {
        // Reports a grid row click to the engine. The row is first made the grid's single
        // selection, then one event object is sent twice: a selection-change event, then event 3.
        SKEventParam cellEvent = new SKEventParam();
        // The selection index is set before the events are raised, so their handlers see the new
        // row as selected.
        SKControl.Ctrl_SetSingleSelIndex(nGridID, rowIndex);
        cellEvent.setCellBUId(_CellBUId);
        cellEvent.setControlId(nGridID);
        cellEvent.setLineIndex(rowIndex);
        SKLogger.i(CommonTool.class, "sendGridRowClickedEvent nGridID:" + nGridID + ",rowIndex:" + rowIndex + ",_CellBUId:" + _CellBUId);
        // selection changed
        cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ITEMSELECTCHANGE);
        // The same parameter object is reused for the second call, and only its event field
        // changes between the two calls.
        SKCynoDex.HandleCellCtrlEvent(cellEvent);
        // click
        cellEvent.setEvent(3);
        SKCynoDex.HandleCellCtrlEvent(cellEvent);
    }

    /**
     * Asks the engine to download an attachment to largerFilePath, using the same path as both the
     * local path and the local name. It passes download style 0 and 2048 for both parameters, then
     * shows the popup's wait state once the request is made.
     */
    public static void DownloadNormalAtmToLocal(ImagePopupWindow popupwindow, String largerFilePath, int atmid, int ctrlid) {
        SKAtmOpera skAtm = new SKAtmOpera();
        skAtm.setATMID(atmid);
        skAtm.setCtrlID(ctrlid);
        skAtm.setDownLoadStyle(0);
        skAtm.setLParam(2048);
        skAtm.setWParam(2048);
        skAtm.setLocalFilePath(largerFilePath);
        skAtm.setLocalFileName(largerFilePath);
        SKLogger.i(CommonTool.class, "DownloadNormalAtmToLocal path:" + largerFilePath);
        SKCynoDex.DownloadAtmToLocal(skAtm, true);
        popupwindow.showWait();
    }


    /**
     * Hides the keyboard for whatever view has focus in the activity.
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        hideSoftInputFromWindow(activity, false, null);
    }

    /**
     * Shows or hides the soft keyboard through InputMethodManager. It does nothing when the
     * context is null or the input method is not active. With no focus view given, an Activity
     * context supplies its current focus.
     */
    public static void hideSoftInputFromWindow(Context context, boolean isShow, View currentFocus) {

        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                if (currentFocus == null && context instanceof Activity) {
                    currentFocus = ((Activity) context).getCurrentFocus();
                }
                // Showing with no focus view falls back to a forced toggle; otherwise the keyboard
                // is forced open for the given view.
                if (isShow) {
                    if (currentFocus == null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    } else {
                        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    // Hiding needs a focus view for its window token, so with no view found
                    // nothing is hidden.
                    if (currentFocus != null) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    /**
     * Sets the enabled state on the view and, depth first, on every descendant when it is a
     * ViewGroup. The view must not be null.
     */
    public static void setEnabledAll(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                setEnabledAll(vg.getChildAt(i), enabled);
            }
        }
    }


    /**
     * Opens the cell-unit screen, passing the unit id in a bundle under "id". When switching
     * units, it also passes restart-queue, action 1 and the reload flag from
     * SKCellBU.IsReloadData.
     */
    public static void goCellBuActivity(int cellbu, Context context, boolean isSwitchCellBu) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", cellbu);
        if (isSwitchCellBu) {
            intent.putExtra("_bRestartOperaQueue", true);
            intent.putExtra("action", 1);
            intent.putExtra("_bReLoadData", SKCellBU.IsReloadData(cellbu));
        }
        // The bundle is merged into the intent's extras, so "id" sits beside the switch extras.
        intent.putExtras(bundle);
        intent.setClass(context, CellCtrlGroup.class);
        context.startActivity(intent);
    }

    /**
     * Opens the unit without the switch extras.
     */
    public static void goCellBuActivity(int cellbu, Context context) {
        goCellBuActivity(cellbu, context, false);
    }


    /**
     * Opens a chooser for openable plain-text files with request code 5. onActivityResult sends
     * that code to OnImportdataResult, so the numbers must match.
     */
    public static void OnImportdata(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("text/plain");    //设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.import_select_file)), 5);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.import_no_file_manager), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * On success it resolves the chosen Uri to a path, imports that file and then moves it into an
     * UHFdataBackup folder at the external storage root. On cancel or failure it calls the import
     * with an empty path and false.
     */
    public static void OnImportdataResult(int resultCode, Intent data, Context context) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = FileUtil.getPathByUri(context, uri);
            // Import happens before the move, so the data is read from the file's first location.
            GlobalData.getInstance().realImportData(path, true);
            //在这里添加 移动文件的操作, 文件从原来的sd上,移动到/sdcard/UHFdataBackup/，没有创建目录的新建目录.

            try {
                File srcFile = new File(path);
                // The move is tried only for an existing regular file; the folder is created on
                // first use.
                if (srcFile.exists() && srcFile.isFile()) {
                    File destDir = Environment.getExternalStorageDirectory();// 得到SD卡根目录
                    File destDir1 = new File(destDir, "/UHFdataBackup");
                    //创建文件夹UHFdataBackup
                    if (!destDir1.exists()) {
                        destDir1.mkdirs();
                    }
                    File destDir2 = new File(destDir1.getPath(), srcFile.getName());
                    // renameTo returns false, without throwing, when the move fails; the result is
                    // only logged.
                    Boolean b = srcFile.renameTo(destDir2);
                    SKLogger.d(CommonTool.class, "the file result is: b " + b + " dest file is :" + destDir2.getPath());
                }
            } catch (SecurityException e) {
                // A SecurityException from the file operations is logged and swallowed, and the
                // import already done stays in place.
                SKLogger.d(CommonTool.class, "rename file error !!!");
            }

        } else {
            // A non-OK result still notifies GlobalData, with an empty path and false.
            GlobalData.getInstance().realImportData("", false);
        }
    }


    /**
     * Keeps a grid edit's display in step with its row item on focus change. While focused, the
     * raw text is shown; otherwise the formatted text. A null jcontrol or edit does nothing.
     */
    public static void onGridEditFocusChanged(SKEditText_New editText, SKJControl jcontrol, boolean bHasFocus, int rowIndex) {
        if (jcontrol == null)
            return;
        if (editText != null) {
            int nCtrlID = editText.getId();
            boolean hasChanged = false;
            // Rows outside the item list are ignored, so nothing changes and no recalculation
            // follows.
            if (rowIndex >= 0 && rowIndex < jcontrol.items.size()) {
                SKCtrlItem item = jcontrol.items.get(rowIndex);
                // Text is swapped only when raw and formatted forms differ; for example, raw
                // "1000" against a formatted "1,000".
                if (!item.getText().equals(item.getFormatText())) {
                    hasChanged = true;
                    SKLogger.i(CommonTool.class,
                            "onFocusChange the CELL_GRID_EDIT: nCtrlID=" + nCtrlID + "; rowIndex= "
                                    + rowIndex + "; item.text=" + item.getText() + ","
                                    + item.getFormatText() + ",editText.isFocused():" + editText.isFocused());
                    editText.SetText(editText.isFocused() ? item.getText() : item.getFormatText());
                }
            }
            // Bound values are recalculated only when focus is lost and the row had distinct
            // formatted text.
            if (!bHasFocus && hasChanged) { // 格式显示了
                GlobalData.getInstance().CalcBingValue(nCtrlID, rowIndex, false);
            }
        }

    }

    /**
     * Sends activity results by request code: 5 goes to file import and 7 to payment. Any other
     * code is offered to the ZXing scanner parser.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode,
                                        Intent data) {
        switch (requestCode) {
            case 5:
                OnImportdataResult(resultCode, data, activity);
                break;
            case 7:
                // Payment results are forwarded only when OK, as the extras bundle; other result
                // codes are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    GlobalData.getInstance().OnRealPayResult(bundle);
                }
                break;
            default:
                // parseActivityResult returns null for results that are not its own, and then no
                // broadcast is sent.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode,
                        data);
                if (null != result) {
                    // A scan with no contents broadcasts false, and a successful scan broadcasts
                    // true plus the scanned text. Both use the same action, so one receiver
                    // handles both outcomes.
                    if (result.getContents() == null) {
                        Intent intent = new Intent("SKScanBarActivity.FILTER_SCANER");
                        intent.putExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", false);
                        activity.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("SKScanBarActivity.FILTER_SCANER");
                        intent.putExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", true);
                        intent.putExtra("SKScanBarActivity.SCANERRESULT_STRING", result.getContents());
                        activity.sendBroadcast(intent);
                    }
                }
                break;
        }
    }

}
