package com.privelor.ringtones.aura3dsounds;

/**
 * One ringtone of the catalogue: its id, its sound and picture resources and its name.
 *
 * @see com.privelor.ringtones.aura3dsounds.dao.RingtoneProvider
 */
public class Ringtone {

    /**
     * The ringtone id, the _id of its row.
     */
    private final int id;
    /**
     * The raw resource id of the sound.
     */
    private final int ringtoneId;
    /**
     * The drawable resource id of the picture.
     */
    private final int imageId;
    /**
     * The name shown to the user.
     */
    private final String title;
    /**
     * Whether the ringtone is one of the newest ones.
     */
    private final boolean isNew;

    public Ringtone(int id, int ringtoneId, int imageId, String title) {
        this(id, ringtoneId, imageId, title, false);
    }

    public Ringtone(int id, int ringtoneId, int imageId, String title, boolean isNew) {
        this.id = id;
        this.ringtoneId = ringtoneId;
        this.imageId = imageId;
        this.title = title;
        this.isNew = isNew;
    }

    public int getId() {
        return id;
    }

    public int getRingtoneId() {
        return ringtoneId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNewId() {
        return isNew;
    }
}
