/*
 * Builds the drawables, bitmaps and colour lists that skin buttons and backgrounds. Images are
 * found by file name in one of three places: an asset folder chosen by the current theme, the
 * app's drawable resources under a theme-suffixed name, or class-loader resources under
 * com/sk/customize. Most loaders return the nopic drawable when a load fails. Every loader reads
 * the theme through one lazily created shared instance, and that theme is only ever set to
 * MENU_DEFAULT, so lookups resolve to the skin0 folder and the _0 suffix. The button helpers wrap
 * the loaded images, solid colours or GradientDrawable shapes in StateListDrawable objects. In
 * each one the focused and pressed entries come before the disabled and catch-all entries, because
 * the first matching state wins.
 */
package com.sk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import com.sk.customize.R;
import com.sk.util.SKLogger;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 管理皮肤配置文件
 */
public class SkinInfo
{
	private static final String TAG = SkinInfo.class.getSimpleName();

	/**
	 * Theme codes stored in _nTheme. Only MENU_BLUE and MENU_RED pick their own folder or suffix
	 * in the loaders; every other code, green and purple included, takes the default branch.
	 */
	public static final int MENU_DEFAULT	= 1; // 默认主题
	public static final int MENU_RED		= 2; // 红色主题
	public static final int MENU_BLUE		= 3; // 蓝色主题
	public static final int MENU_GREEN		= 4; // 绿色主题
	public static final int MENU_PURPLE		= 5; // 紫色风格

	private int _nTheme			= MENU_DEFAULT; // 当前的主题，默认为：默认主题
	/**
	 * Shared instance created by the first GetInstance call; every static loader reads the theme
	 * through it.
	 */
	private static SkinInfo _oSelfInfo = null;

	/**
	 * Asset folders, one per theme, prepended to a file name. Under the default theme "btn.png" is
	 * opened as "skin0/btn.png".
	 */
	private static String _skinDefault 	= "skin0/";
	private static String _skinRed 		= "skin1/";
	private static String _skinBlue 	= "skin2/";

	/**
	 * Fixed asset folder for menu icons; GetMenuIconInfo uses it whatever the theme.
	 */
	private static String _skinImage    = "IMAGE/BUTTONS/cross_platform/menuicons/";

	/**
	 * Suffixes appended to a drawable resource name by GetSkinIDFromRes and GetSkinBitmapFromRes,
	 * so "btn" is looked up as "btn_0" under the default theme.
	 */
	private static String _imgExDefault = "_0";
	private static String _imgExRed 	= "_1";
	private static String _imgExBlue 	= "_2";
	
	/**
	 * Cache for GetSkinDrawableFromCustomize, keyed by the full class-loader path. It is static,
	 * so entries outlive any one Context, and nothing in this class removes them; each caller of a
	 * given path receives the same Drawable object.
	 */
	private static  HashMap<String, Drawable> drawableSource = new HashMap<String,Drawable>();
	/**
	 * Only this method and the constructor write _nTheme, and both store MENU_DEFAULT, so
	 * GetCurTheme returns 1 whatever value is passed here.
	 */
	public synchronized void SetCurTheme(int nTheme)
	{
		this._nTheme = MENU_DEFAULT;   //关闭多皮肤，始终使用默认主题
	}
	
	/**
	 * Synchronized on the same instance as SetCurTheme, so a reader sees the last value written.
	 */
	public synchronized int GetCurTheme()
	{
		return this._nTheme;
	}

	public SkinInfo()
	{
		this._nTheme = MENU_DEFAULT; // 默认主题
	}

	/**
	 * Creates the instance on first use and returns that same instance on every later call.
	 */
	public static SkinInfo GetInstance()
	{
		if(_oSelfInfo == null)
		{
			_oSelfInfo = new SkinInfo();
		}
		return _oSelfInfo;
	}

