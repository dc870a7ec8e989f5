/*
 * Encrypts strings to uppercase hex and back with AES in CBC mode with PKCS5 padding, under a
 * 128-bit key derived from a seed string by PBKDF2. The public encrypt derives the key, puts a
 * fresh random IV in front of the ciphertext and hex-encodes the whole. The public decrypt
 * hex-decodes, takes the first block as the IV and decrypts the rest. A round trip works only when
 * both calls get the same seed.
 */
package com.obsatix.mobile.shandianyue.util;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	/**
	 * A fixed salt keeps key derivation deterministic, so any later call with the same seed
	 * rebuilds the same key. getBytes here and below uses the platform default charset.
	 */
	private static final byte[] KEY_SALT = "AesCrypto".getBytes();

	/**
	 * Output length is twice the IV plus the padded ciphertext: 5 bytes of cleartext give a
	 * 16-byte IV and 16 bytes of ciphertext, so 32 bytes and 64 hex chars.
	 */
	public static String encrypt(String seed, String cleartext) throws Exception{
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[] result = encrypt(rawKey, cleartext.getBytes());
		return bytesToHex(result);
	}
	
	
	/**
	 * A wrong seed or altered text makes doFinal throw, or rarely return wrong bytes.
	 */
	public static String decrypt(String seed, String encrypted) throws Exception{
		byte[] rawKey = getRawKey(seed.getBytes());
		byte[]result = decrypt(rawKey, hexToBytes(encrypted));
		return new String(result);
	}
	
	

	/**
	 * The key is derived from the seed with PBKDF2, so the same seed yields the same 128-bit key
	 * on every platform and decrypt reverses encrypt.
	 */
	private static byte[] getRawKey(byte[]seed) throws Exception{
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		PBEKeySpec keySpec = new PBEKeySpec(new String(seed).toCharArray(), KEY_SALT, 10000, 128);
		byte[] rawKey = keyFactory.generateSecret(keySpec).getEncoded();
		
		return rawKey;
	}
	
	
	private static byte[] encrypt(byte[] raw, byte[] cleartext) throws Exception{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// A random IV of one block leads the result, where decrypt reads it back.
		byte[] ivBytes = new byte[cipher.getBlockSize()];
		new SecureRandom().nextBytes(ivBytes);
		IvParameterSpec iv = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(cleartext);
		byte[] result = Arrays.copyOf(ivBytes, ivBytes.length + encrypted.length);
		System.arraycopy(encrypted, 0, result, ivBytes.length, encrypted.length);
		return result;
	}
	
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception{
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Input shorter than one block makes this constructor throw before any decryption.
		IvParameterSpec iv = new IvParameterSpec(encrypted, 0, cipher.getBlockSize());
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] decrypted = cipher.doFinal(encrypted, cipher.getBlockSize(), encrypted.length - cipher.getBlockSize());
		return decrypted;
	}
	
	/**
	 * An odd-length string drops its last char, and a non-hex pair throws NumberFormatException.
	 * "FF" parses to 255, which the cast turns into byte -1.
	 */
	private static byte[] hexToBytes(String str){
		int len = str.length()/2;
		byte[] buffer = new byte[len];
		for(int i=0;i<len;i++){
			buffer[i] = (byte)Integer.parseInt(str.substring(i*2, i*2+2), 16);
		}
		return buffer;
	}
	
	
	private static String bytesToHex(byte[] bytes){
		if(bytes == null){
			return "";
		}else{
			final String HEX = "0123456789ABCDEF";
			StringBuffer sb = new StringBuffer(bytes.length*2);
			for(int i=0; i<bytes.length;i++){
				// Masking after the shift strips sign extension, so byte -1 gives "FF" and not an
				// out-of-range index.
				sb.append(HEX.charAt((bytes[i]>>4)&0x0f)).append(HEX.charAt(bytes[i]&0x0f));
			}
			return sb.toString();
		}
	}
}
