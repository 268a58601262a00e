/*
 * Holds the description of one control as plain mutable state: an ID, a type kept inside its
 * CellCtrlTag, a CellCtrlRect position, text, colors, child controls, list data, a Handler and
 * many grid, edit and button display options. Most members simply store and return a value. A few
 * derive a result from stored state: the check state is parsed from the text, the background color
 * is chosen between a fill color and a base color, the text alignment is chosen between two
 * values, and command buttons are enabled from the grid style and the enable flag. The tag is
 * created in each constructor and later changed only by copying into it, so callers never share
 * it.
 */
package com.sk.common;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;

import com.sk.ui.views.SKDateTimeBaseInfo;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.util.SKLogger;

import java.util.ArrayList;

/*
 *  单个控件类
 */
public class CellCtrl {

    /**
     * Weights strictly above this value count as bold in isBold, so 400 itself is normal and 401
     * or more is bold.
     */
    public static  final int FONT_NORMAL_WEIGHT=400;
	//控件附加数据声明
	private CellCtrlTag oCellTag;
	
	//私有类成员定义
	private int nCtrlID = -1; //全系统统一ID
	/**
	 * Set to true by setFillBackgroundColor for any value other than -1 and never cleared;
	 * getBackgroundColor gives the fill color priority when this is set.
	 */
	private boolean isFillColorSet = false;
	/**
	 * Set to true by setBaseBackgroundColor for any value other than -1 and never cleared;
	 * getBackgroundColor uses the base color only when no fill color was set.
	 */
	private boolean isBaseColorSet = false;
	private int cellbeID = -1;
	private int nWeight;
	private CellCtrlRect rcCtrlRect;
	/**
	 * Also carries the check state: setChecked writes "1" or "0" here and isChecked parses it
	 * back.
	 */
	private String strText = "";
	private String strLink  ="";
	private int nGravity = Gravity.CENTER;
	private int showPicStyle = -1;
	private int nStyle;
	/**
	 * Created eagerly so AddSubCtrl needs no null check; GetSubArray hands out this same list, so
	 * changes made through it show up here.
	 */
	private ArrayList<CellCtrl> subCellCtrlArray = new ArrayList<CellCtrl>();
	private Handler hMainActivityHandler = null;
	/**
	 * Stays null until SetData first receives a non-empty list; from then on SetData ignores
	 * further calls.
	 */
	private ArrayList<Object> arrListData = null;
	/**
	 * Remains -1 while no list data has been accepted.
	 */
	private int nListDataType = -1;
	private int nTextSize = 12;
	private int nTextColor = Color.BLACK;
	private int nBaseBackgroundColor = 0x00000000;
	private ITextChangeListener TextChangeListener = null;
	private int nGridColDataType = 0;

	private boolean Visible = true;
	private boolean Enable = true;
	private boolean isEditFoucs = false;
	private boolean nAutoCheck;
	private boolean nNumber = false;
	private AlbumProperty oAlbumProperty = null;
	/**
	 * Zero means no total line, as read by hasGridTotalLine.
	 */
	private int nColumnTotalType = 0;


	private boolean bGridWithOutHead =false;


	private Drawable drawableCtrlBgState = null ;
	private  SKDateTimeBaseInfo DateTimeBaseInfo;
	private  int GridColOrderIndex = -1;
	private int nCtrlStyle = 0;
	private int IsDigit=0;
	private int  nDefaultPic = 0;

	//扫码控件的类型
	private int barcodescantype;

	private boolean isGridColumnCtrl=false;

	private float nCustomGirdHeight = 0.0f;
    /**
     * 控件显示的类型
     */
	private int  mEditShowType = 0;

    private int  mEditShowIcon = 0;
    /*
    * 控件图标显示的位置
    * */
    private int  mEditIconPosotion = 0;

    public int getCellbeID() {
        return cellbeID;
    }

    public void setCellbeID(int cellbeID) {
        this.cellbeID = cellbeID;
    }

	private int picFromCamera=0;
	public int getPicFromCamera() {
		return picFromCamera;
	}

	public void setPicFromCamera(int picFromCamera) {
		this.picFromCamera = picFromCamera;
	}

