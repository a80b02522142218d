/*
 * Hashes a string with MD5 and returns its 32 lowercase hex characters, or null if hashing throws.
 */
package com.iflytek.phoneshow.app.stats;

import java.security.MessageDigest;

public final class Md5Util {

    private static final char __HEX_chars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static final String md5Hex(String source) {
        String tgtHexStr = null;
        try {
            // Uses the platform default charset, so non-ASCII text can hash differently where
            // defaults differ.
            byte srcBytes[] = source.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(srcBytes);
            byte g[] = md.digest();
            int l = g.length;
            char out[] = new char[l << 1];
            int ix = 0;
            for (int i = 0; i < l; i++) {
                // High nibble first; the mask drops sign extension, so byte -1 becomes "ff".
                out[ix++] = __HEX_chars[(g[i] >>> 4) & 0xf];
                out[ix++] = __HEX_chars[g[i] & 0xf];
            }
            tgtHexStr = new String(out);
        } catch (Exception e) {
        }       
        return tgtHexStr;
    }
}
