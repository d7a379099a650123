/*
 * Creates and upgrades the local SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the file is new and onUpgrade when its stored version is below VERSION. Two tables result:
 * t_playset, seeded with five setting rows, and t_playresult, seeded with one zeroed score row per
 * type id. onUpgrade only appends rows for type ids that later versions added. An upgraded
 * database thus gains the same later type ids that a fresh one starts with.
 */
package zsz.com.enlighten.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "enlighten.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. A new value needs
     * a matching oldVersion block there and the same rows added in onCreate.
     */
    private static final int VERSION = 12;

    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // position and type are stored as two-character text, so the seed values '0' and '1' are
        // strings, not numbers.
        database.execSQL("create table t_playset  (setid integer primary key autoincrement, enname varchar(20),chname varchar(30),position varchar(2), type varchar(2))");
        // On a fresh table, autoincrement numbers these five settings 1 to 5 in insertion order.
        database.execSQL("insert into t_playset (enname, chname, position, type) values ('bgmusic','背景音乐', '0', '1')");
        database.execSQL("insert into t_playset (enname, chname, position, type) values ('music','音效设置', '0', '1')");
        database.execSQL("insert into t_playset (enname, chname, position, type) values ('max','最大值', '0', '1')");
        database.execSQL("insert into t_playset (enname, chname, position, type) values ('model','模式', '0', '1')");
        database.execSQL("insert into t_playset (enname, chname, position, type) values ('other','其他', '0', '1')");
        // createdate is left null by every seed insert below.
        database.execSQL("create table t_playresult  (resultid integer primary key autoincrement, createdate varchar(20),  smilecount integer, pentagoncount integer, typeid integer)");
        // Seventeen seed rows follow, one per type id, each starting with both counts at zero.
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 1)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 2)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 3)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 4)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 6)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 8)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 100)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 101)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 102)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 103)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 104)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 105)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 106)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 107)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 108)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 109)");
        database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 110)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-if, so a jump across several versions applies each
        // step in turn. For example, upgrading from 10 skips this block but runs the next two,
        // adding type ids 8 and 100 to 110.
        if (oldVersion < 10) {
            // typeid has no unique constraint, so these version checks are the only thing that
            // keeps each row from being inserted twice.
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 6)");
        }
        if (oldVersion < 11) {
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 8)");
        }
        if (oldVersion < 12) {
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 100)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 101)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 102)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 103)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 104)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 105)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 106)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 107)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 108)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 109)");
            database.execSQL("insert into t_playresult (smilecount, pentagoncount, typeid) values (0, 0, 110)");
        }
    }
}
