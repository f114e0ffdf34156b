/*
 * Stores a fixed catalogue of ringtones in an SQLite table and exposes it through the Android
 * content-provider interface, addressed by URIs under one authority. Each provider call matches
 * its URI against three patterns: the whole table, one row by numeric id, or a name-prefix filter.
 * It turns the match into a table-wide or id-restricted SQL operation. The nested helper owns the
 * database file: it creates the table and seeds 151 rows on first open, and drops and reseeds
 * everything when the stored version is older than the one declared here. Delete, update and
 * insert notify content observers, so cursors returned by query, which register their URI, can
 * learn of changes.
 */
package com.privelor.ringtones.aura3dsounds.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.privelor.ringtones.aura3dsounds.R;
import com.privelor.ringtones.aura3dsounds.Ringtone;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ContentProvider} subclass to save the ringtones in SQLite.
 *
 *@see  ContentProvider
 */
public class RingtoneProvider extends ContentProvider {

    /**
     * The log tag
     */
    private static final String TAG = "RingtoneProvider";
    /**
     * Equals the number of rows seeded by initTable. HashMap rounds this capacity up to 256
     * buckets, whose resize threshold of 192 at the default load factor lets all 151 ringtones be
     * added without rehashing.
     */
    public static final int INITIAL_CAPACITY = 151;

    /**
     * DATABASE
     */
    /**
     * The helper to open SQLite Database.
     *
     * @see SQLiteOpenHelper
     */
    private RingtonesOpenHelper mOpenHelper;

    /**
     * HASH MAP
     */
    /**
     * Ringtones keyed by their id.
     */
    public static Map<Integer, Ringtone> soundMap = new HashMap<Integer, Ringtone>(INITIAL_CAPACITY);

    /**
     * MATCHER
     */
    /**
     * The {@link android.content.UriMatcher} maps an incoming uri to one of the URI IDs below,
     * use in {@link RingtoneProvider} for that.
     *
     * {@link UriMatcher#NO_MATCH} will be returned if the uri doesn't match any registered pattern.
     *
     * @see android.content.UriMatcher
     */
    private static final UriMatcher sUriMatcher;

    /**
     * URI IDs
     */
    /**
     * The entry to all the ringtone uri.
     */
    private static final int RINGTONES = 1;
    /**
     * The uri with _id use when we get an item of ringtone.
     */
    private static final int RINGTONE_ID = 2;
    /**
     * Use to filter items whose name starts with the given text.
     */
    private static final int RINGTONE_FILTER = 3;

    /**
     * PRE-DEFINE VALUE
     */
    private static final int INIT_NEW = 0;
    /**
     * Value written to is_favorite for every seeded row, so the seeded catalogue starts with no
     * favorites.
     */
    private static final int INIT_FAVORITE = 0;
    /**
     * Value written to is_saved for every seeded row.
     */
    private static final int INIT_SAVED = 0;



    static {
        // Create and initialize URI matcher.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Matches a URI with this authority and the single path segment ringtones, meaning the
        // whole table.
        sUriMatcher.addURI("com.privelor.ringtones.aura3dsounds.provider.ringtone", "ringtones", RINGTONES);
        // The "#" wildcard only matches a segment of digits, so ringtones/42 yields RINGTONE_ID
        // while ringtones/abc yields NO_MATCH; later code reads segment 1 as the id and relies on
        // it being digits when building SQL text.
        sUriMatcher.addURI("com.privelor.ringtones.aura3dsounds.provider.ringtone", "ringtones/#", RINGTONE_ID);
        // The "*" wildcard matches any one segment, so ringtones/filter/Rai is a RINGTONE_FILTER
        // with the text Rai in segment 2, while ringtones/filter with no text matches none of the
        // three patterns.
        sUriMatcher.addURI("com.privelor.ringtones.aura3dsounds.provider.ringtone", "ringtones/filter/*", RINGTONE_FILTER);
    }

    /**
     * The database that manage the tables which saves the data.
     */
    private static class RingtonesOpenHelper extends SQLiteOpenHelper {

