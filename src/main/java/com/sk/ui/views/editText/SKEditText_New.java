/*
 * A configurable text-input cell that holds four alternative presentations: a tap-to-edit phone
 * row, a framed edit, an underline edit and a frameless edit. It shows one of them and hides the
 * other three. initWithCellCtrl copies a CellCtrl's settings into fields, wires listeners, and
 * then calls one init*Edit method that styles the chosen view. SetText, GetText, SetTextColor,
 * setEnabled, isFocused, RequestFocus and ClearFocus route to the shown view. For control types 5
 * and 30 they use getTypeEdit; otherwise they use mEditShowType. Enter-key, click, button and
 * focus actions are forwarded to SKCynoDex as SKEventParam events, and phone-style edits go
 * through EditActivity via a static listener and a static flag.
 */
package com.sk.ui.views.editText;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.common.SKTextWatcher;
import com.sk.ui.views.editText.SKEditShowStyle.EditShowStyle;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;
import com.sk.util.SKPictureUtil;
import com.sk.util.SKUIUtil;

public class SKEditText_New extends SKCellView implements ISKEdit, View.OnFocusChangeListener {

    /**
     * Static, so it is shared by every instance: once any phone row opens the edit page, phone
     * rows in all cells stop opening it. This class sets it to true but never clears it.
     */
    static public boolean isStartEditActNow = false;

    /**
     * Control ID from the CellCtrl. It is used only by the phone row's setData to push text
     * through SKControl.SetCtrlText; events use this.getId() instead.
     */
    private int mID;

    private CellCtrlTag mCellCtrlTag;

    /**
     * Becomes the text when isSetDefValue is true, and only the hint otherwise.
     */
    private String mStrDefValue;

    private int mTextColor;

    private int mTextSize;

    private boolean isBold;

    private int mBackgroundColor;

    private boolean mMultiLines;

    private int mGravity;

    private int mCtrlType;

    private boolean isEnable;

    private boolean isVisible;

    private boolean isEditFoucs;

    /**
     * Chooses the presentation for control types other than 5 and 30. Those two types ignore it
     * for layout and use getTypeEdit.
     */
    private int mEditShowType;

    private int mEditShowIcon;

    private int mEditIconPosotion;

    private boolean isNpassword;

    /**
     * Any value above zero makes mOnTouchListener switch all three edits to numeric input limited
     * to digits and a dot.
     */
    private int isDigit;

    private String mAliasText;

    private String mImageIcon_MD5;

    private boolean isSetDefValue;

    /**
     * These button settings are applied only in initUnderlineEdit and initNormalEdit. The
     * frameless and phone styles never show the side button.
     */
    private boolean mEditShowButton;   //showbutton

    private boolean mEditButtonSetPic; //use pic or text;

    private String mEditButtonCaption; //edit's button caption

    private String mImage_MD5; //edit's button picture

    private int mEditButtonTextClr; //edit's button textcolor

    private int mEditButtonBKClr;   //edit's button backgroudcolor

    /**
     * Consulted only for control type 5. The frame style selects the framed edit, and any other
     * value selects the underline edit.
     */
    private int mDisplayStyle;


    /**
     * Views of the framed presentation, looked up once in init.
     */
    private AppCompatEditText edit_normal;

    private ImageView iv_normal;

    private ImageView iv_normal_left;

    private ImageView iv_normal_right;

    private LinearLayout ll_normal_button ;

    private ImageView iv_normal_button;

    private TextView tv_normal_button;

    private RelativeLayout rl_normal;



    /**
     * Views of the underline presentation. This is also the fallback presentation for unmatched
     * show styles and for types 5 and 30.
     */
    private AppCompatEditText edit_underline;

    private ImageView iv_underline;

    private ImageView iv_underline_left;

    private ImageView iv_underline_right;

    private LinearLayout ll_underline_button ;

    private ImageView iv_underline_button;

    private TextView tv_underline_button;

    private RelativeLayout rl_underline;



    /**
     * Phone presentation: a clickable row whose TextView shows text edited in a separate activity.
     */
    private RelativeLayout ll_phone;

    private TextView text_phone;

    private ImageView im_phone;


    private AppCompatEditText edit_no_frame;

    private RelativeLayout rl_no_frame;


