package com.sk.ui.adapter;

/**
 * Pairs a subtitle with an image id.
 */
public class ListViewType {
	private String subtitlename;
	private int imageId;
	public ListViewType(String subtitlename,int imageId) {
		this.subtitlename=subtitlename;
		this.imageId=imageId;
	}
	public String getSubtitlename() {
		return subtitlename;
	}
	public int getImageId() {
		return imageId;
	}
}
