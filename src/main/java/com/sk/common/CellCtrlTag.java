/*
 * Carries a control's extra data: its type, a parent table ID, a grid row ID, and its height and y
 * position before scaling, each starting at -1. CopyData copies all five fields from another tag,
 * which lets the copy constructor and CellCtrl.setoCellTag duplicate a tag without sharing it.
 */
package com.sk.common;

/*
 *  单个控件的附加数据类
 */
public class CellCtrlTag implements Cloneable {


    /*
     * 树控件Tag的数据类型
     */
    private int nCtrlType = -1;

    /*
     * 树控件的父表ID
     */
    private int nGridTableID = -1;

    /*
     * cont类型控件(主网格，子网格)的行ID(实际是伪行ID)
     */
    private int nGridRowID = -1;

    /**
     * 缩放比例操作前的控件高度
     */
    private int originHeight = -1;

    /**
     * 缩放比例操作前的控件y坐标
     */
    private int originY = -1;

    public CellCtrlTag(int nCtrlType){
        this.nCtrlType = nCtrlType;
    }

    public CellCtrlTag(CellCtrlTag oTag) {
        this.CopyData(oTag);
    }

    public int getnCtrlType() {
        return nCtrlType;
    }

    public void setnCtrlType(int nCtrlType) {
        this.nCtrlType = nCtrlType;
    }

    public int getnGridTableID() {
        return nGridTableID;
    }

    public void setnGridTableID(int nGridTableID) {
        this.nGridTableID = nGridTableID;
    }

    public int getnGridRowID() {
        return nGridRowID;
    }

    public void setnGridRowID(int nGridRowID) {
        this.nGridRowID = nGridRowID;
    }

    public void CopyData(CellCtrlTag tag) {
        // A null source throws NullPointerException before any field changes.
        this.nCtrlType = tag.nCtrlType;
        this.nGridTableID = tag.nGridTableID;
        this.nGridRowID = tag.nGridRowID;
        this.originY = tag.originY;
        this.originHeight = tag.originHeight;
    }
    public int getOriginHeight() {
        return originHeight;
    }

    public CellCtrlTag setOriginHeight(int originHeight) {
        // Returns this so the origin setters can be chained, for example
        // tag.setOriginHeight(40).setOriginY(12).
        this.originHeight = originHeight;
        return this;
    }

    public int getOriginY() {
        return originY;
    }

    public CellCtrlTag setOriginY(int originY) {
        this.originY = originY;
        return this;
    }

}
