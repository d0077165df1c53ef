/*
 * Wraps external storage: it checks whether storage is mounted, gives its root path and its total
 * and free bytes through StatFs, and reads, writes, copies, checks, deletes and sizes files. The
 * space queries and the read, write and copy helpers call isMounted() first, and when storage is
 * not mounted they return 0, null or false without touching any file. I/O errors are caught and
 * printed, so the return value is the only failure signal a caller gets; getFileSize is the
 * exception and lets an open failure propagate.
 */
package com.dalvetro.mytalkingjimmy.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 
 * SD卡管理工具类 
 */
public class SDCardUtils {
	/** 
     * 判断SDCard是否可用 
     *  
     * @return 
     */  
    public static boolean isMounted() {  
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, which is a different string, so it
        // counts as not mounted here.
        return Environment.MEDIA_MOUNTED.equals(Environment  
                .getExternalStorageState());  
    }  
    /** 
     * 获取SDCard的目录路径功能 
     *  
     * @return 
     */  
    public static String getRoot() {  
        File sdcardDir = null;  
        // sd卡是否存在  
        boolean sdcardExist = isMounted();  
        if (sdcardExist) {  
            sdcardDir = Environment.getExternalStorageDirectory();  
            return sdcardDir.getAbsolutePath();  
        }  
        // Callers must handle null when storage is not mounted.
        return null;  
    }  
    
    /** 
     * 获取SD卡的完整空间大小，返回字节数 
     *  
     * @return 
     */  
    public static long getTotalSize() {  
        if (isMounted()) {  
            // getRoot() is reached only after isMounted() returned true, so it normally yields a
            // real path for StatFs.
            StatFs stat = new StatFs(getRoot());  
            // 获取空间个数  
            long totalCount = stat.getBlockCount();  
            // 获取单位空间大小  
            long size = stat.getBlockSize();  
            // Both factors are held as long, so large cards do not overflow: 1,000,000 blocks ×
            // 4096 bytes = 4,096,000,000, which is past the int range.
            long totalSize = totalCount * size;  
            return totalSize;  
        }  
        // Returning 0 when storage is unmounted looks the same as a zero-size result, so callers
        // cannot tell the two cases apart from this value.
        return 0;  
    }  
    
    /** 
     * 获取SD卡的剩余空间大小 
     *  
     * @return 
     */  
    public static long getAvailableSize() {  
        if (isMounted()) {  
            StatFs stat = new StatFs(getRoot());  
            // 获取可用区块的个数  
            long avilableblockCount = stat.getAvailableBlocks();  
            long size = stat.getBlockSize();  
            // Free bytes are the free block count times the block size, e.g. 250,000 × 4096 =
            // 1,024,000,000 bytes.
            long abSize = avilableblockCount * size;  
            return abSize;  
        }  
        return 0;  
    }  
	
    /** 
     * 读取sdcard文件的内容 
     */  
    public static byte[] readFile(File src) {  
        // Stays null when storage is unmounted or any read fails, so null is the failure signal
        // and partial data is never returned.
        byte[] bb = null;  
        if (isMounted()) {  
            FileInputStream is = null;  
            try {  
                is = new FileInputStream(src);  
                ByteArrayOutputStream bos = new ByteArrayOutputStream();  
                int len = 0;  
                byte[] b = new byte[1024];  
                // Only len bytes of each chunk are copied because the last read is usually short:
                // a 2500-byte file arrives as 1024, 1024 and then 452.
                while ((len = is.read(b)) != -1) {  
                    bos.write(b, 0, len);  
                }  
                bb = bos.toByteArray();  
            } catch (IOException e) {  
                e.printStackTrace();  
            } finally {  
                // The stream is closed in finally so the file handle is released even when a read
                // throws.
                if (is != null) {  
                    try {  
                        is.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
  
            }  
  
        }  
        return bb;  
    }  
  
    /** 
     * 写文件到sdcard中 
     */  
    public static boolean writeFile(byte[] b, File des) {  
        boolean isSuccess = false;  
        if (isMounted()) {  
            FileOutputStream os = null;  
            try {  
                // Creates the file or truncates an existing one; a missing parent directory makes
                // this throw, and the method then returns false.
                os = new FileOutputStream(des);  
                os.write(b);  
                // Success is set before close(), so a failure while closing is only printed and
                // the result stays true.
                isSuccess = true;  
            } catch (IOException e) {  
                e.printStackTrace();  
                isSuccess = false;  
            } finally {  
                if (os != null) {  
                    try {  
                        os.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
            }  
  
        }  
        return isSuccess;  
  
    }  
  
    /** 
     * 拷贝文件 
     */  
    public static boolean copyFile(String src, String des) {  
        boolean isSuccess = false;  
        if (isMounted()) {  
            BufferedInputStream bis = null;  
            BufferedOutputStream bos = null;  
            try {  
                // Copies one byte at a time; the buffered wrappers batch these into larger reads
                // and writes underneath.
                bis = new BufferedInputStream(new FileInputStream(src));  
                bos = new BufferedOutputStream(new FileOutputStream(des));  
                int i = -1;  
  
                while ((i = bis.read()) != -1) {  
                    bos.write(i);  
                }  
                isSuccess = true;  
            } catch (IOException e) {  
                e.printStackTrace();  
                isSuccess = false;  
            } finally {  
                // The output is closed first because closing flushes the bytes still held in its
                // buffer to des.
                if (bos != null) {  
                    try {  
                        bos.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
                if (bis != null) {  
                    try {  
                        bis.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
            }  
        }  
        return isSuccess;   
    }  

    /**
     * Checks the path given as is; the files-dir result is not used, so relative paths
     * resolve against the process working directory.
     */
    public static boolean FileIsExists(Context context, String path) {

		//判断文件是否存在
		context.getFilesDir();
		// File.exists() is also true for directories, not only for regular files.
		return new File(path).exists();
	}
    /**
	 * 删除文件， 可以是文件或文件夹
	 * 
	 * @param file
	 *            要删除的文件或文件夹
	 */
	public void deleteFile(File file) {
		// 判断文件是否存在
		if (file.exists()) {
			// 判断是否是文件
			if (file.isFile()) {
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					// Each child goes through the same method, so nested folders are emptied from
					// the bottom up.
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			// For a directory this runs after all its children were removed, when the directory is
			// empty and can be deleted.
			file.delete();
		}else {
			// A missing path is only logged and is not treated as an error.
			Log.i("ADGN","文件不存在");
		}

	}

	/**
	 * Size is read with available() on a freshly opened stream, which for a local regular file
	 * reports the bytes not yet read, i.e. the whole file; a missing file logs and gives 0, but an
	 * open failure is thrown to the caller.
	 */
	public static long getFileSize(File file) throws Exception {  
		long size = 0;  
		if (file.exists()){  
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			try {
				size = fis.available();
			} finally {
				// Closing in finally releases the stream even if available() throws.
				fis.close();
			}
		} else {  
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
    
}
