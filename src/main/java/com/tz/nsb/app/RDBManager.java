/*
 * Opens the bundled region SQLite database and copies it out of the app's assets on first use.
 * openDatabase opens the file at filePath when it exists. Otherwise it streams
 * assets/base_region.db into that path in 1024-byte chunks and calls itself again, and that call
 * now finds the file and opens it.
 */
package com.tz.nsb.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tz.nsb.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RDBManager {
	SQLiteDatabase database;
	String filePath = "data/data/com.tz.nsb/base_region.db";
	String pathStr = "data/data/com.tz.nsb";

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
	
	/**
	 * 判断数据库是否存在，不存在则拷贝一个进行打开。
	 */
	public SQLiteDatabase openDatabase(Context context){  
		SQLiteDatabase database = null;
		File jhPath = new File(filePath);
		if(jhPath.exists()){
			//判断文件是否存在，存在则返回数据库  
			LogUtils.I("TAG","存在数据库");
			return SQLiteDatabase.openOrCreateDatabase(jhPath, null);
		}else{
			InputStream is = null;
			FileOutputStream fos = null;
			//若不存在则从assets中拷贝出来  
			try {  
				is = context.getAssets().open("base_region.db");  
				LogUtils.I("TAG","" + is);
				fos = new FileOutputStream(jhPath);  
				LogUtils.I("TAG", "fos=" +fos);
				LogUtils.I("TAG", "jhPath=" +jhPath);
				byte[] buffer = new byte[1024];  
				int count = 0;  
				// read returns -1 at the end of the stream, which ends the loop.
				while((count= is.read(buffer)) > 0){  
					LogUtils.I("TAG", "得到");
					fos.write(buffer, 0, count);  
				}  
				fos.flush();  
				fos.close();  
				is.close();  
			} catch (IOException e) {  
				e.printStackTrace();  
				closeQuietly(fos);
				closeQuietly(is);
				// A partial copy is deleted so the next call retries the copy instead of opening a
				// truncated file; callers get null on this path.
				jhPath.delete();
				return null;
			}  
			//拷贝完成后重新打开数据库  
			database = openDatabase(context);
		}
		return database;

	}  
}
