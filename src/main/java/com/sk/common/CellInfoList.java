/*
 * Keeps top-level cell entities in insertion order: ids records the order and cellBUs maps each id
 * to its entity. Index lookups go through ids; id lookups try the map first, then search every
 * stored tree.
 */
package com.sk.common;

import java.util.ArrayList;
import java.util.HashMap;

public class CellInfoList {
	/**
	 * addObject appends even a repeated id while the map keeps only the last entity, so getSize
	 * and index lookups count the repeat.
	 */
	private ArrayList<Integer> ids;
	private HashMap<Integer, CellInfoEntity> cellBUs;

	public CellInfoList() {
		ids = new ArrayList<Integer>();
		cellBUs = new HashMap<Integer, CellInfoEntity>();
	}

	public void removeAll(){
		ids.clear();
		cellBUs.clear();
	}

	public void addObject(int id,CellInfoEntity object){
		ids.add(id);
		cellBUs.put(id, object);
	}

	/**
	 * Falls back to a depth-first search of each stored entity; HashMap order is unspecified, so
	 * when an id sits in two trees either may be returned.
	 */
	public CellInfoEntity getObjectById(int id){
		if(cellBUs.containsKey(id)){
			return cellBUs.get(id);
		}else{
			for(CellInfoEntity entity:cellBUs.values()){
				if(entity.getId()==id){
					return entity;
				}else{
					entity = entity.getChildByID(id);
					if(entity!=null){
						return entity;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns an empty string, not null, for an unknown id; getChildrenById returns null instead.
	 */
	public String getTitleById(int id){
		String title = "";
		CellInfoEntity subsubCell = getObjectById(id);
		if (subsubCell != null) {
			title = subsubCell.getTitle();
		}
		return title;
	}

	public ArrayList<CellInfoEntity> getChildrenById(int id){
		ArrayList<CellInfoEntity> children = null;
		CellInfoEntity subsubCell = getObjectById(id);
		if (subsubCell != null) {
			children= subsubCell.getChildren();
		}
		return children;
	}

	public CellInfoEntity getObjectByIndex(int index){
		// An index outside ids throws IndexOutOfBoundsException; only getIDByIndex checks the
		// upper bound, returning -1 for index >= size.
		Integer id = ids.get(index);
		if(cellBUs.containsKey(id)){
			return cellBUs.get(id);
		}else{
			return null;
		}
	}

	public String getTitleByIndex(int index){
		String title = "";
		CellInfoEntity subsubCell = getObjectByIndex(index);
		if (subsubCell != null) {
			title = subsubCell.getTitle();
		}
		return title;
	}

	public String getIconPathByIndex(int index){
		String iconPath= "";
		CellInfoEntity subsubCell = getObjectByIndex(index);
		if (subsubCell != null) {
			iconPath = subsubCell.getIconPath();
		}
		return iconPath;
	}

	public int getSize(){
		return ids.size();
	}

	public Integer getIDByIndex(int index){
		if(index>=ids.size()){
			return -1;
		}
		return ids.get(index);
	}

	public int getChildrenSizeByIndex(int index){
		int size = 0;
		CellInfoEntity subsubCell = getObjectByIndex(index);
		if (subsubCell != null) {
			size = subsubCell.getChildren().size();
		}
		return size;
	}

	/**
	 * Both getters return the live collections, so changes through them bypass addObject.
	 */
	public ArrayList<Integer> getIds() {
		return ids;
	}

	public HashMap<Integer, CellInfoEntity> getCellBUs() {
		return cellBUs;
	}

	@Override
	public String toString() {
		// Lists each top-level title with only its direct children.
		StringBuffer str = new StringBuffer();
		for(int i=0;i<ids.size();i++){
			Integer id = ids.get(i);
			CellInfoEntity info = cellBUs.get(id);
			str.append(info.getTitle()).append(":{");
			ArrayList<CellInfoEntity> children = info.getChildren();
			for(int j=0;j<children.size();j++){
				CellInfoEntity childrenEntity = children.get(j);
				str.append("title=").append(childrenEntity.getTitle())
						.append(", id=").append(childrenEntity.getId())
						.append(", viewstyle=").append(childrenEntity.getViewstyle()).append("|;");
			}
			str.append("};");
		}
		return str.toString();
	}
}
