/*
 * Wraps the Group loaded for a page; the reference is fixed at construction and never replaced.
 */
package models;

/**
 * A group as its page gets it from GroupRepository.loadGroup.
 */
public class GroupDetails {

    private final Group groupInformation;

    public GroupDetails(Group groupInformation) {
        this.groupInformation = groupInformation;
    }

    public Group getGroupInformation() {
        return groupInformation;
    }
}