        /**
         * Log tag which help to see the logged in logcat.
         */
        private static final String TAG = "RingtonesOpenHelper";
        /**
         * The database version for upgrade control.
         */
        private static final int DATABASE_VERSION = 92;
        /**
         * Name of the database file opened by SQLiteOpenHelper; the version stored inside it is
         * compared with DATABASE_VERSION on each open.
         */
        private static final String DATABASE_NAME = "aura.db";
        /**
         * Static, so it holds the context of the most recently constructed helper, shared by every
         * instance.
         */
        private static Context context;

        /**
         * The sql query command to create the ringtones items tables.
         */
        private static final String RINGTONES_TABLE_CREATE =
                " CREATE TABLE IF NOT EXISTS ringtones (" +
                        "_id INTEGER NOT NULL," +
                        "raw_id INTEGER," +
                        "image_id INTEGER," +
                        "is_saved INTEGER," +
                        "name TEXT," +
                        "is_favorite INTEGER," +
                        "is_playing INTEGER," +
                        "is_new INTEGER," +
                        " PRIMARY KEY ( _id ), UNIQUE ( _id )" + ")";

        /**
         * The sql query command to delete the ringtones tables.
         */
        private static final String DROP_RINGTONES_TABLE = " DROP TABLE IF EXISTS ringtones";


        /**
         * Only records the name and version; the database file is not opened or created until
         * getReadableDatabase or getWritableDatabase is first called.
         */
        public RingtonesOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            RingtonesOpenHelper.context = context;
        }