	//Grid中对于的控件表格显示的样式
	private int  nGridShowStyle = -1;

	//DataGrid中是否包含图片列
	private boolean isContainPictureCloumn = false;
	private String strCaption = "";
	private boolean npassword = false;
	//两个标记用过滤公共属性(toolBar) 有公共属性时不使用
	private int nFillBackgroundColor = Color.TRANSPARENT;
	//文本对齐方式
	private int nCtrlTextAlign = 0;
	/**
	 * Fallback alignment: getTextAlign returns it only when nCtrlTextAlign is zero or negative.
	 */
	private int nalign = 0;
	
	private boolean isGridMutilPage = false;
	private boolean isEdieMultiLines = false;
	private int spinMax;
	private int spinMin;
	private boolean gridEnableSort;
	private boolean freeDynamicHeight = false;

	public boolean isGridMutilPage() {
		return isGridMutilPage;
	}

	/**
	 * Always returns false; no stored field affects it.
	 */
	public boolean isGridShowTotalItems() {
		return false;
	}

	public void setGridMutilPage(boolean gridMutilPage) {
		isGridMutilPage = gridMutilPage;
	}
	public boolean isEdieMultiLines() {
		return isEdieMultiLines;
	}

	public void setEdieMultiLines(boolean edieMultiLines) {
		isEdieMultiLines = edieMultiLines;
	}
	public int getSpinMax() {
        return spinMax;
    }
    public void setSpinMax(int spinMax){
        this.spinMax = spinMax;
    }
    public int getSpinMin(){
        return spinMin;
    }
    public void setSpinMin(int spinMin){
        this.spinMin = spinMin;
    }

	public boolean getGridEnableSort()
	{
		return gridEnableSort;
	}
	public void setGridEnableSort(boolean enableSort)
	{
		this.gridEnableSort = enableSort;
	}

	public boolean isFreeDynamicHeight() {
		return freeDynamicHeight;
	}

	public void setFreeDynamicHeight(boolean freeDynamicHeight) {
		this.freeDynamicHeight = freeDynamicHeight;
	}

    public void setGridStyle(int Style){
		
		gridStyle = Style;
		
	}

    public int getGridStyle(){
		return gridStyle;
		
	}
    
    /**
     * True only when the control is enabled and gridStyle is none of 1, 3 or 4; for example
     * gridStyle 0 or 2 with isEnable() true gives true, while gridStyle 3 gives false even when
     * enabled.
     */
    public boolean  enableCMDButton()
    {
    	return gridStyle != 3  
    			&& gridStyle != 1 
    			&& gridStyle != 4  
    			&& isEnable();
    }

	/**
	 * Stores both alignment values; getTextAlign decides which one applies.
	 */
	public void setTextAlign(int nAlign,int Align){
		nCtrlTextAlign = nAlign;
		nalign = Align;
	}

	public int getTextAlign (){
		// A positive first value wins: setTextAlign(1, 2) yields 1, while setTextAlign(0, 2) or
		// setTextAlign(-1, 2) yields 2.
		if( nCtrlTextAlign >0){
			return nCtrlTextAlign;
		}
		else{
			return nalign;
		}
	}

	/**
	 * Read by enableCMDButton; it starts at 0, which leaves command buttons enabled as long as the
	 * control is.
	 */
	private int gridStyle = 0;
	public boolean isAttachEnableDelete() {
		// True only when the stored value is exactly 1; the default 0 and any other value give
		// false.
		return (bAttachDisableDelete == 1 );
	}

	public void setbAttachDisableDelete(int bAttachDisableDelete) {
		this.bAttachDisableDelete = bAttachDisableDelete;
	}

	public boolean isAttachEnableUpload() {
		// Same rule as isAttachEnableDelete: only a stored value of exactly 1 gives true.
		return (bAttachDisableUpload == 1 );
	}

	public void setbAttachDisableUpload(int bAttachDisableUpload) {
		this.bAttachDisableUpload = bAttachDisableUpload;
	}

