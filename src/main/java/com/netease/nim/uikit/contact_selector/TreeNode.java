/*
 * Models one node of a selection tree of departments and users, carrying display text, an id, a
 * type, an optional tid and UI flags for check state, expansion and checkbox display. Nodes link
 * upward through a parent reference and downward through a child list, but setParent and add are
 * separate calls, so callers must set both sides themselves. Level, collapse and ancestor checks
 * all walk the parent chain recursively up to the root. Only text, value, type and tid pass
 * through a Parcel, so parent, children, icon and flags come back at their defaults.
 */
package com.netease.nim.uikit.contact_selector;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nim.uikit.R;

import java.util.ArrayList;
import java.util.List;

public class TreeNode implements Parcelable {
    public static final int TYPE_NONE=0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_DEPART = 2;

    // 显示文本
    private String text;
    //部门id或成员id
    private String value;
    // 部门或成员
    private int nodeType = TYPE_NONE;
    // 父节点
    private TreeNode parent;
    //子节点
    private List<TreeNode> children = new ArrayList<TreeNode>();
    /**
     * -1 means no icon; only the type-taking constructors set one, and only for TYPE_DEPART or
     * TYPE_USER, so TYPE_NONE nodes and nodes read from a Parcel keep -1.
     */
    private int icon = -1;  //icon资源ID
    private boolean isChecked = false; // 是否选中
    private boolean isExpanded = true; // 是否展开
    private boolean hasCheckBox = true; // 是否有checkbox
    private String tid;

    public TreeNode(){
    }

    /**
     * Reads in the exact order writeToParcel writes (text, value, type, tid); changing one order
     * without the other swaps fields.
     */
    public TreeNode(Parcel dest) {
        this.text=dest.readString();
        this.value=dest.readString();
        this.nodeType =dest.readInt();
        this.tid=dest.readString();
    }

    /**
     * Takes value before text, the reverse of the four-argument constructor, so mixing them up
     * swaps the id and the label.
     */
    public TreeNode(String value,String text,int type) {
        this.value=value;
        this.text = text;
        this.nodeType =type;
        if(nodeType==TYPE_DEPART){
            this.setIcon(R.drawable.nim_avatar_group);
        }else
        if(nodeType==TYPE_USER){
            this.setIcon(R.drawable.user_64px);
        }
    }
    public TreeNode(String text,String value,int nodeType,String tid) {
        this.text=text;
        this.value=value;
        this.nodeType=nodeType;
        this.tid=tid;
        if(nodeType==TYPE_DEPART){
            this.setIcon(R.drawable.nim_avatar_group);
        }else
        if(nodeType==TYPE_USER){
            this.setIcon(R.drawable.user_64px);
        }
    }

    // 设置父节点
    public void setParent(TreeNode node) {
        // Sets only the upward link; the parent's child list is untouched, so add must also be
        // called on the parent.
        parent = node;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setIcon(int icon){
        this.icon = icon;
    }

    public int getIcon(){
        return icon;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getTid() {
        return tid;
    }
    // 是否根节点
    public boolean isRoot() {
        return parent == null;
    }


    // 获取所有下级节点
    public List<TreeNode> getChildren() {
        // Returns the live list, so additions made through it skip the duplicate check in add.
        return children;
    }

    // 添加下级节点
    public void add(TreeNode node) {
        // contains compares with equals, so a node already in the list is not added a second time.
        if (!children.contains(node)) {
            children.add(node);
        }
    }
    // 清空下级节点
    public void clear(){
        children.clear();
    }

    // 删除某下级节点
    public void remove(TreeNode node) {
        if (children.contains(node)) {
            children.remove(node);
        }
    }

    // 删除某下级节点
    public void remove(int location) {
        // Throws IndexOutOfBoundsException when location is outside 0 to size-1.
        children.remove(location);
    }


    // 获取当前层级
    public int getLevel() {
        // Counts edges up to the root: a root is 0, its child 1, a grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    // 设置是否选中
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    // 是否选中
    public boolean isChecked() {
        return isChecked;
    }

    // 设置是否需要复选框
    public void setCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }
    // 是否需要复选框
    public boolean hasCheckBox() {
        return hasCheckBox;
    }

    // 是否叶子节点
    public boolean isLeaf() {
        // A node with no children counts as a leaf even when its type is TYPE_DEPART.
        return children.size() < 1;
    }
    // 是否展开
    public boolean isExpanded() {
        return isExpanded;
    }
    // 设置是否展开
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
    // 是否在下级阶段，如果上级没展开，下级是不能显示的
    public boolean isParentCollapsed() {
        // 根节点，直接判断自己
        if (parent == null) {
            // A root reports its own state, so a collapsed root makes itself and every descendant
            // report collapsed.
            return !isExpanded;
        }
        //判断父节点的展开状态
        if (!parent.isExpanded()) {
            // Example: root R expanded, child D collapsed, grandchild U; U sees D not expanded and
            // returns true, while D asks R, which has no parent and returns !R.isExpanded, false.
            return true;
        }
        //继续判断父节点的父节点展开状态
        return parent.isParentCollapsed();
    }
    // 是否parent的下级节点
    public boolean isParent(TreeNode parent){
        if(this.parent == null)
            return false;
        // Recurses upward, so this is true when the argument is any ancestor, not only the direct
        // parent; a root always returns false.
        return parent.equals(this.parent)? true: this.parent.isParent(parent);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
        dest.writeInt(nodeType);
        dest.writeString(tid);
    }
    /**
     * Parcelable requires this to rebuild nodes and node arrays from a Parcel.
     */
    public static final Creator<TreeNode>    CREATOR                                  = new
    Creator<TreeNode>() {

        @Override
        public TreeNode createFromParcel(Parcel source) {

            return new TreeNode(source);
        }

        @Override
        public TreeNode[] newArray(int size) {

            return new TreeNode[size];
        }
    };

}