    private LinearLayout ll_edit_group;

    public SKEditText_New(Context context) {
        super(context);
    }

    /**
     * Keeps the cell's style in the inherited nStyle field. All other configuration arrives later
     * through initWithCellCtrl.
     */
    public SKEditText_New(Context context, CellCtrl cellCtrl) {
        super(context);

        nStyle = cellCtrl.getStyle();
    }

    /**
     * Inflates the shared layout and caches every sub-view. This must run before initWithCellCtrl,
     * which uses these fields without null checks. Icons and side buttons start GONE so that only
     * setIconVisibility and the button settings reveal them.
     */
    @Override
    protected void init(Context context) {

        super.init(context);

        LayoutInflater.from(context).inflate(R.layout.sk_edittext_new, this,true);



        ll_edit_group = (LinearLayout) findViewById(R.id.ll_edit_group);

        // The numeric gravity set on the next statement replaces this value.
        ll_edit_group.setGravity(Gravity.CENTER);

        ll_edit_group.setGravity(13);



        ll_phone = (RelativeLayout) findViewById(R.id.ll_phone);

        ll_phone.setGravity(13);

        text_phone = (TextView) findViewById(R.id.tv_phone);


        rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);

        edit_normal = (AppCompatEditText) findViewById(R.id.edit_centertip);

        iv_normal = (ImageView) findViewById(R.id.iv_normal);

        iv_normal_left = (ImageView) findViewById(R.id.iv_normal_left);

        iv_normal_right = (ImageView) findViewById(R.id.iv_normal_right);

        ll_normal_button = (LinearLayout) findViewById(R.id.ll_normal_button);

        iv_normal_button = (ImageView) findViewById(R.id.iv_normal_button);

        tv_normal_button = (TextView) findViewById(R.id.tv_normal_button);

        iv_normal.setVisibility(View.GONE);

        iv_normal_left.setVisibility(View.GONE);

        iv_normal_right.setVisibility(View.GONE);

        ll_normal_button.setVisibility(View.GONE);

        iv_normal_button.setVisibility(View.GONE);

        rl_normal.setGravity(13);


        rl_underline = (RelativeLayout) findViewById(R.id.rl_underline);

        edit_underline = (AppCompatEditText) findViewById(R.id.edit_underline);

        iv_underline = (ImageView) findViewById(R.id.iv_underline);

        iv_underline_left = (ImageView) findViewById(R.id.iv_underline_left);

        iv_underline_right = (ImageView) findViewById(R.id.iv_underline_right);

        ll_underline_button = (LinearLayout) findViewById(R.id.ll_underline_button);

        iv_underline_button = (ImageView) findViewById(R.id.iv_underline_button);

        tv_underline_button = (TextView) findViewById(R.id.tv_underline_button);

        iv_underline.setVisibility(View.GONE);

        iv_underline_left.setVisibility(View.GONE);

        iv_underline_right.setVisibility(View.GONE);

        ll_underline_button.setVisibility(View.GONE);

        iv_underline_button.setVisibility(View.GONE);

        rl_underline.setGravity(13);


        rl_no_frame = (RelativeLayout) findViewById(R.id.rl_no_frame);

        edit_no_frame = (AppCompatEditText) findViewById(R.id.edit_no_frame);


        im_phone = (ImageView) findViewById(R.id.iv_arrow_right);

        // The phone row's arrow is tinted with the dark-gray colour resource before display.
        Drawable drawable = SKUIUtil.changeDrawableColor(getContext(), R.drawable.arrow_right, com.sk.customize.R.color.darkgray);

