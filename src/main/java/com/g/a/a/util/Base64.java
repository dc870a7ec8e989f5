/*
 * Encodes bytes or strings as standard Base64 with '=' padding, using a 64-character table that
 * the static block fills with A–Z, a–z, 0–9, '+' and '/'. The same block fills a 128-entry reverse
 * table, and a private helper XORs each character with a key chosen by its position modulo five.
 */
package com.g.a.a.util;

public final class Base64
{
	private static final char[] ENCODE_TABLE = new char[64];

	private static final byte[] DECODE_TABLE = new byte[128];

	/**
	 * 按位置循环异或还原字符串
	 */
	private static String xorDecode(final String value)
	{
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars);
	}

	public static String encode(final String string)
	{
		// getBytes with no argument uses the platform default charset.
		return new String(encode(string.getBytes()));
	}

	public static char[] encode(byte[] buffer)
	{
		int bufLen = buffer.length;
		// outbufLen counts the significant characters, ceil(4n/3), and slots past it become '=';
		// for 1 byte it is 2, so the last two of four chars are '=', and for 2 bytes it is 3.
		int outbufLen = (((bufLen * 4) + 2) / 3);
		char[] outbuf = new char[((bufLen + 2) / 3) * 4];
		int offset = 0;
		int out = 0;
		int end = bufLen + offset;
		
		while (offset < end) 
		{
			int i0 = buffer[offset++] & 0xFF;
			// Missing trailing bytes read as 0, so a short final group still yields four indexes.
			int i1 = offset < end ? (buffer[offset++] & 0xFF) : 0;
			int i2 = offset < end ? (buffer[offset++] & 0xFF) : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0x0F) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3F;
			outbuf[out++] = ENCODE_TABLE[o0];
			outbuf[out++] = ENCODE_TABLE[o1];
			outbuf[out] = out < outbufLen ? ENCODE_TABLE[o2] : '=';
			out++;
			outbuf[out] = out < outbufLen ? ENCODE_TABLE[o3] : '=';
			out++;
		}
		
		return outbuf;
	}

	static
	{
		int i = 0;

		for (char c = 'A'; c <= 'Z'; c = (char) (c + 1), i++)
		{
			ENCODE_TABLE[i] = c;
		}

		for (char c = 'a'; c <= 'z'; c = (char) (c + 1), i++)
		{
			ENCODE_TABLE[i] = c;
		}

		for (char c = '0'; c <= '9'; c = (char) (c + 1), i++)
		{
			ENCODE_TABLE[i] = c;
		}

		ENCODE_TABLE[i++] = '+';

		ENCODE_TABLE[i++] = '/';

		for (i = 0; i < DECODE_TABLE.length; i++)
		{
			// -1 marks characters outside the alphabet.
			DECODE_TABLE[i] = -1;
		}
		
		for (i = 0; i < 64; i++)
		{
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}
}
