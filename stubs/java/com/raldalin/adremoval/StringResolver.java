// Stand-in for the SDK's hidden string table: the strings are not decoded here, so each id comes
// back as its own number in text.
package com.raldalin.adremoval;

public final class StringResolver {
	public static String resolve(int id) {
		return String.valueOf(id);
	}
}
