/*
 * Stores one module or folder entry as a plain data object. The string constants name the
 * attribute keys for module and icon data. The public fields hold the entry's id, name and parent
 * id, plus three icon sizes. Each size has a library flag, a path, an extension tag and an
 * optional decoded Bitmap. toString joins the id, name and the small, normal and big icon paths
 * and extensions into one line.
 */
package com.sk.common;

import android.graphics.Bitmap;

//应用程序中每个模块或文件夹要作为对象存在
public class SKObject {

	public static final String	ICON_FROM_LIBRARY = "from_library";//android默认资源库中的图标	
	public static final String	ICON_PATH = "path";//图标的local/remote文件路径
	public static final String	ICON_EXT = "ext";//图标的扩展标识以指示图标是否更新
	/**
	 * The size codes are ICON_NORMAL 0, ICON_SMALL 1 and ICON_BIG 2, so the numbers do not run in
	 * size order.
	 */
	public static final int		ICON_SMALL = 1;
	public static final int		ICON_NORMAL = 0;
	public static final int		ICON_BIG = 2;
	public static final String	ICON_TYPE = "type";//图标类型
	
	
///////////////////////////////////////////
//-----------------Module------------------
	public static final String	MODULE_ICONS = "icon";
	public static final String	MODULE_NAME = "name";	
	public static final String	MODULE_SUBMODULES = "submodules";
	
	//子菜单若非空，则此属性值必存在
	public static final String	MODULE_ID = "id";
	public static final String	SUP_MODULE_ID = "sup_moduleid";//一级菜单时，此属性值为/
///////////////////////////////////////////

	public boolean isModule;
	
	/**
	 * id and parentID start as empty strings, so toString prints "" for an unset id; name has no
	 * default and prints as "null" until set.
	 */
	public String id = "";
	public String name;
	public String parentID = "";
	
	public boolean hasIcon;
	
	public boolean isBigLibraryIcon = false;
	public boolean isSmallLibraryIcon = false;
	public boolean isNormalLibraryIcon = false;
	
	
	public String bigIconPath;
	public String bigIconExt;
	public Bitmap bigIconBitmap = null;
	
	
	public String smallIconPath;
	public String smallIconExt;
	public Bitmap smallIconBitmap = null;
	
	public String normalIconPath;
	public String normalIconExt;
	public Bitmap normalIconBitmap = null;
	
	
	public boolean hasSubModules;
	
	public String toString(){
		StringBuffer s = new StringBuffer();
		s.append(this.id); s.append("; ");
		s.append(this.name); s.append("; ");
		s.append("icons: ");	
		s.append(" ");
		// Each icon group runs straight into the next label with no separator, e.g. small
		// extension "v1" followed by "normal- " prints as "v1normal- ".
		s.append("small- "); s.append(this.smallIconPath); s.append("; "); s.append(this.smallIconExt);
		s.append("normal- "); s.append(this.normalIconPath); s.append("; "); s.append(this.normalIconExt);
		s.append("big- "); s.append(this.bigIconPath); s.append("; "); s.append(this.bigIconExt);
		return s.toString();
	}
	
}
