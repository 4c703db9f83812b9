package unnamed;

public final class TextMode {
	/** Per-mode characters matched as the second of the last two characters in the secondary table. */
	private static final String[] firstChars;
	/** Per-mode characters matched as the second of the last two characters in the primary table. */
	private static final String[] secondChars;

	/** The current mode. Only 1 and 2 enable the replacement; anything else leaves text unchanged. */
	public static int mode;
	
	/** Length of the last transformed string; a string of the same length is not transformed again. */
	private static int lastLength;

	static {
		String[] first = new String[2];
		char[] first0 = new char[4 + 1];
		first0[4] ^= 0x7b84;
		first[0] = StringDecoder.decode(first0, 16962 << 16 | 0x39a8);
		char[] first1 = new char[3 + 1];
		first1[3] ^= 0x3a66;
		first[1] = StringDecoder.decode(first1, 7427 << 16 | 0x60d1);
		firstChars = first;
		String[] second = new String[2];
		char[] second0 = new char[4 + 1];
		second0[4] ^= 0x3892;
		second[0] = StringDecoder.decode(second0, 23558 << 16 | 0x1912);
		char[] second1 = new char[3 + 1];
		second1[3] ^= 0x2f32;
		second[1] = StringDecoder.decode(second1, 18206 << 16 | 0x2b3f);
		secondChars = second;
		lastLength = 0;
		String stored = MathUtil.readRecord(Resources.keys[0]);
		if (stored != null) {
			try {
				mode = Integer.parseInt(stored);
			} catch (NumberFormatException e) {
				mode = 0;
				GameDataStore.deleteStore(Resources.keys[0]);
			}
		} else {
			mode = 0;
		}
	}
	/** Sets the mode and stores it in the settings. */
	public static void setMode(int value) {
		mode = value;
		MathUtil.saveString(Resources.keys[0], Integer.toString(value));
	}
	/**
	 * Replaces the last two characters of the text by a single character when they match one of the tables.
	 * @param text the text
	 * @return the replaced text, or the text itself when nothing matches
	 */
	public static String transform(String text) {
		if (mode == 1 || mode == 2) {
			if (text.length() >= 2 && lastLength != text.length()) {
				lastLength = text.length();
				
				// the last two characters are matched against the tables
				String lastTwo = text.substring(text.length() - 2, text.length());
				
				for (int i = 0; ; i++) {
					char[] limit = new char[18 + 1];
					limit[18] ^= 0x6fee;
					if (i >= StringDecoder.decode(limit, 31982 << 16 | 0x458a).length()) {
						break;
					}
					StringBuffer replacement = new StringBuffer();
					StringBuffer pair = new StringBuffer();
					// test the primary table first
					char[] primaryLimit = new char[4 + 1];
					primaryLimit[4] ^= 0x1ad;
					if (i < StringDecoder.decode(primaryLimit, 10643 << 16 | 0x5411).length()) {
						char[] primaryChars = new char[9 + 1];
						primaryChars[9] ^= 0x7579;
						pair.append(StringDecoder.decode(primaryChars, 1337 << 16 | 0x17f8).charAt(i));
						pair.append(secondChars[mode-1].charAt(i));
						if (lastTwo.equals(pair.toString())) {
							char[] replacements = new char[11 + 1];
							replacements[11] ^= 0x268e;
							replacement.append(StringDecoder.decode(replacements, 8349 << 16 | 0x2cfe).charAt(i));
							return text.substring(0, text.length() - 2) + replacement.toString();
						}
					}
					
					// test secondary mapping if no match on primary table
					for (int j = 0; j < firstChars[mode-1].length(); j++) {
						pair = new StringBuffer();
						char[] secondaryChars = new char[20 + 1];
						secondaryChars[20] ^= 0x51f8;
						pair.append(StringDecoder.decode(secondaryChars, 32145 << 16 | 0x4d6d).charAt(i));
						pair.append(firstChars[mode-1].charAt(j));
						if (lastTwo.equals(pair.toString())) {
							char[] replacements = new char[31 + 1];
							replacements[31] ^= 0xfb6;
							replacement.append(StringDecoder.decode(replacements, 27636 << 16 | 0x6650).charAt((firstChars[mode-1].length() * i) + j));
							return text.substring(0, text.length() - 2) + replacement.toString();
						}
					}
				}
			}
		}
		
		return text;
	}
}
