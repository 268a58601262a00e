/*
 * Integer codes for a data kind: -1 undefined, 0 object, 1 string, 2 integer, 3 image.
 */
package com.sk.common;

public class CommonDataType {

	public static final int DATA_TYPE_UNDEFINE = -1;
	/**
	 * Object类型
	 */
	public static final int DATA_TYPE_OBJECT = 0;
	/**
	 * String类型
	 */
	public static final int DATA_TYPE_STRING = 1;
	/**
	 * Integer类型
	 */
	public static final int DATA_TYPE_INTERGER = 2;
	/**
	 * 图片类型
	 */
	public static final int DATA_TYPE_IMG = 3;

}
