// Stand-in for the phone's contacts provider (authority com.android.contacts), which the device
// provides. Groups and data rows are held in SQLite; queries on groups, data and data/phones apply
// the caller's projection, selection and sort order. A data row's display_name and
// has_phone_number come from its contact's other rows, as the real provider's do. Inserts into
// groups and data fill it.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, group_visible INTEGER)");
        // Rows carry contact_id directly, unlike the real provider, which takes raw_contact_id and
        // sets contact_id itself.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT)");
        db.execSQL("CREATE VIEW view_data AS SELECT data.*,"
                + " (SELECT n.data1 FROM data n WHERE n.contact_id = data.contact_id"
                + " AND n.mimetype = 'vnd.android.cursor.item/name') AS display_name,"
                + " EXISTS (SELECT 1 FROM data p WHERE p.contact_id = data.contact_id"
                + " AND p.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM data");
        db.execSQL("CREATE VIEW view_phones AS SELECT * FROM view_data"
                + " WHERE mimetype = 'vnd.android.cursor.item/phone_v2'");
        return true;
    }

    private static String table(Uri uri, boolean reading) {
        switch (uri.getPath()) {
            case "/groups":
                return "groups";
            case "/data":
                return reading ? "view_data" : "data";
            case "/data/phones":
                return "view_phones";
            default:
                throw new IllegalArgumentException("unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri, true), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri, false), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws, unlike the real provider, which deletes matching rows; update does the same.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike the real provider, which reports a MIME type.
        return null;
    }
}