	/**
	 * 根据主题class获取通用的资源ID,
	 * 基本都产生索引
	 * @param context
	 * @param fileName 使用相关编码命名的文件名字
	 * @return
	 */
	public static int GetSkinIDFromRes(Context context, String fileName){
		// Builds the resource name as fileName plus the theme suffix, so "btn" becomes "btn_0".
		// The name is then resolved among the drawable resources of the app's own package.
		String strDesName = fileName;
		if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
			strDesName += _imgExBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strDesName += _imgExRed;
		}else{
			strDesName += _imgExDefault;
		}
		ApplicationInfo appInfo = context.getApplicationInfo();
		Resources rc = context.getResources();
		int nResID = rc.getIdentifier(strDesName, "drawable", appInfo.packageName);
		// getIdentifier returns 0 when no resource has that name; the nopic drawable's ID is
		// returned in its place, so callers get a usable ID instead of 0.
		if(nResID <= 0){
			Log.e(TAG,"can't get the res by id!");
			nResID = R.drawable.nopic;
		}
		return nResID;
	}
	
	/**
	 * 根据当前主题从assets中获取drawable
	 * @param context
	 * @param fileName  使用相关编码命名的文件名字
	 * @return
	 */
	public static Drawable GetSkinDrawableFromRes(Context context, String fileName){
		// Opens the theme folder plus fileName from the assets and lets Drawable choose the
		// decoder from the stream's contents; the stream is closed before the result is returned.
		try{
			String strPath = _skinDefault;
			if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
				strPath = _skinBlue;
			}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
				strPath = _skinRed;
			}			
			InputStream is = null;
			is = context.getAssets().open(strPath + fileName);
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			return d;
		}catch(Exception e){
			// Any failure, such as a missing file or an I/O error, is logged, and the nopic
			// drawable is returned instead of null.
			e.printStackTrace();
			Log.e(TAG, "Get skin drawable exception: " + fileName);
		} 
		return context.getResources().getDrawable(R.drawable.nopic);
	}
	
	/**
	 * Returns the drawable for an ID with no theme applied; an ID obtained from GetSkinIDFromRes
	 * already carries the theme suffix.
	 */
	public static Drawable GetSkinDrawableFromRes(Context context, int nResID){
		Resources rc = context.getResources();
		return rc.getDrawable(nResID);
	}
	
	public static NinePatchDrawable GetSkinNinePatchDrawable(Context context, String fileName){
		Bitmap bmp;
		// Decodes the themed asset into a Bitmap and falls back to the bitmap behind nopic on any
		// exception. The bitmap becomes a nine-patch only when it carries a valid chunk.
		try{
			String strPath = _skinDefault;
			if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
				strPath = _skinBlue;
			}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
				strPath = _skinRed;
			}
			bmp = BitmapFactory.decodeStream(context.getAssets().open(strPath + fileName));
		}catch(Exception e){
			e.printStackTrace();
            bmp = ((BitmapDrawable)(context.getResources().getDrawable(R.drawable.nopic))).getBitmap();
		}
		// When the bitmap, fallback included, has no valid nine-patch chunk, npBg stays null and
		// the method returns null rather than a plain drawable.
		byte[] chunk = bmp.getNinePatchChunk();
		NinePatchDrawable npBg = null;
		if(NinePatch.isNinePatchChunk(chunk)){
			// The empty Rect gives the nine-patch zero padding.
			npBg = new NinePatchDrawable(bmp, chunk, new Rect(), null);
		}
		return npBg;
	}
	
	/**
	 * Same themed asset lookup and nopic fallback as GetSkinDrawableFromRes(Context, String); the
	 * asset-based StateListDrawable builders call this method.
	 */
	public static Drawable GetSkinDrawable(Context context, String fileName){
		try{
			String strPath = _skinDefault;
			if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
				strPath = _skinBlue;
			}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
				strPath = _skinRed;
			}			
			InputStream is = context.getAssets().open(strPath + fileName);
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			return d;
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "Get skin drawable exception: " + fileName);
		} 
		return context.getResources().getDrawable(R.drawable.nopic);
	}
	
	/**
	 * 根据主题class获取通用资源的Bitmap,
	 * 基本都产生索引
	 * @param context
	 * @param fileName 使用相关编码命名的文件名字
	 * @return
	 */
	public static Bitmap GetSkinBitmapFromRes(Context context, String fileName){
		// Uses the same theme-suffixed name as GetSkinIDFromRes, but decodes the resource into a
		// Bitmap, so each call produces a freshly decoded bitmap.
		String strDesName = fileName;
		if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
			strDesName += _imgExBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strDesName += _imgExRed;
		}else{
			strDesName += _imgExDefault;
		}
		ApplicationInfo appInfo = context.getApplicationInfo();
		Resources rc = context.getResources();
		int nResID = rc.getIdentifier(strDesName, "drawable", appInfo.packageName);
		
		// A non-positive ID means no resource has the name, so the nopic bitmap is decoded
		// instead.
		if(nResID <= 0){
			return BitmapFactory.decodeResource(rc, R.drawable.nopic);
		}else{
			return BitmapFactory.decodeResource(rc, nResID);
		}
	}
	
	public static Bitmap GetSkinBitmap(Context context, String fileName){
		Bitmap bmp;
		// Decodes the themed asset as a Bitmap; on any exception it returns the bitmap backing the
		// nopic drawable.
		try{
			String strPath = _skinDefault;
			if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
				strPath = _skinBlue;
			}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
				strPath = _skinRed;
			}
			bmp = BitmapFactory.decodeStream(context.getAssets().open(strPath + fileName));
		}catch(Exception e){
			e.printStackTrace();
            bmp = ((BitmapDrawable)(context.getResources().getDrawable(R.drawable.nopic))).getBitmap();
		}
		return bmp;
	}
	
	public static Bitmap GetMenuIconInfo(Context context, String fileName)
	{
		// Unlike the other loaders, a failed load leaves bmp null and the method returns null, so
		// callers must check the result.
		Bitmap bmp = null;
		try{
			String strPath = _skinImage;
			bmp = BitmapFactory.decodeStream(context.getAssets().open(strPath + fileName));
		}catch(Exception e){
			SKLogger.e(SkinInfo.class,"Get menu icon exception!");
		}
		return bmp;
	}

	/**
	 * 根据图片产生按钮状态信息
	 * @param context
	 * @param bmpNameForNormal
	 * @param bmpNameForPressed
	 * @return
	 */
	public static StateListDrawable GetBtnListDrawableFromRes(Context context, String bmpNameForNormal, String bmpNameForPressed)
	{
		// Both images come from GetSkinDrawable, so each missing file becomes nopic independently
		// of the other.
		Drawable normal_back_bg = GetSkinDrawable(context, bmpNameForNormal);
		Drawable select_back_bg = GetSkinDrawable(context, bmpNameForPressed);

		// A new StateListDrawable is built on every call, so the states set here are not shared
		// between buttons.
		StateListDrawable back_btn_bg = new StateListDrawable();

		// StateListDrawable uses the first entry whose states all match the view's current state.
		// The focused and pressed entries must therefore come before the empty set, which matches
		// any state and acts as the default. A focused, enabled button thus shows the pressed
		// image.
		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}

	public static StateListDrawable GetBtnListNinePatchDrawable(Context context, String bmpNameForNormal,
			String bmpNameForPressed, String bmpNameForDisbaled)
	{
		// Each of these is null when its image lacks a nine-patch chunk.
		NinePatchDrawable normal_back_bg = GetSkinNinePatchDrawable(context, bmpNameForNormal);
		NinePatchDrawable select_back_bg = GetSkinNinePatchDrawable(context, bmpNameForPressed);
		NinePatchDrawable disable_back_bg = GetSkinNinePatchDrawable(context, bmpNameForDisbaled);

		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		// The negated attribute matches a view that is not enabled. It sits after the enabled-only
		// entries and before the catch-all; otherwise the catch-all would win for a disabled
		// button.
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disable_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	public static StateListDrawable GetBtnListNinePatchDrawable(Context context, String bmpNameForNormal, String bmpNameForPressed)
	{
		// Two-image variant with no disabled entry: a disabled button fails both enabled entries
		// and falls through to the normal image.
		NinePatchDrawable normal_back_bg = GetSkinNinePatchDrawable(context, bmpNameForNormal);
		NinePatchDrawable select_back_bg = GetSkinNinePatchDrawable(context, bmpNameForPressed);

		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}

	/**
	 * 根据图片产生 按钮状态信息
	 * @param context
	 * @param bmpNameForNormal
	 * @param bmpNameForPressed
	 * @param bmpNameForDisbaled
	 * @return
	 */
	public static StateListDrawable GetBtnListDrawable(Context context, String bmpNameForNormal, String bmpNameForPressed, String bmpNameForDisbaled)
	{
		Drawable normal_back_bg;
		Drawable select_back_bg;
        Drawable disable_back_bg;
        
        // The theme folder is chosen once and shared by the three loads below.
        String strPath = _skinDefault;
        if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
        	strPath = _skinBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strPath = _skinRed;
		}
        
        // Each image is loaded in its own try block, so a missing file falls back to nopic without
        // affecting the other two images.
        try{
    		InputStream is = context.getAssets().open(strPath + bmpNameForNormal);
            normal_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
    		normal_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        try{
        	InputStream is = context.getAssets().open(strPath + bmpNameForPressed);
            select_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
        	select_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}

        try{
        	InputStream is = context.getAssets().open(strPath + bmpNameForDisbaled);
            disable_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
        	disable_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        
		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disable_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	/**
	 * 根据图片产生按钮状态信息
	 * @param context
	 * @param bmpNameForNormal
	 * @param bmpNameForPressed
	 * @return
	 */
	public static StateListDrawable GetBtnListDrawable(Context context, String bmpNameForNormal, String bmpNameForPressed)
	{
		Drawable normal_back_bg;
		Drawable select_back_bg;
        
        String strPath = _skinDefault;
        if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
        	strPath = _skinBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strPath = _skinRed;
		}
        
        try{
    		InputStream is = context.getAssets().open(strPath + bmpNameForNormal);
            normal_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
    		normal_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        try{
        	InputStream is = context.getAssets().open(strPath + bmpNameForPressed);
            select_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
        	select_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        
		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	public static StateListDrawable GetBtnListDrawableFromRes(Context context)
	{
		// Uses the fixed file names skbutton_bg_normal.png and skbutton_bg.png from the themed
		// folder.
		Drawable normal_back_bg = GetSkinDrawable(context, "skbutton_bg_normal.png");
		Drawable select_back_bg = GetSkinDrawable(context, "skbutton_bg.png");

		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	public static StateListDrawable GetBtnListDrawable(Context context)
	{
		Drawable normal_back_bg;
		Drawable select_back_bg;
        // The disabled image comes from a compiled drawable resource, not the skin folder. It
        // therefore does not change with the theme and has no nopic fallback.
        Drawable disabled_back_bg = context.getResources().getDrawable(com.sk.cfw.pangzi.R.drawable.skbutton_bg_disable);
        
        String strPath = _skinDefault;
        if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
        	strPath = _skinBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strPath = _skinRed;
		}
        
        try{
    		InputStream is = context.getAssets().open(strPath + "skbutton_bg_normal.png");
            normal_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
    		normal_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}

        try{
        	InputStream is = context.getAssets().open(strPath + "skbutton_bg.png");
            select_back_bg = Drawable.createFromStream(is, null);
            is.close();
        }catch (Exception e) {
        	e.printStackTrace();
        	select_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        
		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disabled_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	/**
	 * 根据图片产生按钮状态信息
	 * @param context
	 * @param bmpNormal
	 * @param bmpPressed
	 * @param bmpDisabled
	 * @return
	 */
	public static StateListDrawable GetBtnListDrawable(Context context, Bitmap bmpNormal, Bitmap bmpPressed, Bitmap bmpDisabled)
	{
		// The nopic bitmap is decoded on every call, even when all three arguments are non-null;
		// it stands in for any argument that is null.
		Bitmap bmpDefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.nopic) ;
		
		BitmapDrawable normal_back_bg = new BitmapDrawable(bmpNormal == null ? bmpDefault : bmpNormal);
		BitmapDrawable select_back_bg = new BitmapDrawable(bmpPressed == null ? bmpDefault : bmpPressed);
		BitmapDrawable disable_back_bg = new BitmapDrawable(bmpDisabled == null ? bmpDefault : bmpDisabled);
		
		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disable_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	/**
	 * 根据图片表创建相关按钮状态信息
	 * @param bmp
	 * @return
	 */
	public static StateListDrawable CreateBtnListDrawable(Bitmap bmp)
	{
		// A null sheet yields null, not an empty list.
		if(bmp==null)
		{
			return null;
		}
		
		// The images are taken from the sheet by BtnStateBitmapFactory.GetBitmap with indices 0,
		// 1, 2 and 4. Index 2 serves both focus and hover, and index 3 is not requested.
		BitmapDrawable normal_back_bg = new BitmapDrawable(BtnStateBitmapFactory.GetBitmap(bmp, 0));
		BitmapDrawable select_back_bg = new BitmapDrawable(BtnStateBitmapFactory.GetBitmap(bmp, 1));
		BitmapDrawable hover_back_bg = new BitmapDrawable(BtnStateBitmapFactory.GetBitmap(bmp, 2));
		BitmapDrawable disable_back_bg = new BitmapDrawable(BtnStateBitmapFactory.GetBitmap(bmp, 4));

		
		StateListDrawable back_btn_bg = new StateListDrawable();

		// The focused entry comes before the pressed one, so a view that is both focused and
		// pressed shows the index-2 image, not the index-1 image.
		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, hover_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_hovered, android.R.attr.state_enabled}, hover_back_bg);
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disable_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
	
	public static ColorStateList GetTextColorStateList(Context cont, int nNormalClr, int nPressedClr, int nDisableClr) {
		// Rows are checked in order, and the first whose states all match supplies the colour. An
		// enabled view that is focused or pressed gets nPressedClr, a disabled view gets
		// nDisableClr, and any other view gets nNormalClr.
		ColorStateList list = new ColorStateList(new int[][]{
				new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
				new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
				new int[]{-android.R.attr.state_enabled},
				new int[0]
				}, 
				new int[]{
					nPressedClr,
					nPressedClr,
					nDisableClr,
					nNormalClr
				});
		return list;
	}
	
	public static StateListDrawable GetBtnListDrawableFromColor(Context cont, int nNormalClr, int nPressedClr, int nDisableClr) {
		// Same state order as GetTextColorStateList, with each colour wrapped in its own
		// ColorDrawable.
		StateListDrawable back_btn_bg = new StateListDrawable();
		
		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, new ColorDrawable(nPressedClr));
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new ColorDrawable(nPressedClr));
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(nDisableClr));
		back_btn_bg.addState(new int[0], new ColorDrawable(nNormalClr));
		
		return back_btn_bg;
	}

	public static StateListDrawable GetRectangleListDrawable(Context cont, int pxFrameWidth,
			int nFrameClr, int nSolidNormalClr, int nSolidPressedClr, int pxTopLeftRadius,
			int pxTopRightRadius, int pxBottomLeftRadius, int pxBottomRightRadius){

		// Negative radii are clamped to 0, so -4 becomes a square corner; zero and positive values
		// pass through unchanged.
		if(pxTopLeftRadius < 0){
			pxTopLeftRadius = 0;
		}
		if(pxTopRightRadius < 0){
			pxTopRightRadius = 0;
		}
		if(pxBottomLeftRadius < 0){
			pxBottomLeftRadius = 0;
		}
		if(pxBottomRightRadius < 0){
			pxBottomRightRadius = 0;
		}
		StateListDrawable rectangleListDrawable = new StateListDrawable();
		
		// The normal and pressed shapes differ only in fill colour; both get the same border
		// width, border colour and corners.
		GradientDrawable gdNormal = new GradientDrawable();
		gdNormal.setShape(GradientDrawable.RECTANGLE);
		gdNormal.setColor(nSolidNormalClr);
		gdNormal.setStroke(pxFrameWidth, nFrameClr);
		// Each radius appears twice because GradientDrawable takes an x and a y radius for every
		// corner; a radius of 8 gives the pair 8,8. The third and fourth pairs are the bottom-right
		// and bottom-left arguments, in that order.
		gdNormal.setCornerRadii(new float[]{pxTopLeftRadius,pxTopLeftRadius,
				pxTopRightRadius,pxTopRightRadius,pxBottomRightRadius,
				pxBottomRightRadius,pxBottomLeftRadius,pxBottomLeftRadius});
		
		GradientDrawable gdPressed = new GradientDrawable();
		gdPressed.setShape(GradientDrawable.RECTANGLE);
		gdPressed.setColor(nSolidPressedClr);
		gdPressed.setStroke(pxFrameWidth, nFrameClr);
		gdPressed.setCornerRadii(new float[]{pxTopLeftRadius,pxTopLeftRadius,
				pxTopRightRadius,pxTopRightRadius,pxBottomRightRadius,
				pxBottomRightRadius,pxBottomLeftRadius,pxBottomLeftRadius});

		// There is no disabled entry, so a disabled view falls through to gdNormal.
		rectangleListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, gdPressed);
		rectangleListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gdPressed);
		rectangleListDrawable.addState(new int[0], gdNormal);
		
		return rectangleListDrawable;
	}
	
	public static StateListDrawable GetOvalListDrawable(Context cont,
			int pxFrameWidth, int nFrameClr, int nSolidNormalClr, int nSolidPressedClr){
		// Oval variant with no corner radii; an OVAL GradientDrawable is drawn to fit the
		// drawable's bounds.
		StateListDrawable ovalListDrawable = new StateListDrawable();
		
		GradientDrawable gdNormal = new GradientDrawable();
		gdNormal.setShape(GradientDrawable.OVAL);
		gdNormal.setColor(nSolidNormalClr);
		gdNormal.setStroke(pxFrameWidth, nFrameClr);
		
		GradientDrawable gdPressed = new GradientDrawable();
		gdPressed.setShape(GradientDrawable.OVAL);
		gdPressed.setColor(nSolidPressedClr);
		gdPressed.setStroke(pxFrameWidth, nFrameClr);
		
		ovalListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, gdPressed);
		ovalListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gdPressed);
		ovalListDrawable.addState(new int[0], gdNormal);
		
		return ovalListDrawable;
	}
	
	public static StateListDrawable GetRectangleGradientColorBg(Context cont, 
			int pxFrameWidth, int nFrameClr, 
			int[] nArrSolidNormalClrs, int[] nArrSolidPressedClrs, 
			int nGradinetOrient, 
			int pxTopLeftRadius, int pxTopRightRadius, int pxBottomLeftRadius, int pxBottomRightRadius) {
		if(pxTopLeftRadius < 0){
			pxTopLeftRadius = 0;
		}
		if(pxTopRightRadius < 0){
			pxTopRightRadius = 0;
		}
		if(pxBottomLeftRadius < 0){
			pxBottomLeftRadius = 0;
		}
		if(pxBottomRightRadius < 0){
			pxBottomRightRadius = 0;
		}
		StateListDrawable rectangleListDrawable = new StateListDrawable();
		
		// If either colour array is null or empty, the method returns a StateListDrawable with no
		// states, after the radii have already been clamped.
		if(nArrSolidNormalClrs == null || nArrSolidNormalClrs.length <= 0 || nArrSolidPressedClrs == null || nArrSolidPressedClrs.length <= 0){
			return rectangleListDrawable;
		}
		
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
		// Maps an angle in degrees to a gradient direction: 90 gives TOP_BOTTOM and 45 gives
		// TL_BR. Any value other than the seven listed non-zero angles, 0 included, keeps
		// LEFT_RIGHT.
		switch(nGradinetOrient){
		case 0:
			break;
		case 270:
			orientation = GradientDrawable.Orientation.BOTTOM_TOP;
			break;
		case 180:
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
			break;
		case 90:
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
			break;
		case 45:
			orientation = GradientDrawable.Orientation.TL_BR;
			break;
		case 225:
			orientation = GradientDrawable.Orientation.BR_TL;
			break;
		case 135:
			orientation = GradientDrawable.Orientation.TR_BL;
			break;
		case 315:
			orientation = GradientDrawable.Orientation.BL_TR;
			break;
		default:
			break;			
		}
		// The colour array is handed to GradientDrawable as the gradient's colours, running from
		// start to end along the chosen orientation.
		GradientDrawable gdNormal = new GradientDrawable(orientation, nArrSolidNormalClrs);
		gdNormal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gdNormal.setShape(GradientDrawable.RECTANGLE);
		gdNormal.setStroke(pxFrameWidth, nFrameClr);
		gdNormal.setCornerRadii(new float[]{pxTopLeftRadius,pxTopLeftRadius,
				pxTopRightRadius,pxTopRightRadius,pxBottomRightRadius,
				pxBottomRightRadius,pxBottomLeftRadius,pxBottomLeftRadius});
		
		GradientDrawable gdPressed = new GradientDrawable(orientation, nArrSolidPressedClrs);
		gdPressed.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		gdPressed.setShape(GradientDrawable.RECTANGLE);
		gdPressed.setStroke(pxFrameWidth, nFrameClr);
		gdPressed.setCornerRadii(new float[]{pxTopLeftRadius,pxTopLeftRadius,
				pxTopRightRadius,pxTopRightRadius,pxBottomRightRadius,
				pxBottomRightRadius,pxBottomLeftRadius,pxBottomLeftRadius});

		rectangleListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, gdPressed);
		rectangleListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gdPressed);
		rectangleListDrawable.addState(new int[0], gdNormal);
		
		return rectangleListDrawable;
	}
	
	public static StateListDrawable GetOvalGradientColorBg(Context cont, 
			int pxFrameWidth, int nFrameClr, 
			int[] nArrSolidNormalClrs, int[] nArrSolidPressedClrs, 
			int pxGradientRadius) {
		StateListDrawable ovalListDrawable = new StateListDrawable();
		// A null or empty colour array again returns a StateListDrawable with no states.
		if(nArrSolidNormalClrs == null || nArrSolidNormalClrs.length <= 0 || nArrSolidPressedClrs == null || nArrSolidPressedClrs.length <= 0){
			return ovalListDrawable;
		}
		
		GradientDrawable gdNormal = new GradientDrawable(GradientDrawable.Orientation.TL_BR, nArrSolidNormalClrs);
		// Radial gradient centred in the middle of the bounds, since 0.5 and 0.5 are fractions of
		// width and height, with a radius of pxGradientRadius pixels.
		gdNormal.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gdNormal.setGradientCenter(0.5f, 0.5f);
		gdNormal.setGradientRadius(pxGradientRadius);
		gdNormal.setShape(GradientDrawable.OVAL);
		gdNormal.setStroke(pxFrameWidth, nFrameClr);
		
		GradientDrawable gdPressed = new GradientDrawable(GradientDrawable.Orientation.TL_BR, nArrSolidPressedClrs);
		gdPressed.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gdPressed.setGradientCenter(0.5f, 0.5f);
		gdPressed.setGradientRadius(pxGradientRadius);
		gdPressed.setShape(GradientDrawable.OVAL);
		gdPressed.setStroke(pxFrameWidth, nFrameClr);
		
		ovalListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, gdPressed);
		ovalListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, gdPressed);
		ovalListDrawable.addState(new int[0], gdNormal);
		
		return ovalListDrawable;
	}

	/**
	 * Returns textColor as given; backgroundColor does not affect the result.
	 */
	public static int RectifyDefaultTextColor(int textColor, int backgroundColor) {
		return textColor;
	}
	
