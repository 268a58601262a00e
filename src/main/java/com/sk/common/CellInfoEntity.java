/*
 * Holds one node of a cell tree: id, title, an optional tab title, cell type, view style, parent
 * id, module level and an ordered list of child entities. parseIconInfo(JSONObject) keeps the
 * first usable icon entry in iconInfo. getIconDrawable(Resources) then builds a StateListDrawable
 * from that entry and caches it. getDefaultDrawble tints a built-in tab icon, and getChildByID and
 * getFirstCellBu search the children recursively.
 */
package com.sk.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.sk.cfw.pangzi.R;
import com.sk.constants.SK_CONST;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfoEntity {

	/**
	 * Points to one icon; its constants hold the same values, 2, 0 and 1, that parseIconInfo
	 * compares as literal type codes.
	 */
	public static class IconInfo{
		/**
		 * 窗口大的icon
		 */
		public static final int icon_big = 2;
		/**
		 * 普通的icon
		 */
		public static final int icon_normal = 0;
		/**
		 * tab，cellu中的icon
		 */
		public static final int icon_small = 1;
		/**icon文件的相对位置路径名*/
		public String path;
		/**
		 * Chosen by icon type in parseIconInfo; it starts the content image name when the icon is
		 * not from the library.
		 */
		public String prefix;
		/**
		 * True when the JSON library flag is nonzero; the bitmap is then read from app assets
		 * rather than by content name.
		 */
		public boolean isFromlibrary;

		@Override
		public String toString() {
			return "IconInfo [path=" + path + ", isFromlibrary=" + isFromlibrary + "]";
		}
	}

	
	private int cellType;
	private int viewstyle;
	private int id;
	private String title;
	private String tabTitle;
	/**
	 * Parent id, kept apart from the tree: addChild does not set it.
	 */
	private int partent;
	private ArrayList<CellInfoEntity> children = new ArrayList<CellInfoEntity>();
	private String iconPath;
	/**
	 * Stays null until parseIconInfo meets an entry of type 2, 0 or 1; after that, later
	 * parseIconInfo calls leave it unchanged.
	 */
	public IconInfo iconInfo;
	/**
	 * 默认状态的tab图标
	 */
	private StateListDrawable iconDrawable;
	/**
	 * 模块级别
	 */
	private int moduleLevel=-1;

	/**
	 * 存储normal状态默认图标于图标多个颜色混合后得到的图标
	 */
	private HashMap<Integer,Drawable> defaltDrawables = new HashMap<Integer,Drawable>();

	public String getTabTitle() {
		// An unset (null) tab title falls back to title.
		return (tabTitle == null? title : tabTitle);
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public int getViewstyle() {
		return viewstyle;
	}

	public void setViewstyle(int viewstyle) {
		this.viewstyle = viewstyle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public int getPartent() {
		return partent;
	}

	public void setPartent(int partent) {
		this.partent = partent;
	}

	public ArrayList<CellInfoEntity> getChildren() {
		return children;
	}

	public void addChild(CellInfoEntity child) {
		children.add(child);
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public int getCellType() {
		return cellType;
	}

	public void setCellType(int cellType) {
		this.cellType = cellType;
	}

	public StateListDrawable getIconDrawable(Resources resource) {
		// A null result is not cached, so a missing icon is looked up again on every call.
		if (iconDrawable == null) {
			iconDrawable = getIconDrawable(resource, iconInfo);
		}
		return iconDrawable;
	}

	public Drawable getDefaultDrawble(Resources resource,int color){
		Drawable obj;
		// One tinted copy is kept per color int, so repeated calls with one color return the same
		// Drawable.
		if(defaltDrawables.containsKey(color)){
			obj = defaltDrawables.get(color);
		}else{
			obj= SKUIUtil.changeDrawableColor(resource,
					resource.getDrawable(R.drawable.tab_icon_default),
					color);
			defaltDrawables.put(color, obj);
		}
		return obj;
	}

	public Drawable getDefaultDrawble(Resources resource){
		return getDefaultDrawble(resource, resource.getColor(com.sk.customize.R.color.lightgray));
	}

	/**
	 * Returns null when there is no icon info or no bitmap could be loaded.
	 */
	private StateListDrawable getIconDrawable(Resources resource,IconInfo iconinfo) {
		StateListDrawable sld = null;

		if(iconinfo == null){
			return null;
		}

		Bitmap bm = null;
		sld =  new StateListDrawable();

		if (iconinfo.isFromlibrary) {
			// A doubled extension is cut to one by keeping the text before the first dot:
			// "home.png.png" splits into "home", "png", "png" and loads "home.png".
			if (iconinfo.path.endsWith(".png.png")) {
				String[] parts = iconinfo.path.split("\\.");
				bm = FileUtil.getAssetBitmap(resource.getAssets(), parts[0] + ".png");
				SKLogger.d(this, "IconInfo getIconDrawable:"+parts[0]+".png"+",id:"+getId());
			} else {
				bm = FileUtil.getAssetBitmap(resource.getAssets(), iconinfo.path);
				SKLogger.d(this, "IconInfo getIconDrawable:"+iconinfo.path+",id:"+getId());
			}
		}else{
			// Only a path starting with a dot is used, as the extension of prefix + type prefix +
			// id; with id 12 and path ".png" the name ends in "12.png". Any other path leaves the
			// bitmap null.
			if(iconinfo.path != null && iconinfo.path.startsWith(".")){
				String imagename = iconinfo.prefix;
				imagename += (getCellType() == 1 ? SK_CONST.SK_ICON_PREFIX_CELLBU
						: SK_CONST.SK_ICON_PREFIX_MODULE);
				imagename += getId()+iconinfo.path;
				bm = FileUtil.imageFromContentObjectByNameNoCtrl(imagename);
				SKLogger.d(this, "IconInfo imageFromContentObjectByName:"+imagename+",id:"+getId()+",getCellType():"+getCellType());
			}
		}
		if(bm != null){
			FileUtil.getStateListDrawableFromBigImage(resource,bm,sld);
			// The source bitmap is recycled once the state list has been filled from it.
			SKUIUtil.safeRecycleBitmap(bm);
		}else{
			sld = null;
		}
		return sld;
	}

	/**
	 * Backslashes become forward slashes and the path is copied to iconPath. A JSONException is
	 * only logged: a missing path leaves path null, and a missing flag leaves isFromlibrary false.
	 */
	private void parseIconInfo(JSONObject obj, IconInfo iconInfo) {
		SKLogger.d(getClass(), "iconinfo-img:"+obj.toString()+"," +
				"/n info:"+iconInfo.toString());
		try {
			iconInfo.path = obj.getString(SK_CONST.JSON_FLAG_PATH).replace('\\', '/');
			setIconPath(iconInfo.path);

			iconInfo.isFromlibrary = obj.getInt(SK_CONST.JSON_FLAG_FROM_LIBRARY) == 0 ? false
					: true;
		} catch (JSONException e) {
			SKLogger.d(this, "parseIconInfo error:"+e.toString());
		}
	}
	
	/**
	 * Takes the first icons entry whose type is 2, 0 or 1, skipping others, so types [5, 1, 2]
	 * give the small icon. An entry without a type throws, which is logged and ends the loop.
	 */
	public void parseIconInfo(JSONObject obj) {
		if(obj.has(SK_CONST.JSON_FLAG_ICONS)) {
			try {
				JSONArray arr = obj.getJSONArray(SK_CONST.JSON_FLAG_ICONS);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject childobj = arr.getJSONObject(i);

					// 只取第一个可识别的图标
					if(iconInfo != null){
						break;
					}
					if (childobj.getInt(SK_CONST.JSON_FLAG_TYPE) == 2) {//大图标
						this.iconInfo = new IconInfo();
						this.iconInfo.prefix = SK_CONST.SK_BIG_ICON_PREFIX;
						parseIconInfo(childobj, this.iconInfo);
					}else if (childobj.getInt(SK_CONST.JSON_FLAG_TYPE) == 0) {//普通图标
						this.iconInfo = new IconInfo();
						this.iconInfo.prefix = SK_CONST.SK_ICON_PREFIX;
						parseIconInfo(childobj, this.iconInfo);
					}else if (childobj.getInt(SK_CONST.JSON_FLAG_TYPE) == 1){//小图标
						this.iconInfo = new IconInfo();
						this.iconInfo.prefix = SK_CONST.SK_SMALL_ICON_PREFIX;
						parseIconInfo(childobj, this.iconInfo);
					}
				}
			} catch (JSONException e) {
				SKLogger.d(this, "parseIconInfo error:"+e.toString());
			}
		}
	}

	/**
	 * Depth-first over descendants, not this node: each child is compared before its own subtree,
	 * then the next child. Returns the first match, or null.
	 */
	public CellInfoEntity getChildByID(int id){
		for(int i=0;i<children.size();i++){
			CellInfoEntity child_i = children.get(i);
			if(child_i.getId() == id){
				return child_i;
			}else{
				child_i = child_i.getChildByID(id);
				if(child_i != null){
					return child_i;
				}
			}
		}
		return null;
	}

	/**
	 * 返回首个单元
	 */
	public CellInfoEntity getFirstCellBu() {
		// Only the first child is followed at each level, so null comes back even when a later
		// child holds a type 1 cell.
		if(getCellType() ==1 ){
			return this;
		}else if(getChildren().size() >0){
			return getChildren().get(0).getFirstCellBu();
		}
		return null;
	}

	@Override
	public String toString() {
		return "CellInfoEntity{" +
				"id=" + id +
				", title='" + title + '\'' +
				", viewstyle=" + viewstyle +
				", iconDrawable=" + iconDrawable +
				", partent=" + partent +
				", children=" + children +
				", iconPath='" + iconPath + '\'' +
				", cellType=" + cellType +
				", iconInfo=" + iconInfo +
				'}';
	}

	public int getModuleLevel() {
		return moduleLevel;
	}

	public void setModuleLevel(int moduleLevel) {
		this.moduleLevel = moduleLevel;
	}
}
