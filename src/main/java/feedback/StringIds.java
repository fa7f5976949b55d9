/*
 * Holds integer string resource ids; ConversationAdapter passes imageLabel to getString.
 */
package feedback;

public final class StringIds {
    public static final int contentTooShort = 2131886207;
    public static final int tooManyImages = 2131886218;
    public static final int submitFailed = 2131886220;
    public static final int imageLabel = 2131886341;
}
