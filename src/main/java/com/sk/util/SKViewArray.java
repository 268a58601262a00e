/*
 * A single shared store of loaded screens, kept so that going back reuses them instead of
 * rebuilding them. viewMap maps each id to its layout, cellLists holds the cell controls built for
 * that id, and viewIDList keeps the ids in stack order with the newest at index 0. addView must
 * run before addCellList for the same id, because cell lists are stored only for ids already on
 * the stack. removeTopView pops the newest id, drops its entries and passes the id to
 * SKCellBU.JniClearCellBUByCellBUID.
 */
package com.sk.util;

import android.widget.AbsoluteLayout;

import com.cynodex.SKCellBU;
import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 存储已打开的页面信息，以便进行回退操作
 */

public class SKViewArray {
    private static SKViewArray self;
    // 用来存储加载过的screen，以便在回退的时候，不再需要重新加载
    private HashMap<Integer, AbsoluteLayout> viewMap = new HashMap<Integer, AbsoluteLayout>();
    private HashMap<Integer, List<CellCtrl>> cellLists = new HashMap<Integer, List<CellCtrl>>();
    // 用来存储加载过的viewID，以运行viewID的移除
    private ArrayList viewIDList = new ArrayList();


    private SKViewArray() {

    }

    /**
     * 获取单例模式句柄
     *
     * @return 句柄
     */
    public static SKViewArray getInstance() {
        if (self == null) {
            self = new SKViewArray();
        }
        return self;
    }

    /**
     * 增加视图单元列表
     *
     * @param cellBUID 视图ID
     * @param cellList 视图单元列表
     */
    public void addCellList(Integer cellBUID, List<CellCtrl> cellList) {
        SKLogger.i(SKViewArray.class, "addCellList: id=" + cellBUID);
        // An id not yet added through addView is logged as an error and its list is dropped.
        if (viewIDList.contains(cellBUID)) {
            // 将创建好的cellCtrl放到全局数据中
            cellLists.put(cellBUID, cellList);
        } else
            SKLogger.e(SKViewArray.class,
                    "The view list does not contain the cell BU");
    }

    /**
     * 获取视图单元列表
     *
     * @param cellBUID 视图ID
     * @return 视图单元列表
     */
    public List<CellCtrl> getCellList(Integer cellBUID) {
        if (cellLists.containsKey(cellBUID))
            return cellLists.get(cellBUID);
        return null;
    }

    /**
     * 将视图增加到列表中
     *
     * @param id 视图ID
     * @param v  尺寸位置布局
     */
    public void addView(Integer id, AbsoluteLayout v) {
        viewMap.put(id, v);
        // Inserting at index 0 makes the newest view the top. Adding an id that is already present
        // replaces its map entry but pushes it again, which leaves the list longer than the map.
        viewIDList.add(0, id);
    }

    /**
     * 视图ID是否存在
     *
     * @param id 视图ID
     * @return 状态
     */
    public boolean isExist(String id) {
        // The given string is matched against each key's decimal form, so "07" does not match 7.
        for (Integer key : viewMap.keySet()) {
            if (String.valueOf(key).equals(id))
                return true;
        }
        return false;
    }

    /**
     * 获取视图
     *
     * @param id 视图ID
     * @return 视图
     */
    public AbsoluteLayout getView(Integer id) {
        if (viewMap.containsKey(id))
            return viewMap.get(id);
        return null;
    }

    /**
     * 删除视图
     *
     * @param id 视图ID
     */
    public void removeView(Integer id) {
        viewMap.remove(id);
        cellLists.remove(id);
        // Only the first matching id is taken off the stack. Unlike removeTopView, this method
        // does not call SKCellBU.
        for (int i = 0; i < viewIDList.size(); i++) {
            Object tmp = viewIDList.get(i);
            if (tmp.equals(id)) {
                viewIDList.remove(i);
                SKLogger.i(SKViewArray.class, "Remove the view: " + id);
                break;
            }
        }
    }

    /**
     * 返回列表的大小
     *
     * @return 列表大小
     */
    public int getSize() {
        if (viewMap.size() != viewIDList.size())
            SKLogger.e(SKViewArray.class, "getSize Error data!!");
        return viewMap.size();
    }

    /**
     * 获取顶层视图
     *
     * @return 顶层视图
     */
    public String getTopViewID() {
        if (viewIDList.size() > 0) {
            return String.valueOf(viewIDList.get(0));
        }
        return null;
    }

    /**
     * 删除顶层视图
     */
    public void removeTopView() {
        // An empty stack makes get(0) throw IndexOutOfBoundsException, so callers should check
        // getSize or getTopViewID first.
        Integer removedID = (Integer) viewIDList.get(0);

        viewIDList.remove(0);
        viewMap.remove(removedID);
        cellLists.remove(removedID);

        SKCellBU.JniClearCellBUByCellBUID(removedID);
    }
}
