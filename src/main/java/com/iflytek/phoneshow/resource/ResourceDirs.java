/*
 * Holds mutable names of the res, raw, video and img subdirectories.
 */
package com.iflytek.phoneshow.resource;

public final class ResourceDirs {
    
    public static String resDir = "res";
    public static String rawDir = "raw";
    public static String videoDir = "video";
    public static String imgDir = "img";

}
