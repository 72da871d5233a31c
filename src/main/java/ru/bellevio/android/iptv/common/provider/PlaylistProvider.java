/*
 * Stores playlists in one SQLite table and exposes that table as a content provider for query,
 * insert and update. Every call reads or writes the same table, whatever the URI. Each insert or
 * update that actually changes a row notifies observers of the URI that was used. Cursors from
 * query register for the same URI, so lists built on them refresh after such a change.
 */
package ru.bellevio.android.iptv.common.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class PlaylistProvider extends ContentProvider {

    private static final String TABLE = "playlists";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {

        // The helper opens or creates the database only on the first getReadableDatabase or
        // getWritableDatabase call. Schema version 1 has an empty onUpgrade.
        helper = new SQLiteOpenHelper(getContext(), "playlists.db", null, 1) {

            @Override
            public void onCreate(SQLiteDatabase db) {

                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, playlist_url TEXT, name TEXT,"
                        + " playlist_access_time INTEGER, format TEXT, encoding TEXT, format_value INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // With CONFLICT_IGNORE, a row whose _id already exists is skipped and -1 comes back.
        // Adding id 2 twice therefore keeps the first row, and the second insert returns null.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1)
            return null;
        notifyChange(uri, 1);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return notifyChange(uri, helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    private int notifyChange(Uri uri, int count) {

        // A count of zero means nothing changed, so observers are not woken.
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
