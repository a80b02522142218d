/*
 * Describes one statistics event. The constructor stamps the local time, sets the upload flag and
 * status to "0", and stores the caller's event id, name, five parameters and detail. The class
 * also holds two sets of numeric code strings as public static fields; none is final, so any code
 * can read or reassign them. LogRequest adds whole records to the log array of its upload payload.
 */
package com.iflytek.phoneshow.app.stats;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogRecord implements Serializable {

    /**
     * Each typeCodeN holds the decimal text of N, but the numbers are not consecutive and are not
     * declared in numeric order, so look a code up by name rather than assuming a range.
     */
    public static String typeCode1 = "1";

    public static String typeCode2 = "2";

    public static String typeCode3 = "3";

    public static String typeCode4 = "4";

    public static String typeCode5 = "5";

    public static String typeCode6 = "6";

    public static String typeCode7 = "7";

    public static String typeCode8 = "8";

    public static String typeCode9 = "9";

    public static String typeCode10 = "10";

    public static String typeCode11 = "11";

    public static String typeCode12 = "12";

    public static String typeCode13 = "13";

    public static String typeCode14 = "14";

    public static String typeCode15 = "15";
    
    public static String typeCode16 = "16";
    
    public static String typeCode17 = "17";
    
    public static String typeCode18 = "18";
    
    public static String typeCode19 = "19";
    
    public static String typeCode20 = "20";
    
    public static String typeCode21 = "21";
    
    public static String typeCode22 = "22";
    
    public static String typeCode23 = "23";
    
    public static String typeCode24 = "24";
    
    public static String typeCode25 = "25";
    
    public static String typeCode26 = "26";
    
    public static String typeCode27 = "27";
    
    public static String typeCode28 = "28";
    
    public static String typeCode29 = "29";
    
    public static String typeCode30 = "30";
    
    public static String typeCode31 = "31";
    
    public static String typeCode32 = "32";
    
    public static String typeCode33 = "33";
    
    public static String typeCode34 = "34";
    
    public static String typeCode35 = "35";
    
    public static String typeCode36 = "36";
    
    public static String typeCode37 = "37";
    
    public static String typeCode38 = "38";
    
    public static String typeCode39 = "39";
    
    public static String typeCode40 = "40";
    
    public static String typeCode41 = "41";
    
    public static String typeCode42 = "42";
    
    public static String typeCode43 = "43";
    
    public static String typeCode44 = "44";
    
    public static String typeCode50 = "50";
    
    public static String typeCode47 = "47";
    
    public static String typeCode48 = "48";
    
    public static String typeCode49 = "49";
    
    public static String typeCode51 = "51";
    
    public static String typeCode52 = "52";
    
    public static String typeCode53 = "53";
    
    public static String typeCode54 = "54";
    
    public static String typeCode55 = "55";
    
    public static String typeCode56 = "56";
    
    public static String typeCode57 = "57";
    
    public static String typeCode58 = "58";
    
    public static String typeCode60 = "60";
    
    public static String typeCode61 = "61";

    public static String typeCode62 = "62";
	
    
    
    /**
     * altTypeCodeN repeats the string of typeCodeN, for example altTypeCode3 and typeCode3 are
     * both "3", so a received value alone cannot show which set it came from.
     */
    public static String  altTypeCode1 =  "1";
    
    public static String  altTypeCode2 =  "2";
    
    public static String  altTypeCode3 =  "3";
    
    public static String  altTypeCode4 =  "4";
    
    public static String  altTypeCode5 =  "5";
    
    public static String  altTypeCode6 =  "6";
    
    public static String  altTypeCode7 =  "7";
    
    public static String  altTypeCode8 =  "8";
    
    public static String  altTypeCode9 =  "9";
    
    public static String  altTypeCode10 =  "10";
    
    public static String  altTypeCode11 =  "11";
    
    public static String  altTypeCode12 =  "12";
    
    public static String  altTypeCode13 =  "13";
    
    public static String  altTypeCode14 =  "14";
    
    public static String  altTypeCode15 =  "15";
    
    public static String  altTypeCode16 =  "16";
    
    public static String  altTypeCode17 =  "17";
    
    public static String  altTypeCode18 =  "18";
    
    public static String  altTypeCode19 =  "19";
    
    public static String  altTypeCode20 =  "20";
    
    public static String  altTypeCode21 =  "21";
    
    public static String  altTypeCode22 =  "22";
    
    public static String  altTypeCode23 =  "23"; 
    
    public static String  altTypeCode24 =  "24";
    
    public static String  altTypeCode25 =  "25";
    
    public static String  altTypeCode26 =  "26";

    
    public static String  altTypeCode28 =  "28";
    
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone, so records made within
	 * the same second share a time.
	 */
	public String logTime;
	/**
	 * Set to "0" by the constructor; nothing in this class changes it.
	 */
	public String uploadFlag;
	/**
	 * Fixed default that the constructor does not override.
	 */
	public String sdkVersion = "80000";
	public String eventId;
	public String eventName;
	public String eventParam1;
	public String eventParam2;
	public String eventParam3;
	public String eventParam4;
	public String eventParam5;
	/**
	 * Set to "0" by the constructor, like uploadFlag.
	 */
	public String eventStatus;
	public String eventDetail;
	
    /**
     * Every argument is stored as given, including null, and the time is taken when the record is
     * built, not when it is uploaded.
     */
    public LogRecord(String eventId, String eventName, String eventParam1, String eventParam2, String eventParam3, String eventParam4, String eventParam5, String eventDetail) {
        long timestamp = System.currentTimeMillis();
        // A fresh SimpleDateFormat per record avoids sharing that non-thread-safe formatter
        // between callers.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        logTime = formatter.format(new Date(timestamp));
        uploadFlag = "0";
        this.eventId = eventId;
        this.eventName = eventName;
        this.eventParam1 = eventParam1;
        this.eventParam2 = eventParam2;
        this.eventParam3 = eventParam3;
        this.eventParam4 = eventParam4;
        this.eventParam5 = eventParam5;
        eventStatus = "0";
        this.eventDetail = eventDetail;
    }    
}
