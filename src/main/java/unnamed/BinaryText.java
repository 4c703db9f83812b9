package unnamed;

import java.util.Vector;

/**
 * Decodes binary-encoded strings back into readable text.
 * Usage: BinaryText.getFirstText(), BinaryText.getSecondText()
 */
public final class BinaryText {

    /**
     * Returns the first encoded binary string decoded to text.
     * 
     * @return The first decoded text string
     */
    public static String getFirstText() {
        char[] encoded = new char[23 + 1];
        encoded[23] ^= 0x1fc7;
        return decodeBinary(StringDecoder.decode(
                encoded, 2523 << 16 | 0x18e9
        ));
    }

    /**
     * Returns the second encoded binary string decoded to text.
     * 
     * @return The second decoded text string
     */
    public static String getSecondText() {
        char[] encoded = new char[5 + 1];
        encoded[5] ^= 0x2a45;
        return decodeBinary(StringDecoder.decode(
                encoded, 23182 << 16 | 0x24cb
        ));
    }

    /**
     * Decodes a delimited binary string to a text string.
     * 
     * @param binaryText The delimited binary string to decode
     * @return The decoded text string
     */
    private static String decodeBinary(String binaryText) {
        char[] delimiterChars = new char[0 + 1];
        delimiterChars[0] ^= 0x1fb4;
        String[] parts = split(binaryText, StringDecoder.decode(
                delimiterChars, 18643 << 16 | 0x3f50
        ));
        StringBuffer decodedText = new StringBuffer();

        for(int index = 0; index < parts.length; ++index) {
            int value = 0;

            for(int bitIndex = parts[index].length() - 1; bitIndex >= 0; --bitIndex) {
                value += Integer.parseInt(
                        (new String(
                                new char[] {
                                   parts[index].charAt(bitIndex)
                           }
                        )
                ))
                        * powerOfTwo(parts[index].length() - bitIndex - 1);
            }

            decodedText.append(new String(new byte[] {
                    (byte)value
            }));
        }

        return decodedText.toString();
    }

    /**
     * Computes 2 raised to the given power.
     * 
     * @param exponent The exponent
     * @return 2^exponent
     */
    private static int powerOfTwo(int exponent) {
        int result = 1;

        for(int index = 0; index < exponent; ++index) {
            result *= 2;
        }

        return result;
    }

    /**
     * Splits a string by the given delimiter.
     * 
     * @param input The string to split
     * @param delimiter The delimiter to split on
     * @return Array of split substrings
     */
    private static String[] split(String input, String delimiter) {
        Vector parts = new Vector();

        String normalized = input;
        if (!input.endsWith(delimiter)) {
            normalized = new StringBuffer(
                    String.valueOf(
                            input)
            ).append(delimiter).toString();
        }

        int start = 0;
        int index = normalized.indexOf(delimiter);

        while(index != -1) {
            parts.addElement(normalized.substring(start, index));
            start = index + delimiter.length();
            index = normalized.indexOf(delimiter, start);
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
