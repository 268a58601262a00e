/*
 * Models one node of a tree of departments and users. Each node keeps a parent link and a child
 * list, and the root is the node with no parent. Level, collapsed state and ancestry are found by
 * walking parent links upward recursively. The typed constructors choose a department or user icon
 * from the node type. A Parcel carries only text, value, type and tid, so a node rebuilt from a
 * Parcel has no parent, no children, icon -1 and default check and expand flags.
 */
package com.sk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nim.uikit.R;

import java.util.ArrayList;
import java.util.List;

//树形节点
public class TreeNode implements Parcelable{
	public static final int TYPE_NONE=0;
	public static final int TYPE_USER=1;
	public static final int  TYPE_DEPART=2;
	//////////////////////////////////////////////////////////
	private  int nodeType=TYPE_NONE;
	//// Text of the node
	private String text;
	//// id of the node
	private String value;
	private String tid;
	/// Child nodes of the node
	private List<TreeNode> children=new ArrayList<TreeNode>();
	// Parent node of the node
	private TreeNode parent;
	// Icon resource id
	private int icon=-1;
	
	private boolean isChecked = false;
	private boolean isExpanded = true;
	private boolean hasCheckBox = true;
	
	public TreeNode(){
	}
	/**
	 * This constructor takes value then text, while the four-argument one takes text then value;
	 * swapping the arguments silently swaps id and label.
	 */
	public TreeNode(String value,String text,int nodeType){
		this.value = value;
		this.text = text;
		this.nodeType=nodeType;
		// TYPE_NONE, or any other number, leaves icon at -1.
		if(nodeType==TreeNode.TYPE_DEPART){
			setIcon(R.drawable.nim_avatar_group);
		}else if(nodeType==TreeNode.TYPE_USER){
			setIcon(R.drawable.user_64px);
		}
	}
	public TreeNode(String text,String value,int nodeType,String tid){
		this.text = text;
		this.value = value;
		this.nodeType=nodeType;
		this.tid=tid;
		if(nodeType==TreeNode.TYPE_DEPART){
			setIcon(R.drawable.nim_avatar_group);
		}else if(nodeType==TreeNode.TYPE_USER){
			setIcon(R.drawable.user_64px);
		}
	}
	
	/**
	 * setParent does not add this node to the parent's children, and add does not set the child's
	 * parent, so callers must set both links to keep them consistent.
	 */
	public void setParent(TreeNode parent){
		this.parent = parent;
	}
	public TreeNode getParent(){
		return parent;
	}
	
	public void setText(String text){
		this.text = text;
	}
	public String getText(){
		return text;
	}
	
	public void setValue(String value){
		this.value = value;
	}
	public String getValue(){
		return value;
	}
	
	public int getNodeType(){
		return nodeType;
	}
	public void setNodeType(int nodeType){
		this.nodeType=nodeType; 
	}
	
	public void setIcon(int iconId){
		this.icon = iconId;
	}
	public int getIcon(){
		return icon;
	}
	
	public void setTid(String tid){
		this.tid = tid;
	}
	public String getTid(){
		return tid;
	}
		
	public boolean isRoot(){
		return parent == null;
	}
	
	public List<TreeNode> getChildren(){
		return children;
	}
	/**
	 * Duplicates are detected with equals, which TreeNode does not override, so the same object is
	 * skipped but an equal copy is still added.
	 */
	public void add(TreeNode node){
		if(!children.contains(node)){
			children.add(node);
		}
	}

	public void clear(){
		children.clear();
	}
	
	public void remove(TreeNode node){
		if(children.contains(node)){
			children.remove(node);
		}
	}

	/**
	 * This removes by index; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void remove(int location){
		children.remove(location);
	}
	
	public int getLevel(){
		// Example: a root is level 0, its child level 1 and a grandchild level 2; the recursion
		// goes one call deep per level.
		return parent == null ? 0 : parent.getLevel() + 1;		
	}
	
	//设置是否选中
	public void setChecked(boolean checked){
		isChecked = checked;
	}	
	//返回状态：是否选中
	public boolean isChecked(){
		return isChecked;
	}	
	//设置显示的时候是否需要CheckBox
	public void setCheckBox(boolean is){
		hasCheckBox = is;
	}
	//返回状态：显示的时候是否需要CheckBox
	public boolean hasCheckBox(){
		return hasCheckBox;
	}
	
	public boolean isLeaf(){
		return children.size() < 1;
	}
	
	
	
	public boolean isExpanded(){
		return isExpanded;
	}
	
	public void setExpanded(boolean isExpanded){
		this.isExpanded = isExpanded;
	}
	
	public boolean isParentCollapsed(){
		// A root returns true when it is collapsed itself. Any other node returns true when any
		// ancestor is collapsed, and its own flag is ignored. Example: root expanded and child
		// collapsed gives true for the grandchild and false for the child.
		return parent == null ? !isExpanded : !parent.isExpanded() || parent.isParentCollapsed();
	}
	
	public boolean isParent(TreeNode parentNode){
		// It walks up from the direct parent, comparing with equals, and a node never counts as
		// its own parent. Once a parent exists, parentNode must be non-null or the equals call
		// throws.
		return parent == null ? false : parentNode.equals(parent) ? true : parent.isParent(parentNode);
	}
	  /*
	 * 实现 Parcelable 接口必须实现的方法
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Fields are read in the same order writeToParcel writes them (text, value, nodeType, tid);
	 * changing one order without the other mixes the fields up.
	 */
	public TreeNode(Parcel in ){
		text = in.readString();
		value = in.readString();
		nodeType=in.readInt();
		tid=in.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(value);
		dest.writeInt(nodeType);
		dest.writeString(tid);
		
	}
	 
	/**
	 * The Parcelable contract requires this creator, which Android uses to rebuild nodes and node
	 * arrays.
	 */
	public static final Parcelable.Creator<TreeNode> CREATOR=new Parcelable.Creator<TreeNode>() {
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
