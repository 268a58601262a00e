/*
 * Four priority levels chained from 0, so LOW < MEDIUM < HIGH < URGENT (0 to 3) and levels compare
 * numerically.
 */
package com.sk.constants;

public final class SK_PDU_PRIORITY {
	public static final int	SK_PDU_LOW = (0);
	public static final int	SK_PDU_MEDIUM = (SK_PDU_LOW + 1);
	public static final int	SK_PDU_HIGH = (SK_PDU_MEDIUM + 1);
	public static final int	SK_PDU_URGENT = (SK_PDU_HIGH + 1);
}