	private  int  bAttachDisableDelete=0;
	private  int  bAttachDisableUpload=0;

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public boolean isBold() {

        // Compares the stored weight with FONT_NORMAL_WEIGHT: 700 gives true, 400 gives false. The
        // weight starts at 0, so a control whose weight was never set is not bold.
        return getWeight()>FONT_NORMAL_WEIGHT;
    }


	/**
	 * 获取字体粗体
     * @return
     */
    public int getWeight() {
        return nWeight;
    }


	/**
	 * 设置字体粗体
     * @param isBold
     */
    public void setWeight(int isBold) {
        this.nWeight = isBold;
    }

	public boolean isContainPictureCloumn() {
		return isContainPictureCloumn;
	}

	public void setContainPictureCloumn(boolean isContainPictureCloumn) {
		this.isContainPictureCloumn = isContainPictureCloumn;
	}
	
	public boolean isMobileGridStyle(){

        // Only style 0 counts as mobile.
        return (nGridShowStyle == 0);
		
	}

	public boolean isFreeGridStyle(){

		// Only style 2 counts as free.
		return (nGridShowStyle == 2);
		
	}
	
	public boolean isPCGridStyle(){

        // Any style other than 0 counts as PC, so the default -1 and the free style 2 also give
        // true; this and isMobileGridStyle always return opposite values.
        return (nGridShowStyle != 0);
		
	}

	public void setGridShowStyle(int nGridStyle){
		
		nGridShowStyle = nGridStyle;
		
	}

	public boolean isDefaultPic() {
		// True only for the value 1.
		return (nDefaultPic == 1 );
	}

	public int getDefaultPic() {
		return nDefaultPic;
	}

	public void setDefaultPic(int isDefaultPic) {
		this.nDefaultPic = isDefaultPic;
	}
	public int getIsDigit() {
		return IsDigit;
	}

	public void setIsDigit(int IsDigit) {
		this.IsDigit = IsDigit;
	}

	public int getCtrlStyle() {
		return nCtrlStyle;
	}

	public void setCtrlStyle(int ctrlStyle) {
		this.nCtrlStyle = ctrlStyle;
	}

	public int getGridColOrderIndex() {
		return GridColOrderIndex;
	}

	public void setGridColOrderIndex(int gridColOrderIndex) {
		GridColOrderIndex = gridColOrderIndex;
	}

	public void setBarCodeScanCtrlType(int nCtrlType){
		barcodescantype = nCtrlType;
	}

	public int  getBarCodeScanCtrlType(){
		return  barcodescantype;
	}

	public void setGridWithoutHead(boolean bEnabled) {
		bGridWithOutHead = bEnabled;
	}

	public boolean isGridWithoutHead() {
		return bGridWithOutHead;
	}

	public int getnColumnTotalType() {
		return nColumnTotalType;
	}

	public void setnColumnTotalType(int nColumnTotalType){
		this.nColumnTotalType = nColumnTotalType;
	}




	public AlbumProperty getoAlbumProperty() {
		return oAlbumProperty;
	}

	public void setoAlbumProperty(AlbumProperty oAlbumProperty) {
		this.oAlbumProperty = oAlbumProperty;
	}

	public SKDateTimeBaseInfo getDateTimeBaseInfo() {
		return DateTimeBaseInfo;
	}

	public void setDateTimeBaseInfo(SKDateTimeBaseInfo oDateTimeBaseInfo) {
		DateTimeBaseInfo = oDateTimeBaseInfo;
	}

	public boolean isVisible() {
		return Visible;
	}

	/*
	*控件是否可见
	* */
	public void setVisible(boolean visible) {
		Visible = visible;
	}

    public int getEditShowType() {
        return mEditShowType;
    }

    public void setEditShowType(int editShowType) {
        this.mEditShowType = editShowType;
    }

    public int getEditShowIcon() {
        return mEditShowIcon;
    }

    public void setEditShowIcon(int mEditShowIcon) {
        this.mEditShowIcon = mEditShowIcon;
    }

    public int getEditIconPosotion() {
        return mEditIconPosotion;
    }

