package com.obsatix.mobile.shandianyue.util;

import android.os.Build;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/**
	 * Encrypts the text under a key derived from the seed and returns it as uppercase hex. Both
	 * directions use the platform default charset for string bytes.
	 */
	public static String encrypt(String seed, String cleartext) throws Exception{
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] result = encrypt(rawKey, cleartext.getBytes());
		return bytesToHex(result);
	}
	
	
	public static String decrypt(String seed, String encrypted) throws Exception{
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[]result = decrypt(rawKey, hexToBytes(encrypted));
		return new String(result);
	}
	
	

	/**
	 * The key comes from a SHA1PRNG seeded only with the seed, so the same seed has to yield the
	 * same 128-bit key for decrypt to reverse encrypt. It depends on the provider producing
	 * deterministic output; on API 17 and above the "Crypto" provider is requested by name.
	 */
	private static byte[] getRawKey(byte[]seed) throws Exception{
		KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		if (Build.VERSION.SDK_INT >= 17) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		
		sr.setSeed(seed);
		keyGenerator.init(128, sr);
		SecretKey secretKey = keyGenerator.generateKey();
		byte[] rawKey = secretKey.getEncoded();
		
		return rawKey;
	}
	
	
	private static byte[] encrypt(byte[] raw, byte[] cleartext) throws Exception{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		// The IV is all zero bytes and one block long, and decrypt must build the identical IV.
		byte[] nullIVBytes = new byte[cipher.getBlockSize()];
		IvParameterSpec iv = new IvParameterSpec(nullIVBytes);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(cleartext);
		return encrypted;
	}
	
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		byte[] nullIVBytes = new byte[cipher.getBlockSize()];
		IvParameterSpec iv = new IvParameterSpec(nullIVBytes);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	/**
	 * Every two characters are parsed as one byte. An odd trailing character is ignored, and a
	 * non-hex pair throws NumberFormatException.
	 */
	private static byte[] hexToBytes(String str){
		int len = str.length()/2;
		byte[] buffer = new byte[len];
		for(int i=0;i<len;i++){
			buffer[i] = (byte)Integer.parseInt(str.substring(i*2, i*2+2), 16);
		}
		return buffer;
	}
	
	
	/**
	 * Null input yields an empty string. Each byte becomes two uppercase hex digits.
	 */
	private static String bytesToHex(byte[] bytes){
		if(bytes == null){
			return "";
		}else{
			final String HEX = "0123456789ABCDEF";
			StringBuffer sb = new StringBuffer(bytes.length*2);
			for(int i=0; i<bytes.length;i++){
				sb.append(HEX.charAt((bytes[i]>>4)&0x0f)).append(HEX.charAt(bytes[i]&0x0f));
			}
			return sb.toString();
		}
	}
}
