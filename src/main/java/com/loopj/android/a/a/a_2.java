/*
 * Throws an AssertionError carrying the given message when a check is false.
 */
package com.loopj.android.a.a;

final class a_2
{
	public static void a(boolean expression, String format)
	{
		if (!expression)
		{
			throw new AssertionError(format);
		}
	}
}
