/*
 * Wraps TelNo.db in the StoragePaths database directory as a lazily created singleton. fillTelInfo
 * looks up a phone number and copies the matching row's city and type into the item. release calls
 * c on the database and clears the instance, so the next getInstance creates a new one.
 */
package com.iflytek.phoneshow.telno;

import android.content.Context;
import android.database.Cursor;

import com.b.a.d_2;
import com.iflytek.phoneshow.domain.TelNoItem;
import com.iflytek.phoneshow.resource.StoragePaths;

public final class TelNoDatabase{

    private d_2 database;
    
    private static TelNoDatabase instance = null;
    
    public static TelNoDatabase getInstance(Context appContext) {
        if(null == instance) {
            instance = new TelNoDatabase(appContext);
        }
        return instance;
    }
    
    public static void release() {
    	if(null != instance) {
    		synchronized (instance) {
    			instance.database.c();
    			instance = null;
			}
    	}
    }
    
    private TelNoDatabase(Context appContext) {
    	String databasePath = StoragePaths.getDatabaseDir();
        database = d_2.a(appContext.getApplicationContext(), databasePath, "TelNo.db",new TelNoDbListener(this));
    }
    
    /**
     * Synchronized on this instance, as release is, so a lookup and a release do not overlap.
     */
    public synchronized void fillTelInfo(TelNoItem item) {
        try {
            // Double any quote so the number cannot end the quoted literal
            String telNo = String.valueOf(item.getTelNo()).replace("\"", "\"\"");
            String sql = "select * from TelNo where telNo == \"" + telNo + "\"";
            Cursor cursor = database.a(sql);
            if (null != cursor) {
                // Only the first matching row is read; with no match the item is left unchanged.
                if (cursor.moveToFirst()) {
                    // Columns 2 and 3 are positions in select *, so they follow the table's column
                    // order.
                    String city = cursor.getString(2);
                    int type = cursor.getInt(3);
                    item.setTelCity(city);
                    item.setTelType(type);
                }
                cursor.close();
            }
        } catch (com.b.a.d.b e) {
            e.printStackTrace();
        }
    }
    
}