    public void setEditIconPosotion(int mEditIconPosotion) {
        this.mEditIconPosotion = mEditIconPosotion;
    }
	private String mImageIcon_MD5;
    public String getImageIcon_MD5() {
        return mImageIcon_MD5;
    }
    public void  setImageIcon_MD5(String imageIcon_MD5){
        this.mImageIcon_MD5 = imageIcon_MD5;
    }

    public boolean isEnable() {
		return Enable;
	}

	public void setEnable(boolean enable) {

		// Logs the change only for one fixed control ID; the log reads the type from the tag,
		// which the constructors always create, so it is not null here.
		if (36831 == nCtrlID) {
			SKLogger.i(this, "setEnable:" + enable + ",_cellctrl.ID:" + nCtrlID + ",type:"
					+ getoCellTag().getnCtrlType());
		}

		Enable = enable;
	}
	public ITextChangeListener getTextChangeListener() {
		return TextChangeListener;
	}

	public void setTextChangeListener(
			ITextChangeListener textChangeListener) {
		TextChangeListener = textChangeListener;
	}

	public int getnGridColDataType() {
		return nGridColDataType;
	}

	public void setnGridColDataType(int nGridColDataType) {
		this.nGridColDataType = nGridColDataType;
	}

	public boolean isChecked() {

            boolean result = false;

        // Parses the text as an integer: "1" or "-3" gives true, "0" gives false, and null, empty,
        // padded text such as " 1" or non-numeric text all give false, because the parse is
        // skipped or its NumberFormatException is swallowed.
        if (GetStrText() != null) {
        	try {

                if (Integer.valueOf(GetStrText()) != 0) {
                    result = true;
                }

            } catch (NumberFormatException e) {

			    }

		}
        return result;
    }

	public void setChecked(boolean checked) {
		// Stores the state as "1" or "0", replacing any text, so isChecked reads it back
		// unchanged.
		SetStrText(checked ? "1" : "0");

	}

	/*
	 * 构造函数
	 */
	public CellCtrl( int nID, int nType  ) {

		// The new tag starts with type -1 and the real type is set right after; the rectangle
		// stays null until SetRect and the text stays empty.
		oCellTag = new CellCtrlTag(-1);
		
		this.nCtrlID = nID;
		this.oCellTag.setnCtrlType(nType);

	}

	public CellCtrl(int nID, int nType, CellCtrlRect rc, String sText ) {
		// Same setup as the two-argument constructor, plus the given rectangle and text stored as
		// passed, without copying.
		oCellTag = new CellCtrlTag(-1);
		
		this.nCtrlID = nID;
		this.oCellTag.setnCtrlType(nType);
		this.rcCtrlRect = rc;
		this.strText = sText;
	}
	
	public CellCtrlTag getoCellTag() {
		return oCellTag;
	}

	public void setoCellTag(CellCtrlTag oCellTagSrc) {
		// Copies the source's fields into this control's own tag, so later changes to oCellTagSrc
		// do not reach this control; a null source throws NullPointerException.
		this.oCellTag.CopyData(oCellTagSrc);
	}
	

	/*
	 * 设置ID
	 */
	public void SetID( int nID ){
		this.nCtrlID = nID;
	}
	public int GetID(){
		return this.nCtrlID;
	}
	
	/*
	 * 获取类型
	 */
	public int GetCtrlType(){
		// The type lives only in the tag, so setoCellTag also changes the value returned here.
		return this.oCellTag.getnCtrlType(); 
	}
	
	/*
	 * 设置相关的文字
	 */
	public void SetStrText( String sText ) {
		this.strText = sText;
	}
	public String GetStrText() {
		return this.strText;
	}

	/*
	 * 设置相关的链接
	 */
	public void SetLink( String sLink ) {
    this.strLink = sLink;
	}
	
	public String GetLink() {
		return this.strLink;
	}
	/*
	 * 设置相关的矩形区域
	 */
	public void SetRect( CellCtrlRect rc ){
		this.rcCtrlRect = rc;
	}
	
	public CellCtrlRect GetRect(){
		return this.rcCtrlRect;
	}

	public void SetGravity(int gravity) {
		this.nGravity = gravity;
	}

