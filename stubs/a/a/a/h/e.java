// Stands for the zip library's string helper; hands on to net.lingala.zip4j.util.Zip4jUtil.
package a.a.a.h;

import net.lingala.zip4j.util.Zip4jUtil;

public final class e {

    /** True when the string is neither null nor empty. */
    public static boolean a(String s) {
        return Zip4jUtil.isStringNotNullAndNotEmpty(s);
    }
}
