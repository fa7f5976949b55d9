/*
 * Gives feedback code the app's layout ids through one class, so that code names them here instead
 * of referencing the app's R directly.
 */
package feedback;

import sticker.emoji.emoticons.maker.free.stickersforwhatsapp.R;

/**
 * The feedback screens' layouts.
 */
public final class LayoutIds {
    public static final int activityConversation = R.layout.feedback_activity_conversation;
    public static final int activityFeedback = R.layout.feedback_activity_feedback;
    public static final int activityMessage = R.layout.feedback_activity_message;
    public static final int activityPreviewPicture = R.layout.feedback_activity_preview_picture;
    public static final int conversationItem = R.layout.feedback_item_conversation;
    /**
     * imageItem and itemImage differ: the first is the preview image layout, the second the
     * thumbnail one.
     */
    public static final int imageItem = R.layout.feedback_item_preview_image;
    public static final int itemImage = R.layout.feedback_item_thumbnail;
    public static final int itemCategory = R.layout.feedback_item_category;
    /**
     * Sent and received messages use separate layouts, for text and for images alike.
     */
    public static final int textSentItem = R.layout.feedback_item_text_sent;
    public static final int textReceivedItem = R.layout.feedback_item_text_received;
    public static final int imageSentItem = R.layout.feedback_item_image_sent;
    public static final int imageReceivedItem = R.layout.feedback_item_image_received;
}