	public int GetGravity() {
		return this.nGravity;
	}
	/*
	 * 设置相关的样式
	 */
	public void SetShowPicStyle( int nID ) {
        this.showPicStyle = nID;
	}
	
	public int GetShowPicStyle() {
        return this.showPicStyle;
	}

	public int getTextSize() {
		return nTextSize;
	}

	public void setTextSize(int nTextSize ) {
		this.nTextSize = nTextSize;
	}
	
	public int getTextColor() {
		return nTextColor;
	}

	public void setTextColor(int nTextColor ) {
		this.nTextColor = nTextColor;
	}
	
	
	public void setBaseBackgroundColor(int nBackgroundColor ) {
		// -1 is stored like any other value but does not mark the base color as set; once marked,
		// the flag stays true even if -1 is stored later.
		if(nBackgroundColor != -1) {
			this.isBaseColorSet = true;
		}
		this.nBaseBackgroundColor = nBackgroundColor;
	} 
	
	public int getCtrlBackgroundColor(){
	    // Returns the base color as stored, without checking whether it was ever set;
	    // getBackgroundColor applies that check.
	    return nBaseBackgroundColor;
	}

    public int getBackgroundColor(){
		// Picks the fill color if it was ever set, else the base color if set, else 0. Example:
		// after setBaseBackgroundColor(5) alone the result is 5; after a later
		// setFillBackgroundColor(7) it is 7; with neither called it is 0.
		int nFillColor =0;
		if (isFillColorSet) {
			nFillColor =   nFillBackgroundColor;

		} else if (isBaseColorSet) {
			nFillColor = nBaseBackgroundColor;
		}
		return  nFillColor;
	}

	
	/*
	 * 背景色在toolBar 中使用
	 */
	public void setFillBackgroundColor(int nBackgroundColor ) {
		// As with the base color, -1 is stored but does not mark the fill color as set.
		if(nBackgroundColor != -1) {
			this.isFillColorSet = true;
		}
		
		this.nFillBackgroundColor = nBackgroundColor;
	}

	
	/*
	 * 子控件处理
	 */
	public void AddSubCtrl( CellCtrl subCtrl ) {
		// Appends without checking for null or duplicates, so the same child can appear twice.
		subCellCtrlArray.add( subCtrl );
	}

	
	public ArrayList<CellCtrl> GetSubArray() {
		return subCellCtrlArray;
	}

	
	/*
	 * 设置相关的Handle
	 */
	public void SetMainActivityHandle( Handler hMain ) {
		hMainActivityHandler = hMain;
	}
	
	public Handler GetMainActivityHandle()  {
		return hMainActivityHandler;
	}

	
	/*
	 * 采用ArrayList动态分配内存，只在首次设置非空数据时保存其浅拷贝
	 */
	public int GetDataType() {
		return this.nListDataType;
	}
	public void SetData(int nDataType, ArrayList<Object> listData) {
		// Only the first non-empty list is kept: a null or empty list, or any call after data is
		// stored, leaves both the data and its type unchanged. The clone copies the list but not
		// its elements, so the element objects are shared with the caller's list.
		if(arrListData == null && listData != null && listData.size() > 0) {
			nListDataType = nDataType;
			this.arrListData = (ArrayList<Object>) listData.clone();
		}
	}
	public ArrayList<Object> GetData() {
		// Returns the stored copy itself, or null if SetData never accepted a list.
		return this.arrListData;
	}

	private int chartType =  -1;
	
	public int getChartType() {
		return chartType;
	}

	public void setChartType(int nChartType) {
		this.chartType = nChartType;
	}

	private int nChartDataType = -1;

    public int getnChartDataType() {
        return nChartDataType;
    }

    public void setnChartDataType(int nChartDataType) {
        this.nChartDataType = nChartDataType;
    }

    public boolean isnNumber() {
		return nNumber;
	}

	public void setnNumber(boolean nNumber) {
		this.nNumber = nNumber;
	}

	public boolean isNpassword() {
		return npassword;
	}

	public void setNpassword(boolean npassword) {
		this.npassword = npassword;
	}







	public boolean isEditFoucs(){
		return this.isEditFoucs;
	}

