package com.privelor.ringtones.aura3dsounds.dao;

import android.net.Uri;

/**
 * The uris and columns that {@link RingtoneProvider} serves.
 */
public class RingtoneProviderMetaData {

    /**
     * The ringtones table.
     */
    public static final class RingtoneTableMetaData {

        /**
         * The uri of all the ringtones; an item is this uri with its _id appended.
         */
        public static final Uri CONTENT_URI =
                Uri.parse("content://com.privelor.ringtones.aura3dsounds.provider.ringtone/ringtones");

        /**
         * The table's columns, in the order of its CREATE TABLE.
         */
        public static final String[] PROJECTION = new String[]{
                "_id", "raw_id", "image_id", "is_saved", "name", "is_favorite", "is_playing", "is_new"
        };
    }
}
