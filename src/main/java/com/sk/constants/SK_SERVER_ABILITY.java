/*
 * Server ability flags, each a single bit so several combine with | and are tested with &; for
 * example SQLSERVER | ZIP is 4 | 32 = 36, and NULL is 0 with no bit set.
 */
package com.sk.constants;

public final class SK_SERVER_ABILITY {
	public static final int	SK_SERVER_ABILITY_NULL = 0;
	public static final int	SK_SERVER_ABILITY_7ZIP = (1<<0);
	public static final int	SK_SERVER_ABILITY_ORGEX = (1<<1);
	public static final int	SK_SERVER_ABILITY_SQLSERVER = (1<<2);
	public static final int	SK_SERVER_ABILITY_ORACLE = (1<<3);
	/**
	 * No constant here uses bit 4 (value 16); ZIP is bit 5.
	 */
	public static final int	SK_SERVER_ABILITY_ZIP = (1<<5);
	public static final int	SK_SERVER_ABILITY_LOGINEX = (1<<6);
	public static final int	SK_SERVER_ABILITY_COMMITEX = (1<<7);
	public static final int	SK_SERVER_ABILITY_DBSYNC = (1<<9);
	/**
	 * SCHEDULED_DBFUNC is bit 8 (256), declared after DBSYNC at bit 9.
	 */
	public static final int SK_SERVER_ABILITY_SCHEDULED_DBFUNC = (1<<8);
	public static final int SK_SERVER_ABILITY_GROUP_COMBO = (1<<10);
	public static final int SK_SERVER_ABILITY_GROUP_COMBO_EX = (1<<11);
	public static final int SK_SERVER_ABILITY_IMP_EXP_DESIGN_EX_RESET_PASSWD = (1<<12);
}