	public void setEditFoucs( boolean isFoucs){

		this.isEditFoucs = isFoucs;

	}

	public boolean isnAutoCheck() {
		return nAutoCheck;
	}

	public void setnAutoCheck(boolean autoCheck) {
		this.nAutoCheck = autoCheck;
	}

    public void setDrawableCtrlBgState(Drawable CtrlBgState) {

	    this.drawableCtrlBgState  = CtrlBgState;

    }

	public Drawable getDrawableCtrlBgState() {
		return drawableCtrlBgState;
	}

	public boolean isGridColumnCtrl() {
		return isGridColumnCtrl;
	}

	public void setGridColumnCtrl(boolean gridColumnCtrl) {
		isGridColumnCtrl = gridColumnCtrl;
	}

	public boolean hasGridTotalLine() {
		// Any total type other than 0 means the grid has a total line.
		return this.nColumnTotalType != 0;
	}
	

	public int getExtend() {
		return extend;
	}

	public void setExtend(int extend) {
		this.extend = extend;
	}

	private int extend=0;

	public boolean isAvart() {
		return isAvart;
	}

	public void setAvart(boolean avart) {
		isAvart = avart;
	}

	private boolean isAvart =false;

	public boolean isSignatureInput(){ return isSignatureInput;}
	public void setSignatureInput(boolean nSignatureInput){isSignatureInput = nSignatureInput;}
	private boolean isSignatureInput=false;

	public float getCustomGirdHeight() {
		return nCustomGirdHeight;
	}

	public void setCustomGirdHeight(float customGirdHeight) {
		nCustomGirdHeight = customGirdHeight;
	}

	private  String strAllItemName = null;
	public void setAllItemName(String allItemName){ strAllItemName = allItemName;}
	public String getAllItemName(){ return strAllItemName;}

	private String strAliasText = null;
	public void setAliasText(String aliasText){strAliasText = aliasText;}
	public String getAliasText(){ return strAliasText;}

	private boolean bSetDefValue = false;

	public boolean isbSetDefValue() {
		return bSetDefValue;
	}

	public void setbSetDefValue(boolean bSetDefValue) {
		
		this.bSetDefValue = bSetDefValue;
	}
	
	private boolean editShowButton = false;

	public boolean isEditShowButton() {
		return editShowButton;
	}

	public void setEditShowButton(boolean EditShowButton) {
		this.editShowButton = EditShowButton;
	}

	private boolean editButtonSetPic = false;

	public boolean isEditButtonSetPic() {
		return editButtonSetPic;
	}

	public void setEditButtonSetPic(boolean editButtonSetPic) {
		this.editButtonSetPic = editButtonSetPic;
	}

	private String editButtonCaption = "";

	public String getEditButtonCaption(){
		return editButtonCaption;
	}

	public void setEditButtonCaption(String strCaption){
		this.editButtonCaption = strCaption;
	}

	private String image_MD5 = "";
	public String getImage_MD5() {
		return this.image_MD5;
	}
	public void setImage_MD5 ( String strMD5 ) {
		this.image_MD5 = strMD5;
	}

	private int editButtonTextClr = -1;

	public int getEditButtonTextClr() {
		return editButtonTextClr;
	}

	public void setEditButtonTextClr(int editButtonTextClr) {
		this.editButtonTextClr = editButtonTextClr;
	}

	private int editButtonBKClr = -1;

	public int getEditButtonBKClr() {
		return editButtonBKClr;
	}

	public void setEditButtonBKClr(int editButtonBKClr) {
		this.editButtonBKClr = editButtonBKClr;
	}

	private String strDefValue = "";

	public String getStrDefValue() {
		return strDefValue;
	}

	public void setStrDefValue( String strDefValue) {
		this.strDefValue = strDefValue;
	}


	private int mButtonExStyle = 0;
	public int getButtonExStyle()  {
		return mButtonExStyle ;
	}
	public void setButtonExStyle(int nStyle) {
		 mButtonExStyle = nStyle;
	}

