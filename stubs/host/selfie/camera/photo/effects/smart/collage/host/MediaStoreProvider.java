/*
 * Host stand-in for the gallery's media provider (README: stand-ins): lists the real image files
 * under external storage, the bucket being the folder. Understands selection null or
 * "bucket_display_name = ?" and sort orders "date_added [ASC|DESC]".
 */
package selfie.camera.photo.effects.smart.collage.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), images);
        String bucketFilter = null;
        if (selection != null) {
            if (!selection.replace(" ", "").equalsIgnoreCase("bucket_display_name=?")) {
                // Only a null selection or an equality on bucket_display_name is accepted, whereas
                // the platform's MediaStore takes any SQL selection over its columns.
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            bucketFilter = selectionArgs[0];
        }
        if (sortOrder != null && sortOrder.trim().toLowerCase(Locale.ROOT).startsWith("date_added")) {
            Comparator<File> byDate = Comparator.comparingLong(File::lastModified);
            images.sort(sortOrder.toLowerCase(Locale.ROOT).contains("desc") ? byDate.reversed() : byDate);
        }
        String[] columns = projection != null ? projection
                : new String[] {"_id", "_data", "bucket_id", "bucket_display_name", "date_added", "_display_name"};
        MatrixCursor cursor = new MatrixCursor(columns);
        long id = 1;
        for (File f : images) {
            File dir = f.getParentFile();
            if (bucketFilter != null && !bucketFilter.equals(dir.getName())) continue;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    // _id numbers this query's rows from 1, so an image's id can change between
                    // queries, unlike MediaStore, which keeps one id per row.
                    case "_id": row[i] = id; break;
                    case "_data": row[i] = f.getAbsolutePath(); break;
                    case "bucket_id": row[i] = String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()); break;
                    case "bucket_display_name": row[i] = dir.getName(); break;
                    case "date_added": case "date_modified": row[i] = f.lastModified() / 1000; break;
                    case "_display_name": row[i] = f.getName(); break;
                    case "_size": row[i] = f.length(); break;
                    case "mime_type": row[i] = f.getName().toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg"; break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
            id++;
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) {
                collect(c, out);
            } else {
                String n = c.getName().toLowerCase(Locale.ROOT);
                if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")) out.add(c);
            }
        }
    }

    @Override public String getType(Uri uri) { return "vnd.android.cursor.dir/image"; }
    /**
     * Insert stores nothing and returns null, and delete and update change nothing and report 0,
     * whereas MediaStore adds, removes and edits rows.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
