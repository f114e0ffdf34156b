/*
 * Robolectric tests that drive the ringtone content provider through the application's
 * ContentResolver. They cover catalogue seeding, list, item and filter queries, the insert, update
 * and delete rules, MIME types, change notifications, rebuilding an older database, and rejecting
 * unknown uris. The helpers column and values build requests and read results, so each test deals
 * only in uris, integer values and strings. The expected counts assume that every test starts from
 * the freshly seeded 151-row catalogue: two tests insert id 160, and the delete test expects
 * exactly 145 rows left.
 */
package com.privelor.ringtones.aura3dsounds.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.privelor.ringtones.aura3dsounds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric runs the provider, its SQLite database and the resolver on the JVM, so no device is
 * needed.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneProviderTest {

    /**
     * The authority must match CONTENT_URI in RingtoneProviderMetaData; the trailing slash lets
     * uri(path) append segments such as "ringtones/95".
     */
    private static final String BASE = "content://com.privelor.ringtones.aura3dsounds.provider.ringtone/";
    private static final Uri RINGTONES = Uri.parse(BASE + "ringtones");

    /**
     * Every call goes through the resolver rather than the provider object, so uri routing and
     * change notifications are exercised as clients see them.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String path) {
        return Uri.parse(BASE + path);
    }

    /** Reads one column of every row, in cursor order, as strings. */
    private List<String> column(Uri uri, String column, String selection, String[] args, String sort) {
        List<String> values = new ArrayList<>();
        // The single-column projection makes index 0 the requested column; integer columns come
        // back as strings, for example "147".
        try (Cursor c = resolver.query(uri, new String[]{column}, selection, args, sort)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /**
     * Pairs alternate column name and Integer value, so only integer columns can be set this way;
     * an odd count throws ArrayIndexOutOfBoundsException and a non-Integer value throws
     * ClassCastException.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], (Integer) pairs[i + 1]);
        }
        return v;
    }

    @Test
    public void catalogueIsSeededOnFirstQuery() {
        // Sorting by _id makes the first row id 1 and the last row id 151.
        try (Cursor c = resolver.query(RINGTONES, null, null, null, "_id")) {
            assertEquals(151, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("_id")));
            assertEquals("Train", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals(R.raw.a1, c.getInt(c.getColumnIndexOrThrow("raw_id")));
            assertEquals(R.drawable.a1, c.getInt(c.getColumnIndexOrThrow("image_id")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_saved")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_favorite")));
            // Seeded rows leave is_playing null, while the other flags are 0.
            assertTrue(c.isNull(c.getColumnIndexOrThrow("is_playing")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_new")));
            c.moveToLast();
            assertEquals(151, c.getInt(c.getColumnIndexOrThrow("_id")));
            assertEquals("Wind", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals(R.raw.a151, c.getInt(c.getColumnIndexOrThrow("raw_id")));
            assertEquals(R.drawable.a151, c.getInt(c.getColumnIndexOrThrow("image_id")));
        }
        // Only the last five ids, 147 to 151, are flagged is_new.
        assertEquals(List.of("147", "148", "149", "150", "151"),
                column(RINGTONES, "_id", "is_new = ?", new String[]{"1"}, "_id"));
    }

    @Test
    public void listTakesProjectionSelectionAndSortOrder() {
        // Two rows are named Farm; DESC order returns 123 before 117, and the projection limits
        // the cursor to two columns.
        try (Cursor c = resolver.query(RINGTONES, new String[]{"_id", "name"}, "name = ?",
                new String[]{"Farm"}, "_id DESC")) {
            assertEquals(2, c.getColumnCount());
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(123, c.getInt(0));
            c.moveToNext();
            assertEquals(117, c.getInt(0));
        }
    }

    @Test
    public void itemQueryIsNarrowedButNeverWidenedBySelection() {
        // The item id is combined with any selection, so asking for Train on item 95 (Rain)
        // returns nothing instead of reaching another row.
        assertEquals(List.of("Rain"), column(uri("ringtones/95"), "name", null, null, null));
        assertEquals(List.of(), column(uri("ringtones/95"), "name", "name = ?", new String[]{"Train"}, null));
    }

    @Test
    public void filterMatchesNamePrefixIgnoringCase() {
        // The prefix "rAI" matches regardless of case, giving two Rain rows and one Rainy in _id
        // order.
        assertEquals(List.of("Rain", "Rain", "Rainy"), column(uri("ringtones/filter/rAI"), "name", null, null, "_id"));
        assertEquals(List.of(), column(uri("ringtones/filter/xyz"), "name", null, null, null));
    }

    @Test
    public void insertReturnsItemUriThatCanBeQueried() {
        // Id 160 lies beyond the seeded 151 ids, so the insert succeeds and returns the item uri
        // for that id.
        ContentValues v = values("_id", 160, "is_saved", 1);
        v.put("name", "Custom");
        Uri inserted = resolver.insert(RINGTONES, v);
        assertEquals(uri("ringtones/160"), inserted);
        assertEquals(List.of("Custom"), column(inserted, "name", null, null, null));
    }

    @Test
    public void insertErrors() {
        // Insert fails without an _id and with the existing _id 5, which leaves row 5 unchanged;
        // item and filter uris do not accept inserts.
        assertThrows(SQLException.class, () -> resolver.insert(RINGTONES, values("is_saved", 1)));
        assertThrows(SQLException.class, () -> resolver.insert(RINGTONES, values("_id", 5)));
        assertEquals(List.of("Thunderstorm"), column(uri("ringtones/5"), "name", null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri("ringtones/170"), values("_id", 170)));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri("ringtones/filter/a"), values("_id", 170)));
    }

    @Test
    public void updateChangesItemOrSelectedRows() {
        // An item update changes one row; the same item with a selection it fails gives 0; the
        // list uri with name Farm changes rows 117 and 123.
        assertEquals(1, resolver.update(uri("ringtones/5"), values("is_favorite", 1), null, null));
        assertEquals(0, resolver.update(uri("ringtones/5"), values("is_saved", 1), "name = ?", new String[]{"Rain"}));
        assertEquals(2, resolver.update(RINGTONES, values("is_saved", 1), "name = ?", new String[]{"Farm"}));
        assertEquals(List.of("5"), column(RINGTONES, "_id", "is_favorite = 1", null, null));
        assertEquals(List.of("117", "123"), column(RINGTONES, "_id", "is_saved = 1", null, "_id"));
    }

    @Test
    public void deleteRemovesItemOrSelectedRows() {
        // 151 rows minus item 1 minus the five new rows leaves 145; the item delete with a
        // non-matching selection removes nothing.
        assertEquals(1, resolver.delete(uri("ringtones/1"), null, null));
        assertEquals(0, resolver.delete(uri("ringtones/2"), "name = ?", new String[]{"Rain"}));
        assertEquals(5, resolver.delete(RINGTONES, "is_new = ?", new String[]{"1"}));
        assertEquals(145, column(RINGTONES, "_id", null, null, null).size());
        assertEquals(List.of(), column(uri("ringtones/1"), "_id", null, null, null));
    }

    @Test
    public void typesOfListFilterAndItem() {
        // Filter results share the list's dir type; a single id gets the item type.
        assertEquals("vnd.android.cursor.dir/vnd.aura.ringtone", resolver.getType(RINGTONES));
        assertEquals("vnd.android.cursor.dir/vnd.aura.ringtone", resolver.getType(uri("ringtones/filter/a")));
        assertEquals("vnd.android.cursor.item/vnd.aura.ringtone", resolver.getType(uri("ringtones/7")));
    }

    @Test
    public void changesNotifyObserversAndQueryCursors() {
        List<Uri> changed = new ArrayList<>();
        // notifyForDescendants is true, so notifications on item uris under the list uri also
        // reach this observer.
        resolver.registerContentObserver(RINGTONES, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });
        int[] cursorChanges = {0};
        Cursor c = resolver.query(RINGTONES, null, null, null, null);
        c.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                cursorChanges[0]++;
            }
        });
        // Insert notifies the new item's uri, an item update notifies that item's uri, and a
        // delete on the list uri notifies the list uri, which gives the three expected entries.
        resolver.insert(RINGTONES, values("_id", 160));
        resolver.update(uri("ringtones/5"), values("is_favorite", 1), null, null);
        resolver.delete(RINGTONES, "_id = ?", new String[]{"160"});
        assertEquals(List.of(uri("ringtones/160"), uri("ringtones/5"), RINGTONES), changed);
        // The query cursor watches for changes too, so it sees each of the three changes.
        assertEquals(3, cursorChanges[0]);
        c.close();
    }

    @Test
    public void olderDatabaseIsDroppedAndSeededAgain() {
        // A differently shaped aura.db at version 91 is written before the provider opens it; the
        // provider drops it and seeds again, so row 1 reads Train, not Old.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("aura.db"), null);
        old.execSQL("CREATE TABLE ringtones (_id INTEGER PRIMARY KEY, name TEXT)");
        old.execSQL("INSERT INTO ringtones VALUES (1, 'Old')");
        old.setVersion(91);
        old.close();

        assertEquals(List.of("Train"), column(uri("ringtones/1"), "name", null, null, null));
        assertEquals(151, column(RINGTONES, "_id", null, null, null).size());
    }

    @Test
    public void unknownUrisAreRejected() {
        // No route matches "songs", and a filter uri is not accepted for delete, so both cases
        // throw IllegalArgumentException.
        Uri unknown = uri("songs");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("_id", 170)));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("is_saved", 1), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(uri("ringtones/filter/a"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
    }
}