	private int mButtonExPicShowStyle = 0;
	public int getButtonExPicShowStyle()  {
		return mButtonExPicShowStyle ;
	}
	public void setButtonExPicShowStyle(int nStyle) {
		mButtonExPicShowStyle = nStyle;
	}



	private int mButtonExDefFrameClr = -1;
	public int getButtonExDefFrameClr()  {
		return mButtonExDefFrameClr ;
	}
	public void setButtonExDefFrameClr(int nClr) {
		mButtonExDefFrameClr = nClr;
	}

	private int mButtonExDefBkClr = -1;
	public int getButtonExDefBkClr()  {
		return mButtonExDefBkClr ;
	}
	public void setButtonExDefBkClr(int nClr) {
		mButtonExDefBkClr = nClr;
	}

	private int mButtonExDefForeClr = -1;
	public int getButtonExDefForeClr()  {
		return mButtonExDefForeClr ;
	}
	public void setButtonExDefForeClr(int nClr) {
		mButtonExDefForeClr = nClr;
	}

	private int mButtonExHoverFrameClr = -1;
	public int getButtonExHoverFrameClr()  {
		return mButtonExHoverFrameClr ;
	}
	public void setButtonExHoverFrameClr(int nClr) {
		mButtonExHoverFrameClr = nClr;
	}

	private int mButtonExHoverBkClr = -1;
	public int getButtonExHoverBkClr()  {
		return mButtonExHoverBkClr ;
	}
	public void setButtonExHoverBkClr(int nClr) {
		mButtonExHoverBkClr = nClr;
	}

	private int mButtonExHoverForeClr = -1;
	public int getButtonExHoverForeClr()  {
		return mButtonExHoverForeClr ;
	}
	public void setButtonExHoverForeClr(int nClr) {
		mButtonExHoverForeClr = nClr;
	}

	private int  mButtonExDisFrameClr = -1;
	public int getButtonExDisFrameClr()  {
		return mButtonExDisFrameClr ;
	}
	public void setButtonExDisFrameClr(int nClr) {
		mButtonExDisFrameClr = nClr;
	}

	private int  mButtonExDisBKClr = -1;
	public int getButtonExDisBKClr()  {
		return mButtonExDisBKClr ;
	}
	public void setButtonExDisBKClr(int nClr) {
		mButtonExDisBKClr = nClr;
	}

	private int mButtonExDisForeClr = -1;
	public int getButtonExDisForeClr()  {
		return mButtonExDisForeClr ;
	}
	public void setButtonExDisForeClr(int nClr) {
		mButtonExDisForeClr = nClr;
	}

	private int mButtonExSvgFillClr = -1;
	public int getButtonExSvgFillClr()  {
		return mButtonExSvgFillClr ;
	}
	public void setButtonExSvgFillClr(int nClr) {
		mButtonExSvgFillClr = nClr;
	}

	private int mButtonExLeftMargin = 0;
	public int getButtonExLeftMargin()  {
		return mButtonExLeftMargin ;
	}
	public void setButtonExLeftMargin(int nLdgn) {
		mButtonExLeftMargin = nLdgn;
	}

	private int mButtonExTopMargin= 0;
	public int getButtonExTopMargin()  {
		return mButtonExTopMargin ;
	}
	public void setButtonExTopMargin(int nTdgn) {
		mButtonExTopMargin = nTdgn;
	}

	private int mButtonExRightMargin = 0;
	public int getButtonExRightMargin()  {
		return mButtonExRightMargin ;
	}
	public void setButtonExRightMargin(int nRdgn) {
		mButtonExRightMargin = nRdgn;
	}

	private int mButtonExBottomMargin = 0;
	public int getButtonExBottomMargin()  {
		return  mButtonExBottomMargin ;
	}
	public void setButtonExBottomMargin(int nBdgn) {
		mButtonExBottomMargin = nBdgn;
	}

	private int nDisplayStyle;

	public int getnDisplayStyle() {
		return nDisplayStyle;
	}

	public void setnDisplayStyle(int nDisplayStyle) {
		this.nDisplayStyle = nDisplayStyle;
	}

	public int getStyle() {
		return nStyle;
	}

	public void setStyle(int nStyle) {
		this.nStyle = nStyle;
	}
}
