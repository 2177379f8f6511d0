/*
 * Holds one group's data as plain fields with getters, plus getPhoto, which decodes the stored
 * photo into a Bitmap on every call. The empty constructor leaves every field at its default for
 * code that fills them after creating the object; the full one sets all fields at once. Being
 * Serializable, a group can be passed whole, e.g. in an intent extra.
 */
package models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;

/**
 * A group, as the document Groups/{id} keeps it: its photo (Base64 JPEG, empty for none), name,
 * description, creation time, whether it is public, and whether all members may add, edit or
 * delete its contents.
 */
public class Group implements Serializable {

    String id, encodedPhoto, groupName, groupDescription;
    long createdAt;
    /**
     * Each flag is a group-wide switch; GroupMember keeps separate rights for each member.
     */
    boolean isPublic, allMembersAddContent, allMembersEditContent, allMembersDeleteContent;

    public Group() {
    }

    public Group(String id, String encodedPhoto, String groupName, String groupDescription, long createdAt,
                 boolean isPublic, boolean allMembersAddContent, boolean allMembersEditContent,
                 boolean allMembersDeleteContent) {
        this.id = id;
        this.encodedPhoto = encodedPhoto;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.createdAt = createdAt;
        this.isPublic = isPublic;
        this.allMembersAddContent = allMembersAddContent;
        this.allMembersEditContent = allMembersEditContent;
        this.allMembersDeleteContent = allMembersDeleteContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEncodedPhoto() {
        return encodedPhoto;
    }

    /**
     * The photo, or null when the group has none.
     */
    public Bitmap getPhoto() {
        // An empty string, like null, means no photo, so nothing is decoded.
        if (encodedPhoto == null || encodedPhoto.isEmpty()) return null;
        // Base64.decode throws IllegalArgumentException on text that isn't valid Base64, and
        // BitmapFactory returns null when the bytes are not an image it can read.
        byte[] bytes = Base64.decode(encodedPhoto, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Same value as getGroupName.
     */
    public String getName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Just the negation of isPublic; there is no separate private flag.
     */
    public boolean isPrivateGroup() {
        return !isPublic;
    }

    public boolean isAllMembersAddContent() {
        return allMembersAddContent;
    }

    public boolean isAllMembersEditContent() {
        return allMembersEditContent;
    }

    public boolean isAllMembersDeleteContent() {
        return allMembersDeleteContent;
    }
}
