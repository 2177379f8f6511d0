/*
 * Holds one membership: plain fields set by the full constructor or left at defaults by the empty
 * one, and the role stored as a number and turned into a MemberRole on request. The user's profile
 * is attached later with setUser.
 */
package models;

import com.sylalix.keypsd.learnpoemsfinal.Models.User;

import enums.MemberRole;

/**
 * A member of a group, as the document Groups/{groupId}/Members/{userId} keeps it: the user, when
 * they joined, their role (1 founder, 2 admin, 3 member) and whether they themselves may add, edit
 * or delete the group's contents. The user's document is attached once it is loaded.
 */
public class GroupMember {

    String userID;
    long joinedAt;
    int role;
    boolean canAddContent, canEditContent, canDeleteContent;
    /**
     * Transient, so neither Java serialization nor Gson writes or reads it; it stays null until
     * setUser.
     */
    transient User user;

    public GroupMember() {
    }

    public GroupMember(String userID, long joinedAt, int role, boolean canAddContent, boolean canEditContent,
                       boolean canDeleteContent) {
        this.userID = userID;
        this.joinedAt = joinedAt;
        this.role = role;
        this.canAddContent = canAddContent;
        this.canEditContent = canEditContent;
        this.canDeleteContent = canDeleteContent;
    }

    public String getUserID() {
        return userID;
    }

    public void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public MemberRole getMemberRole() {
        // Role 1 maps to the first MemberRole constant, 2 to the second and 3 to the third. A role
        // of 0, as in an object made by the empty constructor and never filled, throws
        // ArrayIndexOutOfBoundsException.
        return MemberRole.values()[role - 1];
    }

    public boolean canAddContent() {
        return canAddContent;
    }

    public boolean canEditContent() {
        return canEditContent;
    }

    public boolean canDeleteContent() {
        return canDeleteContent;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
