/*
 * Turns bytes into lowercase hex, two characters per byte; null or empty input gives null. For
 * example, {0x0F, (byte) 0xA0} gives "0fa0".
 */
package com.transsion.gamecore.util;

public final class HexEncoder {
	private static final String HEX = "0123456789abcdef";

	public static String toHex(byte[] raw) {
		if (raw == null || raw.length == 0)
            return null;
		StringBuilder hex = new StringBuilder();
		for (byte aRaw : raw) {
			int i = (aRaw & 0xF0) >> 4;// 取高4位
			hex.append(HEX.charAt(i));// 取HEX配置中第i位
			i = aRaw & 0x000F;// 取低4位
			hex.append(HEX.charAt(i));// 取HEX配置中第i位
		}
		return hex.toString();
	}

}
