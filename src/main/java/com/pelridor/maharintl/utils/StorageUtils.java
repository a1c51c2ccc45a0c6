/*
 * Reports free bytes on the internal data partition and on primary external storage from StatFs
 * block counts. External space is 0 when that storage is not mounted.
 */
package com.pelridor.maharintl.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted (){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public  static long getInternalFreeSpace(){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The int block size is cast to long before multiplying so the product cannot overflow;
        // 4096 bytes times 1,000,000 blocks is 4,096,000,000, above Integer.MAX_VALUE.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    public static long getExternalFreeSpace(){

        // Only MEDIA_MOUNTED counts; storage mounted read-only reports 0.
        if(isExternalStorageMounted()){
            File externalStorageDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(externalStorageDir.getPath());
            return (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }else {
            return 0;
        }
    }
}
