/*
 * Stores theme records in one SQLite table, ThemeInfo, in the SelfiCamera database at schema
 * version 1. Rows are inserted from Theme objects and later patched with image or thumb values,
 * matched by their NoOfTheme and NoOfImg pair. They are read back as Theme objects by image count,
 * by downloaded state or by layout. Each reader maps the same eight columns to Theme setters, so a
 * column change must be made in onCreate, insertTheme and all three readers.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import selfie.camera.photo.effects.smart.collage.model.Theme;

public class ThemeDatabase extends SQLiteOpenHelper {
    /**
     * Opened writable in the constructor and reassigned by each reader; insertTheme writes through
     * it.
     */
    SQLiteDatabase database;

    public ThemeDatabase(Context cont) {
        super(cont, "SelfiCamera", null, 1);
        // Opening here creates the database and runs onCreate on first use, so the table exists
        // before any other method runs.
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the auto-increment key and ThemeId is not unique, so inserting the same theme
        // twice stores two rows.
        sqLiteDatabase.execSQL("CREATE TABLE ThemeInfo(id INTEGER PRIMARY KEY AUTOINCREMENT,ThemeId INTEGER ,NoOfTheme INTEGER ,NoOfImg INTEGER ,ThemeType INTEGER ,ThemeThumb TEXT ,ThemeImage TEXT ,ThemeLayout INTEGER ,Tdownloaded INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public void insertTheme(Theme theme){
        ContentValues values = new ContentValues();
        values.put("ThemeId",theme.getThemeId());
        values.put("NoOfTheme",theme.getThemenoOfFrame());
        values.put("NoOfImg",theme.getThemenoOfImg());
        values.put("ThemeType",theme.getThemetype());
        values.put("ThemeLayout",theme.getThemelayout());
        values.put("ThemeThumb",theme.getThemethumb());
        values.put("ThemeImage",theme.getThemeimage());
        // The flag is stored as 1 or 0, and the readers map only 1 back to true.
        values.put("Tdownloaded",theme.isThemedownloaded() ? 1 : 0);
        database.insert("ThemeInfo",null,values);
    }

    public void updateThemeImage(int imgNo, int themeno, String theme){
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ThemeImage", theme);
        // Saving an image also marks the matching rows downloaded. The INTEGER column stores this
        // text as 1, which is what getDownloadedThemes matches.
        values.put("Tdownloaded", "1");
        // Every row whose NoOfTheme and NoOfImg match is updated, not just one. The count of
        // changed rows is logged, and 0 means no row matched.
        String where = "NoOfTheme="+themeno+" and "+"NoOfImg="+imgNo;
        int through = sql.update("ThemeInfo", values, where, null);
        Log.i("database",imgNo+" - "+themeno+" - "+theme+" -> "+through);
    }

    public void updateThemeThumb(int imgNo, int themeno, String theme){
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ThemeThumb", theme);
        // Matches rows the same way as updateThemeImage but leaves the downloaded flag unchanged.
        String where = "NoOfTheme="+themeno+" and "+"NoOfImg="+imgNo;
        int through = sql.update("ThemeInfo", values, where, null);
        Log.i("database",imgNo+" - "+themeno+" - "+theme+" -> "+through);
    }

    public ArrayList<Theme> getThemesByImgCount(String TCount){
        Theme theme;
        database = this.getReadableDatabase();
        ArrayList<Theme> arrayList = new ArrayList<Theme>();
        Cursor cursor = database.rawQuery("SELECT * FROM ThemeInfo WHERE NoOfImg=?",new String[]{String.valueOf(TCount)});
        // On an empty result the cursor already counts as after the last row, so the loop adds
        // nothing and an empty list is returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            theme = new Theme();
            theme.setThemeId(cursor.getInt(cursor.getColumnIndex("ThemeId")));
            theme.setThemenoOfFrame(cursor.getInt(cursor.getColumnIndex("NoOfTheme")));
            theme.setThemenoOfImg(cursor.getInt(cursor.getColumnIndex("NoOfImg")));
            theme.setThemetype(cursor.getInt(cursor.getColumnIndex("ThemeType")));
            theme.setThemethumb(cursor.getString(cursor.getColumnIndex("ThemeThumb")));
            theme.setThemeimage(cursor.getString(cursor.getColumnIndex("ThemeImage")));
            theme.setThemelayout(cursor.getString(cursor.getColumnIndex("ThemeLayout")));
            theme.setThemedownloaded((cursor.getInt(cursor.getColumnIndex("Tdownloaded"))==1)?true:false);
            arrayList.add(theme);
        }
        cursor.close();
        return arrayList;
    }

    public ArrayList<Theme> getDownloadedThemes(int TCount){
        Theme theme;
        database = this.getReadableDatabase();
        ArrayList<Theme> arrayList = new ArrayList<Theme>();
        // Returns only rows flagged downloaded that have exactly TCount images.
        Cursor cursor = database.rawQuery("SELECT * FROM ThemeInfo where Tdownloaded='1' and NoOfImg="+TCount,null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            theme = new Theme();
            theme.setThemeId(cursor.getInt(cursor.getColumnIndex("ThemeId")));
            theme.setThemenoOfFrame(cursor.getInt(cursor.getColumnIndex("NoOfTheme")));
            theme.setThemenoOfImg(cursor.getInt(cursor.getColumnIndex("NoOfImg")));
            theme.setThemetype(cursor.getInt(cursor.getColumnIndex("ThemeType")));
            theme.setThemethumb(cursor.getString(cursor.getColumnIndex("ThemeThumb")));
            theme.setThemeimage(cursor.getString(cursor.getColumnIndex("ThemeImage")));
            theme.setThemelayout(cursor.getString(cursor.getColumnIndex("ThemeLayout")));
            theme.setThemedownloaded((cursor.getInt(cursor.getColumnIndex("Tdownloaded"))==1)?true:false);
            arrayList.add(theme);
        }
        cursor.close();
        return arrayList;
    }

    public Theme getThemeByLayout(String themedata){
        database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM ThemeInfo WHERE ThemeLayout=?",new String[]{String.valueOf(themedata)});
        // When no row matches, the caller gets this Theme with default field values rather than
        // null. When several rows match, only the first is read.
        Theme theme = new Theme();
        if (cursor!=null && cursor.moveToFirst()){
            theme.setThemeId(cursor.getInt(cursor.getColumnIndex("ThemeId")));
            theme.setThemenoOfFrame(cursor.getInt(cursor.getColumnIndex("NoOfTheme")));
            theme.setThemenoOfImg(cursor.getInt(cursor.getColumnIndex("NoOfImg")));
            theme.setThemetype(cursor.getInt(cursor.getColumnIndex("ThemeType")));
            theme.setThemethumb(cursor.getString(cursor.getColumnIndex("ThemeThumb")));
            theme.setThemeimage(cursor.getString(cursor.getColumnIndex("ThemeImage")));
            theme.setThemelayout(cursor.getString(cursor.getColumnIndex("ThemeLayout")));
            theme.setThemedownloaded((cursor.getInt(cursor.getColumnIndex("Tdownloaded"))==1)?true:false);
        }
        if (cursor != null) {
            cursor.close();
        }
        return theme;
    }

}