public static Drawable GetSkinDrawableFromCustomize(Context context, String fileName){
		
		// Loads fileName from the class-loader resources under com/sk/customize plus the theme
		// folder and caches the decoded Drawable by that path. Under the default theme, "a.png"
		// becomes "com/sk/customize/skin0/a.png".
		Drawable d;
		try{
			String strPath = _skinDefault;
			if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
				strPath = _skinBlue;
			}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
				strPath = _skinRed;
			}			
			InputStream is = null;
			String path = "com/sk/customize/" + strPath + fileName;
			// Only the first request for a path reads the stream; later requests return the cached
			// object.
			if(!drawableSource.containsKey(path)){
				is = context.getClassLoader().getResourceAsStream(path);
				d = Drawable.createFromStream(is, null);
				is.close();
				drawableSource.put(path, d);
			}else{
				Log.d(TAG,"Get the iamge from the resource.");
				d = drawableSource.get(path);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// The fallback is not stored in the cache, so a later call for the same path tries the
			// read again.
			d = context.getResources().getDrawable(R.drawable.nopic);
		} 
		return d;
	
	}

	public static StateListDrawable GetBtnListCustomizeDrawable(Context context, String bmpNameForNormal,
			String bmpNameForPressed, String bmpNameForDisbaled) {
		// Builds a three-state list from class-loader resources under com/sk/customize and the
		// theme folder, the way GetBtnListDrawable does from assets. It does not use the
		// drawableSource cache, so every call decodes all three images again.
		Drawable normal_back_bg;
		Drawable select_back_bg;
        Drawable disable_back_bg;
        
        String strPath = _skinDefault;
        if(SkinInfo.GetInstance().GetCurTheme() == MENU_BLUE){
        	strPath = _skinBlue;
		}else if(SkinInfo.GetInstance().GetCurTheme() == MENU_RED){
			strPath = _skinRed;
		}
        
        // Each image is read in its own try block, so one unreadable path falls back to nopic
        // while the other images still load.
        try{
        			InputStream is;
    		
    			String path = "com/sk/customize/" + strPath + bmpNameForNormal;
    			is = context.getClassLoader().getResourceAsStream(path);
    			 // "src" is only the source name passed to createFromStream alongside the stream.
    			 normal_back_bg = Drawable.createFromStream(is, "src");
    			is.close();
        		 
        		
        		
        }catch (Exception e) {
        	e.printStackTrace();
    		normal_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        try{
        	InputStream is;
		
			String path = "com/sk/customize/" + strPath + bmpNameForPressed;
			 is = context.getClassLoader().getResourceAsStream(path);
			 select_back_bg = Drawable.createFromStream(is, "src");
			is.close();
		
        }catch (Exception e) {
        	e.printStackTrace();
        	select_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}

        try{
        	 InputStream is;
		
			String path = "com/sk/customize/" + strPath + bmpNameForDisbaled;
			is = context.getClassLoader().getResourceAsStream(path);
			 disable_back_bg = Drawable.createFromStream(is, "src");
			is.close();
		
        }catch (Exception e) {
        	e.printStackTrace();
        	disable_back_bg = context.getResources().getDrawable(R.drawable.nopic);
		}
        
		StateListDrawable back_btn_bg = new StateListDrawable();

		back_btn_bg.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, select_back_bg);
		back_btn_bg.addState(new int[]{-android.R.attr.state_enabled}, disable_back_bg);
		back_btn_bg.addState(new int[0], normal_back_bg);
		
		return back_btn_bg;
	}
}
