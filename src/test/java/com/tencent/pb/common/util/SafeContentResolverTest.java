/*
 * Runs SafeContentResolver, built on hv.a, against ItemProvider registered under a test authority.
 * One test drives insert, bulkInsert, query, update, delete, getType and applyBatch through to the
 * provider. Another expects provider and lookup failures to come back as null or 0, and the others
 * open a file descriptor and refuse a null context. Each test gets a new provider with an empty
 * table, which is closed again after the test.
 */
package com.tencent.pb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.hv;

@RunWith(RobolectricTestRunner.class)
public class SafeContentResolverTest {

    private static final String AUTHORITY = "com.tencent.pb.test";
    private static final Uri ITEMS = Uri.parse("content://" + AUTHORITY + "/item");

    /** A small SQLite-backed provider, standing in for the providers that the app's host serves. */
    public static class ItemProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) makes an in-memory database, so each provider starts
            // empty and rows get _id 1, 2, 3 and so on in insert order.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE item (_id INTEGER PRIMARY KEY, name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) {
            return db.query("item", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/vnd.pb.item";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insertOrThrow raises an exception on a bad column instead of returning -1, so a
            // failed insert reaches the resolver as an exception.
            return ContentUris.withAppendedId(uri, db.insertOrThrow("item", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete("item", selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update("item", values, selection, selectionArgs);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ItemProvider provider;

    private SafeContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under AUTHORITY so that the resolver's calls on ITEMS reach it.
        provider = Robolectric.setupContentProvider(ItemProvider.class, AUTHORITY);
        resolver = new SafeContentResolver(hv.a);
    }

    @After
    public void tearDown() {
        // Closes the in-memory database after each test, which discards its rows.
        provider.db.close();
    }

    private static ContentValues name(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }

    private String names() {
        // Sorting by _id keeps the names in insert order, joined by single spaces.
        SafeCursor cursor = resolver.query(ITEMS, new String[] {"name"}, null, null, "_id");
        StringBuilder sb = new StringBuilder();
        while (cursor.moveToNext()) {
            sb.append(cursor.getString(cursor.getColumnIndex("name"))).append(' ');
        }
        cursor.close();
        return sb.toString().trim();
    }

    @Test
    public void callsReachTheProvider() throws Exception {
        assertEquals(ContentUris.withAppendedId(ITEMS, 1), resolver.insert(ITEMS, name("a")));
        assertNotNull(resolver.insert(ITEMS, name("b")));
        assertEquals(2, resolver.bulkInsert(ITEMS, new ContentValues[] {name("c"), name("d")}));
        // Rows a, b, c and d exist, and "name > ?" with "a" matches b, c and d, which gives 3.
        SafeCursor cursor = resolver.query(ITEMS, null, "name > ?", new String[] {"a"}, null);
        assertEquals(3, cursor.getCount());
        cursor.close();

        assertEquals(1, resolver.update(ITEMS, name("B"), "name = ?", new String[] {"b"}));
        assertEquals(1, resolver.delete(ITEMS, "name = ?", new String[] {"c"}));
        assertEquals("a B d", names());
        assertEquals("vnd.android.cursor.dir/vnd.pb.item", resolver.getType(ITEMS));

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ITEMS).withValues(name("e")).build());
        ops.add(ContentProviderOperation.newDelete(ITEMS).withSelection("name = ?", new String[] {"a"}).build());
        ContentProviderResult[] results = resolver.applyBatch(AUTHORITY, ops);
        // Rows a to d took _id 1 to 4. Deleting c does not lower the largest _id, so e gets 5, and
        // the delete of a reports a count of 1.
        assertEquals(ContentUris.withAppendedId(ITEMS, 5), results[0].uri);
        assertEquals(Integer.valueOf(1), results[1].count);
        assertEquals("B d e", names());
    }

    @Test
    public void failuresGiveNullOrZero() {
        ContentValues bad = name("x");
        bad.put("nocolumn", 1);
        // bad names a column the table lacks, so the provider's SQLite calls fail and each
        // resolver call gives null or 0 rather than throwing.
        assertNull(resolver.insert(ITEMS, bad));
        assertEquals(0, resolver.bulkInsert(ITEMS, new ContentValues[] {bad}));
        assertEquals(0, resolver.update(ITEMS, bad, null, null));
        assertEquals(0, resolver.delete(ITEMS, "nocolumn = 1", null));
        assertNull(resolver.query(ITEMS, null, "nocolumn = 1", null, null));
        // A null Uri and an authority that no provider serves both give a null cursor.
        assertNull(resolver.query(null, null, null, null, null));
        assertNull(resolver.query(Uri.parse("content://nobody.serves/this"), null, null, null, null));
        // ItemProvider serves no files, so opening a descriptor on ITEMS fails and gives null.
        assertNull(resolver.openAssetFileDescriptor(ITEMS, "r"));

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The table is empty, so this delete affects 0 rows against an expected 1; the batch fails
        // its count check, and the resolver gives null.
        ops.add(ContentProviderOperation.newDelete(ITEMS).withExpectedCount(1).build());
        assertNull(resolver.applyBatch(AUTHORITY, ops));
        ops.set(0, ContentProviderOperation.newInsert(ITEMS).withValues(bad).build());
        // An SQLite error inside a batch is not turned into null; it reaches the caller.
        assertThrows(SQLiteException.class, () -> resolver.applyBatch(AUTHORITY, ops));
    }

    @Test
    public void openAssetFileDescriptorOpensAFile() throws IOException {
        File file = tmp.newFile("asset");
        FileUtil.writeFile(file.getPath(), new byte[] {1, 2, 3});
        // A file Uri needs no provider, and the descriptor covers the whole 3-byte file.
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(Uri.fromFile(file), "r");
        assertEquals(3, afd.getLength());
        afd.close();
    }

    @Test
    public void nullContextIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> new SafeContentResolver(null));
    }
}
