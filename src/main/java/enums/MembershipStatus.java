package enums;

/**
 * Where the signed-in user stands with a group: still being checked, failed to check, not a
 * member, or a member.
 */
public enum MembershipStatus {PROGRESSING, FAILED, NOT_A_MEMBER, SUCCESS}
