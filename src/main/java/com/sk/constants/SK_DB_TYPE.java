/*
 * Byte codes for three databases: MySQL 0, SQL Server 1 and Oracle 2.
 */
package com.sk.constants;

public final class SK_DB_TYPE
{
	public static final byte SK_MYSQL		= 0x00;
	public static final byte SK_SQLSERVER   = 0x01;
	public static final byte SK_ORACLE		= 0x02;
}
