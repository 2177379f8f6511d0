package enums;

/**
 * A member's role in a group.
 */
public enum MemberRole {FOUNDER, ADMIN, MEMBER}