        /**
         * Called when the database is created for the first time; creates the ringtones table
         * and fills it with the predefined ringtones.
         *
         * @param db The Database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this on the first open of a database with no stored version,
            // inside its own transaction, before it records DATABASE_VERSION.
            Log.i(TAG, "Creating new tables: " + RINGTONES_TABLE_CREATE);
            db.execSQL(RINGTONES_TABLE_CREATE);
            // Seeding runs right after the table exists, within the same creation pass, so the new
            // table is filled before any provider query reads it.
            initTable(db);
        }

        /**
         * Called when the database should be upgraded. This implementation
         * removes all old tables and data then recreates the tables.
         *
         * @param db         The Database.
         * @param oldVersion The old database version.
         * @param newVersion The new database version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Called only when the stored version is below DATABASE_VERSION; favorite and saved
            // flags set since seeding are lost because the table is rebuilt from the seed list.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // The drop has to come first, because CREATE TABLE IF NOT EXISTS would otherwise keep
            // the old table and schema, and each seed insert would then collide with an existing
            // _id.
            db.execSQL(DROP_RINGTONES_TABLE);
            // Reuses onCreate so first creation and reseeding follow one code path.
            onCreate(db);
        }

        /**
         * Inserts the seed rows in one transaction. Each row gets is_saved and is_favorite of zero
         * and is_new from the ringtone, while is_playing stays NULL because it is never put.
         */
        private void initTable(SQLiteDatabase db){
            // Ids run from 1 to 151 without gaps and become the _id primary key. Several titles
            // repeat, for example Ghost at 10 and 25, so name is not unique and rows are told
            // apart only by id. Entries 147 to 151 use the five-argument constructor with true.
            Ringtone[] ringtones = new Ringtone[]{
                    new Ringtone(1, R.raw.a1, R.drawable.a1, "Train"),
                    new Ringtone(2, R.raw.a2, R.drawable.a2, "Dinosaur"),
                    new Ringtone(3, R.raw.a3, R.drawable.a3, "Water"),
                    new Ringtone(4, R.raw.a4, R.drawable.a4, "Helicopter"),
                    new Ringtone(5, R.raw.a5, R.drawable.a5, "Thunderstorm"),
                    new Ringtone(6, R.raw.a6, R.drawable.a6, "Eagle"),
                    new Ringtone(7, R.raw.a7, R.drawable.a7, "Techno"),
                    new Ringtone(8, R.raw.a8, R.drawable.a8, "Plane"),
                    new Ringtone(9, R.raw.a9, R.drawable.a9, "Vibrate"),
                    new Ringtone(10, R.raw.a10, R.drawable.a10, "Ghost"),
                    new Ringtone(11, R.raw.a11, R.drawable.a11 , "Disco"),
                    new Ringtone(12, R.raw.a12, R.drawable.a12, "Car"),
                    new Ringtone(13, R.raw.a13, R.drawable.a13, "Motorcycle"),
                    new Ringtone(14, R.raw.a14, R.drawable.a14, "Spray"),
                    new Ringtone(15, R.raw.a15, R.drawable.a15, "Ship"),
                    new Ringtone(16, R.raw.a16, R.drawable.a16, "Laser"),
                    new Ringtone(17, R.raw.a17, R.drawable.a17, "Bells"),
                    new Ringtone(18, R.raw.a18, R.drawable.a18, "Helicopter Sound"),
                    new Ringtone(19, R.raw.a19, R.drawable.a19, "Dinosaur Sound"),
                    new Ringtone(20, R.raw.a20, R.drawable.a20, "Digital Sound"),
                    new Ringtone(21, R.raw.a21, R.drawable.a21, "Music"),
                    new Ringtone(22, R.raw.a22, R.drawable.a22, "Water Drop"),
                    new Ringtone(23, R.raw.a23, R.drawable.a23, "Sound Effect"),
                    new Ringtone(24, R.raw.a24, R.drawable.a24, "Helicopter Effect"),
                    new Ringtone(25, R.raw.a25, R.drawable.a25, "Ghost"),
                    new Ringtone(26, R.raw.a26, R.drawable.a26, "Gong"),
                    new Ringtone(27, R.raw.a27, R.drawable.a27, "Sound Effect"),
                    new Ringtone(28, R.raw.a28, R.drawable.a28, "Baby"),
                    new Ringtone(29, R.raw.a29, R.drawable.a29, "Flute"),
                    new Ringtone(30, R.raw.a30, R.drawable.a30, "Sea"),
                    new Ringtone(31, R.raw.a31, R.drawable.a31, "Digital 3D Sound"),
                    new Ringtone(32, R.raw.a32, R.drawable.a32, "Evil Laugh"),
                    new Ringtone(33, R.raw.a33, R.drawable.a33, "Explosion"),
                    new Ringtone(34, R.raw.a34, R.drawable.a34, "Forest"),
                    new Ringtone(35, R.raw.a35, R.drawable.a35, "Office Phone"),
                    new Ringtone(36, R.raw.a36, R.drawable.a36, "Escape"),
                    new Ringtone(37, R.raw.a37, R.drawable.a37, "Motorbike"),
                    new Ringtone(38, R.raw.a38, R.drawable.a38, "Motorcycle"),
                    new Ringtone(39, R.raw.a39, R.drawable.a39, "Running"),
                    new Ringtone(40, R.raw.a40, R.drawable.a40, "Speed"),
                    new Ringtone(41, R.raw.a41, R.drawable.a41, "Vehicle"),
                    new Ringtone(42, R.raw.a42, R.drawable.a42, "Scary"),
                    new Ringtone(43, R.raw.a43, R.drawable.a43, "Birds"),
                    new Ringtone(44, R.raw.a44, R.drawable.a44, "Whistle"),
                    new Ringtone(45, R.raw.a45, R.drawable.a45, "Birds"),
                    new Ringtone(46, R.raw.a46, R.drawable.a46, "Coin Drop"),
                    new Ringtone(47, R.raw.a47, R.drawable.a47, "Electric Sound"),
                    new Ringtone(48, R.raw.a48, R.drawable.a48, "Haircut Effect"),
                    new Ringtone(49, R.raw.a49, R.drawable.a49, "Laser War"),
                    new Ringtone(50, R.raw.a50, R.drawable.a50, "Mixed Sounds"),
                    new Ringtone(51, R.raw.a51, R.drawable.a51, "On The Way"),
                    new Ringtone(52, R.raw.a52, R.drawable.a52, "Sound Effect"),
                    new Ringtone(53, R.raw.a53, R.drawable.a53, "Space and Laser"),
                    new Ringtone(54, R.raw.a54, R.drawable.a54, "Space Effect"),
                    new Ringtone(55, R.raw.a55, R.drawable.a55, "Train Passing"),
                    new Ringtone(56, R.raw.a56, R.drawable.a56, "Transportation"),
                    new Ringtone(57, R.raw.a57, R.drawable.a57, "Bottle"),
                    new Ringtone(58, R.raw.a58, R.drawable.a58, "Hairdryer"),
                    new Ringtone(59, R.raw.a59, R.drawable.a59, "Pouring Water"),
                    new Ringtone(60, R.raw.a60, R.drawable.a60, "Running in the Water"),
                    new Ringtone(61, R.raw.a61, R.drawable.a61, "Soldiers"),
                    new Ringtone(62, R.raw.a62, R.drawable.a62, "Walk"),
                    new Ringtone(63, R.raw.a63, R.drawable.a63, "Morning"),
                    new Ringtone(64, R.raw.a64, R.drawable.a64, "3d phone"),
                    new Ringtone(65, R.raw.a65, R.drawable.a65, "Bike Start"),
                    new Ringtone(66, R.raw.a66, R.drawable.a66, "Water drop"),
                    new Ringtone(67, R.raw.a67, R.drawable.a67, "Bell"),
                    new Ringtone(68, R.raw.a68, R.drawable.a68, "Effect"),
                    new Ringtone(69, R.raw.a69, R.drawable.a69, "3d Beep"),
                    new Ringtone(70, R.raw.a70, R.drawable.a70, "3d Bells"),
                    new Ringtone(71, R.raw.a71, R.drawable.a71, "3d Ping Pong"),
                    new Ringtone(72, R.raw.a72, R.drawable.a72, "Scary"),
                    new Ringtone(73, R.raw.a73, R.drawable.a73, "Sms 3d"),
                    new Ringtone(74, R.raw.a74, R.drawable.a74, "3d Surrounds"),
                    new Ringtone(75, R.raw.a75, R.drawable.a75, "3d Whistle"),
                    new Ringtone(76, R.raw.a76, R.drawable.a76, "Wings"),
                    new Ringtone(77, R.raw.a77, R.drawable.a77, "Echo Ring"),
                    new Ringtone(78, R.raw.a78, R.drawable.a78, "Fight"),
                    new Ringtone(79, R.raw.a79, R.drawable.a79, "Pop"),
                    new Ringtone(80, R.raw.a80, R.drawable.a80, "Sound"),
                    new Ringtone(81, R.raw.a81, R.drawable.a81, "Street"),
                    new Ringtone(82, R.raw.a82, R.drawable.a82, "Tunnel"),
                    new Ringtone(83, R.raw.a83, R.drawable.a83, "Energy"),
                    new Ringtone(84, R.raw.a84, R.drawable.a84, "Forest"),
                    new Ringtone(85, R.raw.a85, R.drawable.a85, "Mixed Sounds"),
                    new Ringtone(86, R.raw.a86, R.drawable.a86, "Passing"),
                    new Ringtone(87, R.raw.a87, R.drawable.a87, "Tension"),
                    new Ringtone(88, R.raw.a88, R.drawable.a88, "3D Horror"),
                    new Ringtone(89, R.raw.a89, R.drawable.a89, "Dark Night"),
                    new Ringtone(90, R.raw.a90, R.drawable.a90, "Echo"),
                    new Ringtone(91, R.raw.a91, R.drawable.a91, "Mixed Effects"),
                    new Ringtone(92, R.raw.a92, R.drawable.a92, "Touches"),
                    new Ringtone(93, R.raw.a93, R.drawable.a93, "3D Nature"),
                    new Ringtone(94, R.raw.a94, R.drawable.a94, "Jet Passing"),
                    new Ringtone(95, R.raw.a95, R.drawable.a95, "Rain"),
                    new Ringtone(96, R.raw.a96, R.drawable.a96, "Single Note"),
                    new Ringtone(97, R.raw.a97, R.drawable.a97, "Echo Bells"),
                    new Ringtone(98, R.raw.a98, R.drawable.a98, "Bike"),
                    new Ringtone(99, R.raw.a99, R.drawable.a99, "3D Message"),
                    new Ringtone(100, R.raw.a100, R.drawable.a100, "Bird"),
                    new Ringtone(101, R.raw.a101, R.drawable.a101, "Digital 3D"),
                    new Ringtone(102, R.raw.a102, R.drawable.a102, "Mix Sounds"),
                    new Ringtone(103, R.raw.a103, R.drawable.a103, "3D Cooking"),
                    new Ringtone(104, R.raw.a104, R.drawable.a104, "Boat"),
                    new Ringtone(105, R.raw.a105, R.drawable.a105, "Dream"),
                    new Ringtone(106, R.raw.a106, R.drawable.a106, "Funny Laugh"),
                    new Ringtone(107, R.raw.a107, R.drawable.a107, "Wind"),
                    new Ringtone(108, R.raw.a108, R.drawable.a108, "Business Phone"),
                    new Ringtone(109, R.raw.a109, R.drawable.a109, "Dots"),
                    new Ringtone(110, R.raw.a110, R.drawable.a110, "Horse Sound"),
                    new Ringtone(111, R.raw.a111, R.drawable.a111, "Scary Night"),
                    new Ringtone(112, R.raw.a112, R.drawable.a112, "Sound Effect"),
                    new Ringtone(113, R.raw.a113, R.drawable.a113, "3D Office"),
                    new Ringtone(114, R.raw.a114, R.drawable.a114, "Aura"),
                    new Ringtone(115, R.raw.a115, R.drawable.a115, "Beats and Reflection"),
                    new Ringtone(116, R.raw.a116, R.drawable.a116, "Dolby Sound Effect"),
                    new Ringtone(117, R.raw.a117, R.drawable.a117, "Farm"),
                    new Ringtone(118, R.raw.a118, R.drawable.a118, "Thunderstorm"),
                    new Ringtone(119, R.raw.a119, R.drawable.a119, "Transportation"),
                    new Ringtone(120, R.raw.a120, R.drawable.a120, "Beach"),
                    new Ringtone(121, R.raw.a121, R.drawable.a121, "Bits"),
                    new Ringtone(122, R.raw.a122, R.drawable.a122, "Cars Alarm"),
                    new Ringtone(123, R.raw.a123, R.drawable.a123, "Farm"),
                    new Ringtone(124, R.raw.a124, R.drawable.a124, "Ferrari"),
                    new Ringtone(125, R.raw.a125, R.drawable.a125, "Mosquito"),
                    new Ringtone(126, R.raw.a126, R.drawable.a126, "Ocean"),
                    new Ringtone(127, R.raw.a127, R.drawable.a127, "Rain"),
                    new Ringtone(128, R.raw.a128, R.drawable.a128, "River"),
                    new Ringtone(129, R.raw.a129, R.drawable.a129, "Scary"),
                    new Ringtone(130, R.raw.a130, R.drawable.a130, "War"),
                    new Ringtone(131, R.raw.a131, R.drawable.a131, "Car 3D"),
                    new Ringtone(132, R.raw.a132, R.drawable.a132, "Cooking"),
                    new Ringtone(133, R.raw.a133, R.drawable.a133, "Guns"),
                    new Ringtone(134, R.raw.a134, R.drawable.a134, "Mix"),
                    new Ringtone(135, R.raw.a135, R.drawable.a135, "Pouring"),
                    new Ringtone(136, R.raw.a136, R.drawable.a136, "Shaving"),
                    new Ringtone(137, R.raw.a137, R.drawable.a137, "Effect"),
                    new Ringtone(138, R.raw.a138, R.drawable.a138, "Coin"),
                    new Ringtone(139, R.raw.a139, R.drawable.a139, "Passing"),
                    new Ringtone(140, R.raw.a140, R.drawable.a140, "War"),
                    new Ringtone(141, R.raw.a141, R.drawable.a141, "Car Keys"),
                    new Ringtone(142, R.raw.a142, R.drawable.a142, "Dog Sniff"),
                    new Ringtone(143, R.raw.a143, R.drawable.a143, "Knock Knock"),
                    new Ringtone(144, R.raw.a144, R.drawable.a144, "Razor"),
                    new Ringtone(145, R.raw.a145, R.drawable.a145, "Turning Pages"),
                    new Ringtone(146, R.raw.a146, R.drawable.a146, "Water Splash"),
                    new Ringtone(147, R.raw.a147, R.drawable.a147, "Paper", true),
                    new Ringtone(148, R.raw.a148, R.drawable.a148, "Rainy", true),
                    new Ringtone(149, R.raw.a149, R.drawable.a149, "Typing", true),
                    new Ringtone(150, R.raw.a150, R.drawable.a150, "Walking", true),
                    new Ringtone(151, R.raw.a151, R.drawable.a151, "Wind", true),
            };

            // A SQLException thrown inside this block is caught, so a failed seed does not abort
            // database creation. SQLiteDatabase.insert itself reports a failed row by returning -1
            // rather than throwing, so one bad row is skipped while the others still commit.
            try {
                // One ContentValues is reused for every row, sized from the metadata projection
                // length, and cleared at the end of each pass so no value carries into the next
                // row.
                ContentValues map = new ContentValues(RingtoneProviderMetaData.RingtoneTableMetaData.PROJECTION.length);
                // Grouping the 151 inserts in one transaction makes them commit together instead
                // of once per row; this transaction nests inside the one the helper opened around
                // onCreate.
                db.beginTransaction();
                for (Ringtone ringtone : ringtones) {
                    // Supplying _id explicitly sets the SQLite rowid, because a single INTEGER
                    // column declared as the primary key aliases the rowid, so seeded ids match
                    // the list exactly.
                    map.put("_id", ringtone.getId());
                    map.put("raw_id", ringtone.getRingtoneId());
                    map.put("image_id", ringtone.getImageId());
                    map.put("is_saved", INIT_SAVED);
                    map.put("name", ringtone.getTitle());
                    map.put("is_favorite", INIT_FAVORITE);
                    map.put("is_new", ringtone.isNewId());
                    // The "_id" argument is only used as the null-column hack when the values are
                    // empty, which cannot happen here since seven keys are put first.
                    db.insert("ringtones", "_id", map);
                    // Only the entry with id 1 is logged, so seeding writes one log line rather
                    // than 151.
                    if(ringtone.getId()==1)
                    Log.e("1111", ringtone.toString());
                    map.clear();
                }
                // Without this mark endTransaction rolls the inserts back; it is reached only if
                // the whole loop finishes without a SQLException.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                // The exception is swallowed and only this message is logged.
                Log.e(TAG, "Cannot initialize the ringtones table.");
            } finally {
                // Runs on both paths so the transaction is always closed; a nested transaction
                // that ends without being marked successful makes the enclosing helper transaction
                // roll back as well.
                db.endTransaction();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        Log.d(TAG, "Creating SQLite Open Helper.");
        // Only builds the helper; opening, creating and seeding the database wait for the first
        // call that asks for a database, which keeps provider startup light.
        mOpenHelper = new RingtonesOpenHelper(getContext());
        // A newly constructed object is never null, so this always returns true and the provider
        // always reports that it loaded.
        return (mOpenHelper != null);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // Opening for writing here may create and seed the table if this is the first database
        // access.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
            case RINGTONES:
                // With a null where, SQLite deletes every row and the count is the number of rows
                // removed.
                count = db.delete("ringtones", where, whereArgs);
                break;

            case RINGTONE_ID:
                // Segment 0 is "ringtones" and segment 1 is the id, which the "#" pattern
                // guarantees is digits.
                String segment = uri.getPathSegments().get(1);
                // The id is ANDed with the caller's clause in parentheses so an OR inside it
                // cannot widen the delete. For ringtones/5 with where "is_new=?" this becomes
                // "_id=5 AND (is_new=?)", with whereArgs binding only the caller's placeholders.
                count = db.delete("ringtones", "_id=" + segment
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;

            // Filter URIs also land here, so deletes by name prefix are rejected.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        // The dir type is returned for the table and filter URIs, which can yield many rows, and
        // the item type for a single-id URI.
        switch (sUriMatcher.match(uri)) {
            case RINGTONES:
                return "vnd.android.cursor.dir/vnd.aura.ringtone";

            case RINGTONE_ID:
                return "vnd.android.cursor.item/vnd.aura.ringtone";

            case RINGTONE_FILTER:
                return "vnd.android.cursor.dir/vnd.aura.ringtone";

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI accepts inserts; an id or filter URI is rejected because the id must
        // come from the values.
        if (sUriMatcher.match(uri) != RINGTONES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The caller must supply the id; without this check SQLite would choose the next rowid
        // itself.
        if (!values.containsKey("_id")) {
            throw new SQLException("Failed to insert row because Ringtone ID is needed " + uri);
        }

        // Logs the values only for id 1.
        if (values.getAsInteger("_id") == 1) {
            Log.e("provider", values.toString());
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Returns the rowid, which equals the supplied _id. A duplicate _id violates the primary
        // key, and insert then returns -1 instead of throwing.
        long rowId = db.insert("ringtones", "_id", values);
        if (rowId > 0) {

            // The new row's URI is the metadata CONTENT_URI with the rowid appended as its last
            // segment, and observers are notified on that row URI.
            Uri ringtoneUri = ContentUris.withAppendedId(
                    RingtoneProviderMetaData.RingtoneTableMetaData.CONTENT_URI, rowId);

            //Notifies registered observers that rows were updated.
            getContext().getContentResolver().notifyChange(ringtoneUri, null);

            return ringtoneUri;
        }

        // Reached when insert returned -1, for example when inserting _id 5 while row 5 already
        // exists.
        throw new SQLException("Failed to insert row into " + uri);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (sUriMatcher.match(uri)) {
            case RINGTONES:
                qb.setTables("ringtones");
                break;

            case RINGTONE_ID:
                qb.setTables("ringtones");
                // SQLiteQueryBuilder wraps this clause and the caller's selection as "(_id=N) AND
                // (selection)", so the selection can narrow the single row but never widen it.
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                break;

            case RINGTONE_FILTER:
                qb.setTables("ringtones");
                // The filter text is quoted and escaped as a SQL string literal.
                qb.appendWhere("name like ");
                // Only quotes are escaped, so % and _ typed in the filter still act as LIKE
                // wildcards. For example, ringtones/filter/Rai gives name like 'Rai%', which
                // matches Rain and Rainy, and because SQLite LIKE ignores ASCII case, rai matches
                // the same rows.
                qb.appendWhereEscapeString(uri.getPathSegments().get(2) + "%");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Like the write paths, this first use of the database may create and seed the table.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        // Get the database and run the query
        Cursor c = qb.query(db, projection, selection, selectionArgs,
                null, null, sortOrder, null);

        // getCount forces the cursor to run the query, so an empty result is seen here. It is only
        // logged, not treated as an error, and the caller still receives the empty cursor.
        if (c.getCount() == 0) {
            // Rebuilds the SQL text with the same arguments only for the log; the ? placeholders
            // stay unfilled in the logged string.
            String query = qb.buildQuery(projection, selection, selectionArgs, null, null, sortOrder, null);
            Log.e(TAG, "The query returned no results: " + query);
        }

        // Registers the cursor for change notifications on this URI and the URIs beneath it. A
        // later notifyChange on a row URI, such as one sent by insert, therefore reaches a cursor
        // opened on the table URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Writable handle; the first access may create and seed the table.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;

        switch (sUriMatcher.match(uri)) {
            case RINGTONES:
                // A null where updates every row; for example, values holding is_new 0 clears that
                // flag across the whole catalogue.
                count = db.update("ringtones", values, where, whereArgs);
                break;

            case RINGTONE_ID:
                String segment = uri.getPathSegments().get(1);
                // Built the same way as in delete: ringtones/12 with where "is_saved=?" becomes
                // "_id=12 AND (is_saved=?)", so the caller's condition can only narrow the single
                // row.
                count = db.update("ringtones", values, "_id=" + segment
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
