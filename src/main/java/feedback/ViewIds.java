/*
 * Maps short names used by the feedback screens to the app's view ids, so feedback code looks
 * views up without importing R.
 */
package feedback;

import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R;

/**
 * The views the feedback screens look up.
 */
public final class ViewIds {
    /**
     * A view id, separate from the number in MenuIds.toolbar.
     */
    public static final int toolbar = R.id.feedback_toolbar;
    public static final int list = R.id.feedback_list;
    public static final int title = R.id.feedback_title;
    public static final int content = R.id.feedback_content;
    public static final int contact = R.id.feedback_contact;
    public static final int images = R.id.feedback_images;
    public static final int categories = R.id.feedback_categories;
    public static final int attachLog = R.id.feedback_attach_log;
    public static final int addImage = R.id.feedback_add_image;
    public static final int send = R.id.feedback_send;
    /**
     * conversations and list are separate ids, so a layout may hold both.
     */
    public static final int conversations = R.id.feedback_conversations;
    public static final int time = R.id.feedback_time;
    public static final int image = R.id.feedback_image;
    public static final int icon = R.id.feedback_icon;
    public static final int badge = R.id.feedback_badge;
}
