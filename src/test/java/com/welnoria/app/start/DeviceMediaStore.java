package com.welnoria.app.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, the host's part (AppTestRunner.Device registers it under the "media"
 * authority): it keeps the files the host made known to it and lists them, the last made known
 * first (the newest, as the app's query asks), with the columns asked for.
 */
public class DeviceMediaStore extends ContentProvider {

    private final List<ContentValues> files = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        files.add(0, new ContentValues(values));
        return ContentUris.withAppendedId(uri, files.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : files) {
            Object[] columns = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                columns[i] = row.get(projection[i]);
            }
            cursor.addRow(columns);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
