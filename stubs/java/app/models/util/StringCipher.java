// Stand-in for the app's string cipher: hidden values are not decoded here, so the text comes back
// as given.
package app.models.util;

public final class StringCipher {
	public static String decrypt(String key, String text) {
		return text;
	}
}
