/*
 * Storage-access helpers. They check for and request a lasting grant on the Android/data tree of
 * primary external storage through the system folder picker, and they turn a picked Uri into a
 * local file path.
 */
package com.gallero.xlabel.function.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class fileUriUtils {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Tree Uri of document id primary:Android/data, percent-encoded. isGrant compares Uris
     * exactly, so the encoding must match the Uri the grant was made on.
     */
    private static final Uri ROOT = Uri.parse("content://" + AUTHORITY + "/tree/primary%3AAndroid%2Fdata");

    public static boolean isGrant(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // Only a persisted read grant on this exact tree counts, and such a grant appears only
            // after the returned Uri's permission has been taken as persistable.
            if (permission.isReadPermission() && permission.getUri().equals(ROOT)) {
                return true;
            }
        }
        return false;
    }

    public static void startForRoot(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The picker opens at Android/data, and the chosen tree comes back to the activity's
        // onActivityResult under requestCode.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Android/data"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A content: Uri is copied into the cache under its name. "" when that fails.
     */
    public static String uriToFileApiQ(Context context, Uri uri) {
        // A file: Uri already names a path, so nothing is copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // With no row there is no display name, so nothing is copied.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            // The copy takes the display name inside the cache directory and replaces any file
            // with the same name; labels.xls becomes the cache path ending in labels.xls.
            File file = new File(context.getCacheDir(), cursor.getString(0));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read reports the end. Both streams close before the
                // path is returned.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
