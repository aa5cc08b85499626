/*
 * Hashes strings to hex with MD5 or SHA-1 and turns an MD5 into a three-level directory path,
 * while hex2byte and UniteBytes turn 16 hex characters back into 8 bytes.
 */
package com.alvovik.account.util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityLib {

	/**
	 * Hashes the bytes in the platform default charset and lowercases the hex, whereas
	 * EncryptToSHA keeps byte2hex's uppercase.
	 */
	public static String EncryptToMD5(String str) {
		MessageDigest md5 = null;
		byte[] btInput = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			btInput = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String MD5res = byte2hex(btInput).toLowerCase();
		return MD5res;
	}

	public static String EncryptToSHA(String str) {
		MessageDigest sha = null;
		byte[] btInput = null;
		try {
			sha = MessageDigest.getInstance("SHA-1");
			sha.update(str.getBytes());
			btInput = sha.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String SHAres = byte2hex(btInput);
		return SHAres;
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as ff, and
			// byte 10 prints as a and is padded to 0a.
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}

	// HEX字符串转byte
	public byte[] hex2byte(String inHex) {
		byte[] result;
		String inStr;
		inStr = inHex;
		byte[] arrBytes = inStr.getBytes();

		// The result is fixed at 8 bytes taken from the first 16 characters, and shorter input
		// throws an index error.
		result = new byte[8];
		for (int i = 0; i < 8; i++) {
			result[i] = (byte) (UniteBytes(arrBytes[i * 2], arrBytes[i * 2 + 1]));
		}
		return result;
	}
	public static byte UniteBytes(byte src0, byte src1) {
		// Each character is decoded as one hex digit and the first is shifted into the high
		// nibble, so '1' and 'f' give 0x10 ^ 0x0F = 0x1F.
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 }))
				.byteValue();
		byte ret = (byte) (_b0 ^ _b1);
		return ret;
	}
	   ///根据path,直接获取md5编码节点
    public static String getUpyunNode(String path) {
         String     node = "";
         node = EncryptToMD5(path);
        int remain = node.length();
         // Builds one directory level from each pair of the last six hex digits, so a hash ending
         // a1b2c3 gives /A1/B2/C3/ when the separator is /.
         node =  File.separator+ node.substring(remain - 6, remain - 4) +File.separator + node.substring(remain - 4, remain - 2)
                   +File.separator + node.substring(remain - 2, remain) +File.separator;
       
         node=node.toUpperCase();
         return node;
  }

}