        im_phone.setImageDrawable(drawable);



    }

    /**
     * External focus listener given to initWithCellCtrl. It stays null unless focus tracking was
     * enabled there, and onFocusChange forwards to it.
     */
    private View.OnFocusChangeListener _focuseChangeLisenter = null;

    /**
     * Order matters here. Settings are copied first, then icons, listeners, gravity and initial
     * focus are applied, and then one init*Edit method styles the chosen view and hides the rest.
     * Dispatch works like this: type 30 uses the underline edit; type 5 uses the framed edit when
     * mDisplayStyle is the frame style and the underline edit otherwise; other types follow
     * mEditShowType (phone, normal, frameless, and anything else becomes underline).
     */
    public void initWithCellCtrl(CellCtrl clCtrl, View.OnFocusChangeListener focuslisenter) {
        super.initWithCellCtrl(clCtrl);

        mID = clCtrl.GetID();

        mTextColor = clCtrl.getTextColor();

        mTextSize = clCtrl.getTextSize();

        isBold = clCtrl.isBold();

        mCellCtrlTag = clCtrl.getoCellTag();

        mBackgroundColor = clCtrl.getCtrlBackgroundColor();

        mMultiLines = clCtrl.isEdieMultiLines();

        mGravity = clCtrl.GetGravity();

        mCtrlType = clCtrl.GetCtrlType();

        isEnable =  clCtrl.isEnable();

        isVisible = clCtrl.isVisible();

        mEditShowType = clCtrl.getEditShowType();

        mEditShowIcon = clCtrl.getEditShowIcon();

        mEditIconPosotion = clCtrl.getEditIconPosotion();

        isEditFoucs = clCtrl.isEditFoucs();

        isNpassword = clCtrl.isNpassword();

        isDigit = clCtrl.getIsDigit();

        mAliasText = clCtrl.getAliasText();

        mImageIcon_MD5 = clCtrl.getImageIcon_MD5();

        isSetDefValue = clCtrl.isbSetDefValue();

        mEditShowButton = clCtrl.isEditShowButton();

        mEditButtonSetPic = clCtrl.isEditButtonSetPic();

        mEditButtonCaption = clCtrl.getEditButtonCaption();

        // The button image name gets ".svg" appended, so setBitmapToView reads SvgPath + md5 +
        // ".svg". The icon name mImageIcon_MD5 is used exactly as stored.
        mImage_MD5 = clCtrl.getImage_MD5() +".svg";

        mEditButtonTextClr = clCtrl.getEditButtonTextClr();

        mEditButtonBKClr = clCtrl.getEditButtonBKClr();

        mStrDefValue = clCtrl.getStrDefValue();

        mDisplayStyle = clCtrl.getnDisplayStyle();

        // Icons exist only in the framed and underline layouts, so other show styles skip this
        // step.
        if (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL || mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {
            setIconVisibility(mEditShowType, mEditShowIcon, mEditIconPosotion);
        }

        // Focus tracking is set only for control types 4, 5 and 30, only when the cell is enabled
        // and visible, and only when a listener was supplied. It is registered on the framed and
        // underline edits but not on the frameless one.
        if ((mCtrlType == 4 || mCtrlType == 5 || mCtrlType == 30) && isEnable && isVisible) {
            if (focuslisenter != null) {
                _focuseChangeLisenter = focuslisenter;
               edit_underline.setOnFocusChangeListener(this);
                edit_normal.setOnFocusChangeListener(this);
            }
        }
        // One SKTextWatcher instance is shared by all three edits, so whichever edit ends up shown
        // reports changes through the same CellCtrl listener. Disabled or hidden cells get no key,
        // touch or text listeners at all.
        if (clCtrl.isEnable() && clCtrl.isVisible()) {
            SKTextWatcher textWatcher = new SKTextWatcher(this, clCtrl.getTextChangeListener());
            edit_underline.addTextChangedListener(textWatcher);
            edit_normal.addTextChangedListener(textWatcher);
            edit_no_frame.addTextChangedListener(textWatcher);

            edit_underline.setOnKeyListener(mOnKeyListener);
            edit_normal.setOnKeyListener(mOnKeyListener);
            edit_no_frame.setOnKeyListener(mOnKeyListener);

            edit_underline.setOnTouchListener(mOnTouchListener);
            edit_normal.setOnTouchListener(mOnTouchListener);
            edit_no_frame.setOnTouchListener(mOnTouchListener);
        }

        // A gravity of zero or less keeps the layout's default. Later steps can still override it:
        // initRichEdit sets TOP, and type 30 sets CENTER_VERTICAL on the underline edit.
        if (mGravity > 0) {
            edit_normal.setGravity(mGravity);
            text_phone.setGravity(mGravity);
            edit_underline.setGravity(mGravity);
            edit_no_frame.setGravity(mGravity);
        }
        // This runs before the init*Edit call, but RequestFocus picks its edit by the same rule
        // the layout dispatch below uses, so focus lands on the view about to be shown. The phone
        // style is excluded unless the type is 5.
        if (isEditFoucs && (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL || mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE || mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME || mCtrlType == 5)) {
            RequestFocus();
        }

        if (mCtrlType == 30){
            initUnderlineEdit();
        } else if(mCtrlType == 5){
            if (mDisplayStyle == SKEditShowStyle.RichEditShowStyle.RICHEDIT_STYLE_FRAME){
                initNormalEdit();
            }else if (mDisplayStyle == SKEditShowStyle.RichEditShowStyle.RICHEDIT_STYLE_FRAME){
                initNoFrameEdit();
            }else {
                initUnderlineEdit();
            }
        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE) {

                initPhoneEdit();

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL) {

                initNormalEdit();

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME) {

                initNoFrameEdit();

            } else {

                initUnderlineEdit();

            }
        }

    }

    /**
     * SHOW_FORCED asks the input method to show the keyboard even when no explicit user request is
     * implied.
     */
    private void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
    }


    /**
     * Instead of typing in place, the phone style shows text in a TextView and opens EditActivity
     * on click. The result comes back through setData.
     */
    private void initPhoneEdit() {

        ll_phone.setVisibility(View.VISIBLE);

        rl_underline.setVisibility(View.GONE);

        rl_normal.setVisibility(View.GONE);

        rl_no_frame.setVisibility(View.GONE);

        text_phone.setTextColor(mTextColor);

        if(isSetDefValue){
            text_phone.setText(mStrDefValue);
        }else{
            text_phone.setHint(mStrDefValue);
        }
        text_phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        text_phone.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
        text_phone.setTag(mCellCtrlTag);
        ll_phone.setBackgroundColor(mBackgroundColor);

        // Callback handed to EditActivity through a static field. It first stores the new text
        // with SKControl under mID, then mirrors it into the row so GetText returns it.
        ChangedListener changedListener =  new ChangedListener() {

            @Override
            public void setData(String data) {

                SKControl.SetCtrlText(mID, data);

                text_phone.setText(data);

            }
        };

        // Phone style edits in a separate activity; only one may be started at a time
        ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isStartEditActNow){
                    EditActivity.listener = changedListener;
                    Intent editPageIntent =new Intent(getContext(), EditActivity.class);

                    // The current displayed text and the alias are passed as extras under the
                    // STR_TEXT and STR_ALIAS_TEXT keys.
                    editPageIntent.putExtra(STR_TEXT, text_phone.getText().toString());

                    editPageIntent.putExtra(STR_ALIAS_TEXT, mAliasText);

                    getContext().startActivity(editPageIntent);
                }
                // Set on every click, including clicks that did not start the activity.
                isStartEditActNow = true;
            }
        });


    }

    /**
     * Styles the underline edit and shows its container. The password type is applied first, and
     * initRichEdit, when it runs, replaces it with a multi-line text type.
     */
    private void initUnderlineEdit() {

        if (isNpassword) {
            edit_underline.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (mMultiLines || mCtrlType == 5) {

            initRichEdit(edit_underline);

        }

        // Type 30 centres vertically. This overrides any positive mGravity applied earlier in
        // initWithCellCtrl.
        if (mCtrlType == 30) {

            edit_underline.setGravity(Gravity.CENTER_VERTICAL);

        }

        edit_underline.setTextColor(mTextColor);

        edit_underline.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);

        edit_underline.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);

        edit_underline.setTag(mCellCtrlTag);

        rl_underline.setBackgroundColor(mBackgroundColor);

        edit_underline.setOnClickListener(mEditOnClickListener);

        if(isSetDefValue){
            edit_underline.setText(mStrDefValue);
        }else {
            String strHint = mStrDefValue;
            edit_underline.setHint(strHint);

        }


        // The side button shows its caption text; when the picture option is set, an SVG image
        // from mImage_MD5 is shown as well.
        if (mEditShowButton) {

            ll_underline_button.setOnClickListener(mEditButtonClickListener);

            ll_underline_button.setVisibility(View.VISIBLE);

            ll_underline_button.setBackgroundColor(mEditButtonBKClr);

            tv_underline_button.setText(mEditButtonCaption);

            tv_underline_button.setTextColor(mEditButtonTextClr);

            if (mEditButtonSetPic && !mImage_MD5.isEmpty()){

                iv_underline_button.setVisibility(View.VISIBLE);

                iv_underline_button.setBackgroundColor(mEditButtonBKClr);

                setBitmapToView(iv_underline_button, mImage_MD5);
            }

        }


        // Visibility is switched last, so the other three presentations are hidden whatever branch
        // ran above.
        ll_phone.setVisibility(View.GONE);

        rl_underline.setVisibility(View.VISIBLE);

        rl_normal.setVisibility(View.GONE);

        rl_no_frame.setVisibility(View.GONE);

    }

    /**
     * Same styling sequence as initUnderlineEdit, but for the framed edit. It also lets a tap
     * anywhere on the frame focus the edit and raise the keyboard.
     */
    private void initNormalEdit() {

        if (isNpassword) {

            edit_normal.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        if (mMultiLines || mCtrlType == 5) {

            initRichEdit(edit_normal);

        }

        edit_normal.setTextColor(mTextColor);

        edit_normal.setOnClickListener(mEditOnClickListener);

        edit_normal.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);

        edit_normal.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);

        edit_normal.setTag(mCellCtrlTag);

        rl_normal.setBackgroundColor(mBackgroundColor);

        // The frame container is larger than the edit, so this click handler focuses the inner
        // edit only when needed and always forces the keyboard.
        rl_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edit_normal.isFocused()){
                    edit_normal.requestFocus();
                }
                showSoftInput(edit_normal);
            }
        });



        if(isSetDefValue){
            edit_normal.setText(mStrDefValue);
        }else {
            edit_normal.setHint(mStrDefValue);

        }

        if (mEditShowButton) {

            ll_normal_button.setOnClickListener(mEditButtonClickListener);;

            ll_normal_button.setVisibility(View.VISIBLE);

            ll_normal_button.setBackgroundColor(mEditButtonBKClr);

            tv_normal_button.setText(mEditButtonCaption);

            tv_normal_button.setTextColor(mEditButtonTextClr);

            if (mEditButtonSetPic && !mImage_MD5.isEmpty()){

                iv_normal_button.setVisibility(View.VISIBLE);

                iv_normal_button.setBackgroundColor(mEditButtonBKClr);

                setBitmapToView(iv_normal_button, mImage_MD5);

            }
        }


        ll_phone.setVisibility(View.GONE);

        rl_underline.setVisibility(View.GONE);

        rl_no_frame.setVisibility(View.GONE);

        rl_normal.setVisibility(View.VISIBLE);

    }


    /**
     * Styles the frameless edit and shows its container. This style has no icon and no side
     * button.
     */
    private void initNoFrameEdit() {

        if (isNpassword) {
            edit_no_frame.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        }

        if (mMultiLines || mCtrlType == 5) {
            initRichEdit(edit_no_frame);

        }

        edit_no_frame.setTextColor(mTextColor);

        edit_no_frame.setOnClickListener(mEditOnClickListener);

        edit_no_frame.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);

        edit_no_frame.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);

        edit_no_frame.setTag(mCellCtrlTag);

        rl_no_frame.setBackgroundColor(mBackgroundColor);

        // A view keeps only one click listener, so this replaces mEditOnClickListener set a few
        // lines above on the same edit.
        edit_no_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edit_normal.isFocused()){
                    edit_no_frame.requestFocus();
                }
                showSoftInput(edit_no_frame);
            }
        });


        if(isSetDefValue){
            edit_no_frame.setText(mStrDefValue);
        }else {
            edit_no_frame.setHint(mStrDefValue);
        }

        ll_phone.setVisibility(View.GONE);

        rl_underline.setVisibility(View.GONE);

        rl_normal.setVisibility(View.GONE);

        rl_no_frame.setVisibility(View.VISIBLE);

    }

    /**
     * Makes an edit multi-line: text is top-aligned, wraps instead of scrolling sideways, and
     * scrolls vertically.
     */
    private void initRichEdit(AppCompatEditText v) {

        v.setGravity(Gravity.TOP);

        v.setSingleLine(false);

        v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        v.setHorizontallyScrolling(false);

        v.setVerticalScrollBarEnabled(true);

    }

    /**
     * Same settings as initRichEdit. mOnTouchListener calls it on each touch because that listener
     * resets input types before this runs.
     */
    private void setMultiLines(AppCompatEditText v){

        v.setGravity(Gravity.TOP);

        v.setSingleLine(false);

        v.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        v.setHorizontallyScrolling(false);

        v.setVerticalScrollBarEnabled(true);
    }


    /**
     * Shows one icon view and loads mImageIcon_MD5 into it. LEFT and RIGHT pick the side views,
     * and any other position uses the centre view. Any show style other than NORMAL uses the
     * underline views.
     */
    private void setIconVisibility(int showStyle, int showIcon, int editIconPosotion) {

        if (showStyle == EditShowStyle.EDIT_STYLE_NORMAL) {

            if (showIcon == SKEditShowStyle.EDIT_SHOW_ICON_YES) {

                if (editIconPosotion == SKEditShowStyle.EDIT_ICON_POSITION_LEFT) {

                    iv_normal_left.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_normal_left, mImageIcon_MD5);

                }else if (editIconPosotion == SKEditShowStyle.EDIT_ICON_POSITION_RIGHT){

                    iv_normal_right.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_normal_right, mImageIcon_MD5);
                }
                else {

                    iv_normal.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_normal, mImageIcon_MD5);

                }

            }
        } else {
            if (showIcon == SKEditShowStyle.EDIT_SHOW_ICON_YES) {

                if (editIconPosotion == SKEditShowStyle.EDIT_ICON_POSITION_LEFT) {

                    iv_underline_left.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_underline_left, mImageIcon_MD5);

                } else if (editIconPosotion == SKEditShowStyle.EDIT_ICON_POSITION_RIGHT){

                    iv_underline_right.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_underline_right, mImageIcon_MD5);
                } else {

                    iv_underline.setVisibility(View.VISIBLE);

                    setBitmapToView(iv_underline, mImageIcon_MD5);

                }
            }
        }
    }

    /**
     * Reads the SVG text from SvgPath + svgName and renders it to a bitmap. When readFile returns
     * null, the view keeps whatever image it had.
     */
    private void setBitmapToView(ImageView view, String svgName) {

        String svgPath = getSvgPath(svgName);

        String svgData = FileUtil.readFile(svgPath);

        if (svgData != null) {

            Bitmap bitmap = SKPictureUtil.getSVGBitmap(svgData);

            view.setImageBitmap(bitmap);
        }


    }

    private String getSvgPath(String fileName) {

        return SKConstants.SvgPath + fileName;
    }

    /**
     * Returns true only when the engine supports the return event for this cell's view ID. In that
     * case it hides the keyboard and sends CELL_CTRL_EVENT_RETURN with the cell's business ID. A
     * false result lets the edit handle Enter normally, for example inserting a newline in a
     * multi-line edit.
     */
    public boolean onEnterKey(View v) {
        boolean bIsHandled = false;
        int nCtrlID = this.getId();
        SKLogger.i(this, "SKEditText onEnterKey: ctrlID = " + nCtrlID);
        if (SKControl.isSupportCtrlEvent( nCtrlID, SK_CELL_EVENT.CELL_CTRL_EVENT_RETURN)) {
            SKLogger.i(CommonTool.class, "onKey: support the  enter key event.");
            CommonTool.hideSoftInputFromWindow(context, false, v);
            SKEventParam CellEvent = new SKEventParam();
            CellEvent.setCellBUId(this.getCellbuID());
            CellEvent.setControlId(nCtrlID);
            CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_RETURN);
            SKCynoDex.HandleCellCtrlEvent(CellEvent);
            bIsHandled = true;
        }
        return bIsHandled;
    }


    /**
     * Reacts only to the ACTION_DOWN of Enter or numpad Enter, so one press yields at most one
     * return event; the matching ACTION_UP falls through to false.
     */
    private OnKeyListener mOnKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return onEnterKey(v);
                    }
                }
            }
            return false;
        }
    };

    /**
     * Reapplies input types on every touch, and the order decides the result because each
     * setInputType replaces the previous one. For example, with isNpassword true and isDigit 1,
     * the edits end numeric with a digits-and-dot key listener, and the password variation is
     * lost.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {

            // Single-line cells are reset to plain text first, so the password and digit steps
            // below start from a known type.
            if (!mMultiLines && mCtrlType != 5) {

                edit_normal.setInputType(InputType.TYPE_CLASS_TEXT);

                edit_underline.setInputType(InputType.TYPE_CLASS_TEXT);

                edit_no_frame.setInputType(InputType.TYPE_CLASS_TEXT);


            }

            if (isNpassword) {

                edit_normal.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edit_underline.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edit_no_frame.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            }

            if (isDigit > 0) {

                edit_normal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                edit_underline.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                edit_no_frame.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);


                String digits = "0123456789.";

                edit_normal.setKeyListener(DigitsKeyListener.getInstance(digits));

                edit_underline.setKeyListener(DigitsKeyListener.getInstance(digits));

                edit_no_frame.setKeyListener(DigitsKeyListener.getInstance(digits));

            }
            // The multi-line edit is chosen by mEditShowType, not by getTypeEdit.
            if (mMultiLines || mCtrlType == 5) {
                if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE ) {

                    setMultiLines(edit_underline);

                }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL){

                    setMultiLines(edit_normal);

                }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                    setMultiLines(edit_no_frame);
                }
            }

            // Focus follows the visible style; type 5 goes to the edit chosen by its display
            // style, matching RequestFocus.
            if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE || mCtrlType == 5 ) {

                getTypeEdit().requestFocus();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL){

                edit_normal.requestFocus();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.requestFocus();
            }

            // Returns false so the edit still receives the touch for cursor placement and its own
            // click handling.
            showSoftInput(v);
            return false;
        }
    };



    /**
     * Sends SDK event 2 when an edit or rich-edit cell is clicked, using the control type from the
     * inherited _cellctrl.
     */
    private OnClickListener mEditOnClickListener  = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_cellctrl.GetCtrlType() == CommonViewType.CELL_EDIT || _cellctrl.GetCtrlType() == CommonViewType.CELL_RICHEDIT) {
                sendSDKEvent(2);
            }

        }
    };
    /**
     * The side button sends SDK event 4 and then hides the keyboard using the tapped button's
     * window token.
     */
    private OnClickListener mEditButtonClickListener  = new OnClickListener() {
        @Override
        public void onClick(View view) {
            sendSDKEvent(4);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };


    @Override
    public void RequestFocus() {
        // Type 30 is always laid out as an underline edit and type 5 by its display style, so their
        // focus, text, colour and enabled state all go to the edit from getTypeEdit; the same rule
        // appears in the methods below.
        if ( mCtrlType == 5 || mCtrlType == 30){

            getTypeEdit().requestFocus();

        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {

                edit_underline.requestFocus();

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_NORMAL) {

                edit_normal.requestFocus();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.requestFocus();
            }
        }
        // After focusing, the keyboard is hidden through the common helper, so programmatic focus
        // does not pop it up. Phone style has no branch here and receives no focus.
        CommonTool.hideSoftInputFromWindow(context, true, null);
    }

    /**
     * Mirrors the layout dispatch for types 5 and 30. Example: type 5 with the frame display style
     * gives edit_normal; type 30 or type 5 with any other display style gives edit_underline.
     */
    private AppCompatEditText getTypeEdit() {
        if (mCtrlType == 5 && mDisplayStyle == SKEditShowStyle.RichEditShowStyle.RICHEDIT_STYLE_FRAME) {
            return edit_normal;
        }
        return edit_underline;
    }

    /**
     * Clears focus on the shown view; any show style not matched earlier falls through to
     * edit_normal.
     */
    @Override
    public void ClearFocus() {

        if (mCtrlType == 5 || mCtrlType == 30){

            getTypeEdit().clearFocus();
        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE){

                text_phone.clearFocus();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE){

                edit_underline.clearFocus();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.clearFocus();

            }else {

                edit_normal.clearFocus();

            }
        }

    }

    /**
     * Ignores nType. Input types come from the CellCtrl fields and are reapplied on touch.
     */
    @Override
    public void SetInputType(int nType) {

    }

    /**
     * Always reports style 0, whatever presentation is shown.
     */
    @Override
    public int GetCtrlStyle() {
        return 0;
    }

    /**
     * Calls the base SetText first and then writes to the shown view. On an enabled, visible cell,
     * writing to an edit also fires the shared text watcher.
     */
    @Override
    public void SetText(String strText) {
        super.SetText(strText);

        if (mCtrlType == 5 || mCtrlType == 30){

            getTypeEdit().setText(strText);
        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE) {

                text_phone.setText(strText);

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {

                edit_underline.setText(strText);

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.setText(strText);

            } else{

                edit_normal.setText(strText);

            }
        }

    }

    /**
     * Reads from the shown view. For the phone style this is the TextView text, which setData
     * updates after the edit page returns.
     */
    @Override
    public String GetText() {
        String editStr;
        if (mCtrlType == 5 || mCtrlType == 30){

            editStr = getTypeEdit().getText().toString() ;
            
        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE){

                editStr = text_phone.getText().toString() ;
            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE){

                editStr = edit_underline.getText().toString() ;
            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                editStr = edit_no_frame.getText().toString() ;
            }else {

                editStr = edit_normal.getText().toString() ;
            }
        }

        return editStr;
    }

    /**
     * Changes only the shown view's text colour. The mTextColor field keeps its original value.
     */
    @Override
    public void SetTextColor(int nTextClr) {

        if (mCtrlType == 5 || mCtrlType == 30){

            getTypeEdit().setTextColor(nTextClr);
        }else {

            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE) {

                text_phone.setTextColor(nTextClr);

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {

                edit_underline.setTextColor(nTextClr);

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.setTextColor(nTextClr);

            }else {
                edit_normal.setTextColor(nTextClr);

            }
        }


    }

    /**
     * Enables the container and then the shown inner view, so a disabled cell also stops its edit
     * from taking input.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (mCtrlType == 5 || mCtrlType == 30){

            getTypeEdit().setEnabled(enabled);

        }else {
            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE){

                text_phone.setEnabled(enabled);

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {

                edit_underline.setEnabled(enabled);

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                edit_no_frame.setEnabled(enabled);

            }else {
                edit_normal.setEnabled(enabled);

            }
        }

    }

    /**
     * Reports the inner shown view's focus rather than the container's, since focus is requested
     * and cleared on the inner views.
     */
    @Override
    public boolean isFocused() {

        boolean isFocused;

        if (mCtrlType == 5 || mCtrlType == 30){

            isFocused = getTypeEdit().isFocused();

        }else {

            if (mEditShowType == EditShowStyle.EDIT_STYLE_PHONE) {

                isFocused = text_phone.isFocused();

            } else if (mEditShowType == EditShowStyle.EDIT_STYLE_UNDERLINE) {

                isFocused = edit_underline.isFocused();

            }else if (mEditShowType == EditShowStyle.EDIT_STYLE_NO_FRAME){

                isFocused = edit_no_frame.isFocused();

            } else {
                isFocused = edit_normal.isFocused();

            }
        }

        return isFocused;
    }


    /**
     * Reached only from the framed and underline edits registered in initWithCellCtrl. It passes
     * this cell, not the inner edit, as the view, and sends engine focus events only when an
     * external listener exists.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (_focuseChangeLisenter != null){
            _focuseChangeLisenter.onFocusChange(this, hasFocus);
            focusChangeEvent(hasFocus);
        }

    }

    // Reports focus gained (22) or lost (23) to the business engine
    private void focusChangeEvent(boolean hasFocus){
        int nCtrlID = this.getId();
        SKEventParam CellEvent = new SKEventParam();
        CellEvent.setCellBUId(this.getCellbuID());
        CellEvent.setControlId(nCtrlID);
        if (hasFocus){
            CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_SET_FOCUS);
            SKCynoDex.HandleCellCtrlEvent(CellEvent);
        }else {
            CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_KILL_FOCUS);
            SKCynoDex.HandleCellCtrlEvent(CellEvent);
        }
    }


    /**
     * Intent extra keys under which the phone row passes its current text and alias text to
     * EditActivity.
     */
    public static String STR_TEXT = "StrText";

    public static String STR_ALIAS_TEXT = "AliasText";
}
