/*
 * Converts between bytes and base64 text using a 64-character alphabet and a reverse lookup table
 * that the static block builds once; decode and encode are independent static methods that share
 * only those two tables.
 */
package com.renretro.export;

public class Base64 implements com.renretro.model.common.util.Unobfuscated {

    private static final char[] ALPHABET = unnamed.a.a("")
        .toCharArray();

    /**
     * Maps each alphabet character's code to its index; only character codes below 128 can be
     * looked up.
     */
    private static int[] decodeTable = new int[128];
    static {
        for (int i = 0; i < ALPHABET.length; ) {
            decodeTable[ALPHABET[i] ] = i++;
        }
    }

    public static byte[] decode(String encoded) {
        // Number of padding characters at the end
        int pad = encoded.endsWith(unnamed.a.a("")) ? 2 : encoded.endsWith("") ? 1 : 0;
        // Every 4 characters give 3 bytes, less the padding: 8 characters with 2 padding
        // characters give 8*3/4-2 = 4 bytes.
        byte[] dArr = new byte[encoded.length() * 3 / 4 - pad];
        int mask = 255;
        int d = 0;

        // Each group of 4 characters yields up to 3 bytes
        for (int s = 0; s < encoded.length(); s += 4) {
            int c0 = decodeTable[encoded.charAt(s)];
            int c1 = decodeTable[encoded.charAt(s + 1)];
            dArr[d++] = (byte) ((c0 << 2 | c1 >> 4) & mask);
            // Stops once the output is full, so padded positions in the last group are never
            // stored.
            if (d >= dArr.length) {
                return dArr;
            }
            int c2 = decodeTable[encoded.charAt(s + 2)];
            dArr[d++] = (byte) ((c1 << 4 | c2 >> 2) & mask);
            if (d >= dArr.length) {
                return dArr;
            }
            int c3 = decodeTable[encoded.charAt(s + 3)];
            dArr[d++] = (byte) ((c2 << 6 | c3) & mask);
        }
        return dArr;
    }

    public static String encode(byte[] a) {
        int aLen = a.length;
        // Rounds up to whole 4-character groups: 4 bytes give (4+2)/3*4 = 8 characters.
        char dArr[] = new char[(aLen + 2) / 3 * 4];
        int d = 0;

        // Each group of 3 bytes yields 4 characters; missing bytes count as zero
        for (int s = 0; s < aLen; ) {
            byte b0 = a[s++];
            byte b1 = s < aLen ? a[s++] : (byte) 0;
            byte b2 = s < aLen ? a[s++] : (byte) 0;
            int mask = 63;
            dArr[ d++ ] = ALPHABET[ b0 >> 2 & mask ];
            // Masking b1 with 0xff keeps a negative byte's sign extension from overwriting the
            // bits taken from b0.
            dArr[ d++ ] = ALPHABET[ (b0 << 4 | (b1 & 0xff) >> 4) & mask ];
            dArr[ d++ ] = ALPHABET[ (b1 << 2 | (b2 & 0xff) >> 6) & mask ];
            dArr[ d++ ] = ALPHABET[ b2 & mask ];
        }

        // Overwrite the trailing characters with padding
        switch (aLen % 3) {
            // One leftover byte falls through and pads the last two characters; two leftover bytes
            // pad only the last one.
            case 1:
                dArr[ --d ] = '=';
            case 2:
                dArr[ --d ] = '=';
                break;
            default:
                break;
        }
        return new String(dArr);
    }
}
