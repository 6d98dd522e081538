package lib.common.text.util;

public class TextHelper {
	/**
	 * A StringBuilder that starts with text.
	 */
	public static StringBuilder newBuilder(String text) {
		return new StringBuilder(text);
	}
}
