// Stand-in for the SIM card's phonebook, content://icc/adn, which the phone's telephony service
// provides. Entries are held in SQLite, in the order they were written. A query gives the columns
// name and number; an insert takes tag and number; a delete takes the caller's where string.
// Like a card, it holds a fixed number of entries: an insert past them adds nothing. It can also
// act as a card that can't be read, whose calls throw.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SimProvider extends ContentProvider {
    /** How many entries the card holds. */
    public static int capacity = 250;
    /** Set, the card can't be read or written. */
    public static boolean unreadable = false;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE adn (_id INTEGER PRIMARY KEY, tag TEXT, number TEXT)");
        return true;
    }

    private void checkReadable() {
        if (unreadable)
            throw new IllegalStateException("the SIM card can't be read");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkReadable();
        return db.query("adn", new String[]{"tag AS name", "number"}, null, null, null, null, "_id");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkReadable();
        if (DatabaseUtils.queryNumEntries(db, "adn") >= capacity)
            return null;
        return ContentUris.withAppendedId(uri, db.insert("adn", null, values));
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        checkReadable();
        // The where string runs as SQL here; the telephony provider instead reads tag and number
        // pairs out of it.
        return db.delete("adn", where, whereArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, unlike the telephony provider, which takes updates with tag, number,
        // newTag and newNumber.
        throw new UnsupportedOperationException("a SIM entry is replaced by delete and insert");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
