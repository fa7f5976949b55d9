/*
 * Binds a list of feedback conversations into RecyclerView rows, each showing a category label, a
 * content preview, a date and an unread badge. Rows are fetched from ConversationHistory by
 * position, labels come from FeedbackOptions, and unread state comes from the shared
 * FeedbackTimeTracker singleton. Dates use the locale held in FeedbackConfig. A tap on a row is
 * forwarded to the listener inherited from FeedbackAdapter, together with that row's position.
 */
package feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.feedback.data.Conversation;

import app.feedback.net.ConversationHistory;
import app.feedback.net.FeedbackOptions;
import app.feedback.net.FeedbackTimeTracker;
import app.util.AppUtils;

import feedback.FeedbackConfig;
import feedback.LayoutIds;
import feedback.StringIds;
import feedback.ViewIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversationAdapter extends FeedbackAdapter<ConversationAdapter.ConversationViewHolder> {
    /**
     * Read by both getItemCount and onBindViewHolder, so it must be set before the adapter is
     * attached.
     */
    public ConversationHistory conversations;
    public FeedbackOptions options;
    public FeedbackTimeTracker timeTracker;

    public ConversationAdapter(Context context, ConversationHistory conv) {
        conversations = conv;
        options = new FeedbackOptions(context);
        timeTracker = FeedbackTimeTracker.getInstance();
    }

    @Override
    public int getItemCount() {
        return conversations.getCount();
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, final int position) {
        Conversation conversation = conversations.getConversation(position);
        // A null entry returns before any view is touched, so the recycled holder keeps its
        // earlier contents.
        if (conversation == null) return;
        holder.titleView.setText(options.getLabel(conversation.getCategory()));
        String content = conversation.getContent();
        // Image messages are shown as a bracketed label instead of their raw tag.
        if ("[img]".equals(content)) {
            content = "[" + holder.itemView.getContext().getString(StringIds.imageLabel) + "]";
        }
        holder.bodyView.setText(content);
        // Shows the date only, in medium style, using the locale from FeedbackConfig, else the
        // default one (init may be given no locale).
        Locale locale = FeedbackConfig.getInstance().getLocale();
        holder.timeView.setText(SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, locale != null ? locale : Locale.getDefault()).format(new Date(conversation.getTime())));
        // Each bind installs a fresh listener that captures the bound position and always passes 0
        // as the second argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, 0);
                }
            }
        });
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between read and unread.
        if (timeTracker.hasUnread(conversation)) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(LayoutIds.conversationItem, parent, false);
        return new ConversationViewHolder(v);
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public View badgeView;
        public TextView titleView, bodyView, timeView;

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        public ConversationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title);
            bodyView = itemView.findViewById(ViewIds.content);
            timeView = itemView.findViewById(ViewIds.time);
            this.badgeView = itemView.findViewById(ViewIds.badge);
            ImageView icon = itemView.findViewById(ViewIds.icon);
            int resId = AppUtils.getLauncherIconRes(itemView.getContext());
            // Zero is not a valid resource id, so in that case the layout's own image stays.
            if (resId != 0) {
                icon.setImageResource(resId);
            }
        }
    }
}
