/*
 * Keeps per-type tallies in the t_playresult table. The add methods increment the pentagoncount or
 * smilecount column of the row whose typeid matches. The get methods read those columns back as
 * sums, either for one typeid or across all rows with typeid below 150. Every method fetches the
 * writable database from the helper and stores it in the shared db field, and Close or finalize
 * later closes that handle if it is still open.
 */
package zsz.com.enlighten.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayResultDAO {
	private DBOpenHelper helper;
    /**
     * Holds the handle from the most recent call; each method overwrites it, and Close releases
     * only this one.
     */
    private SQLiteDatabase db;
    
    public PlayResultDAO(Context context){
        helper = new DBOpenHelper(context);
    }
    
    /**
     * 添加五星心情指数
     * @param typeid 类型id
     * @return 成功返回1，失败返回-1
     */
	public int addPentagonCount(int typeid){
        // Returns 1 whenever execSQL does not throw, even when no row has this typeid, because
        // execSQL reports no row count; only an exception gives -1.
        db = helper.getWritableDatabase();
        String str[] = {String.valueOf(typeid)};
        String sql = "update t_playresult set pentagoncount = pentagoncount + 1 where typeid = ? ";
        try {
            db.execSQL(sql,str); 
        } catch (Exception e) {
        	return -1;
        }
        return 1;
    }
	
	/**
	 * 添加微笑心情指数
	 * @param typeid 类型id
	 * @return 成功返回1，失败返回-1
	 */
	public int addSmileCount(int typeid){
        db = helper.getWritableDatabase();
        String str[] = {String.valueOf(typeid)};
        String sql = "update t_playresult set smilecount = smilecount + 1 where typeid = ? ";
        try {
            db.execSQL(sql,str); 
        } catch (Exception e) {
        	return -1;
        }
        return 1;
    }
	
	/**
	 * 评估微笑心情
	 * @param typeid 类型id
	 */
	public int getSmileCount(String typeid){
		String sql = "select sum(smilecount) as sumsmile from t_playresult where typeid = ?";
		db = helper.getWritableDatabase();
	    // SUM yields one row, so the loop returns on its first pass. Try-with-resources closes the
	    // cursor even on that early return, and 0 comes back only if no row is produced.
	    try (Cursor cursor = db.rawQuery(sql, new String[]{typeid})) {
	        while (cursor.moveToNext()) {
	            return cursor.getInt(0);
	        }
	    }
	    return 0;
	}
	
	/**
	 * 评估总微笑心情
	 */
	public int getAllSmileCount(){
		// Unlike getSmileCount, this sums every row with typeid below 150 rather than a single
		// type, and it binds no arguments.
		String sql = "select sum(smilecount) as sumsmile from t_playresult where typeid < 150 ";
		db = helper.getWritableDatabase();
	    try (Cursor cursor = db.rawQuery(sql, null)) {
	        while (cursor.moveToNext()) {
	            return cursor.getInt(0);
	        }
	    }
	    return 0;
	}
	
	/**
	 * 评估五角星得分
	 * @param typeid 类型id
	 */
	public int getPentagonCount(String typeid){
		String sql = "select sum(pentagoncount) as sumpentagon from t_playresult where typeid = ?";
		db = helper.getWritableDatabase();
	    try (Cursor cursor = db.rawQuery(sql, new String[]{typeid})) {
	        while (cursor.moveToNext()) {
	            return cursor.getInt(0);
	        }
	    }
	    return 0;
	}
	
	/**
	 * 评估总获得五角星得分
	 */
	public int getAllPentagonCount(){
		String sql = "select sum(pentagoncount) as sumpentagon from t_playresult where typeid < 150 ";
		db = helper.getWritableDatabase();
	    try (Cursor cursor = db.rawQuery(sql, null)) {
	        while (cursor.moveToNext()) {
	            return cursor.getInt(0);
	        }
	    }
	    return 0;
	}

	/**
     * 释放数据库
     */
	public void Close(){
		// Checks for null and for an open handle so that calling Close before any query, or twice,
		// does nothing.
		if (db != null && db.isOpen()) {  
            db.close();  
        }   
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Closes a handle left open if the object is collected without Close being called.
		if (db != null && db.isOpen()) {  
            db.close();  
        } 
	}
	
}
