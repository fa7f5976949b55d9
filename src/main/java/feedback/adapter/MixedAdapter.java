/*
 * Renders a chat-style feedback thread from FeedbackRepository, mixing text and image messages
 * that were sent or received. getItemViewType ORs each item's type and category into a view type,
 * and onCreateViewHolder uses it to pick one of four layouts. The holder then finds either a text
 * view or an image view and, for the sent layouts, sets the launcher icon. When binding, a date
 * header appears only if the item is at least twelve hours from the one above it, and taps on
 * images go to the inherited listener.
 */
package feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.model.FeedbackItem;
import app.feedback.net.FeedbackRepository;
import app.util.AppUtils;

import com.bumptech.glide.Glide;

import feedback.FeedbackConfig;
import feedback.LayoutIds;
import feedback.ViewIds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MixedAdapter extends FeedbackAdapter<MixedAdapter.MixedViewHolder> {
    public FeedbackRepository items;
    /**
     * Pixel width for 160 dp, computed once from the construction context's density and used to
     * size image loads.
     */
    public final int imageWidth;
    /**
     * Rewritten on every bind from the previous item's time, so it only carries state within a
     * single onBindViewHolder call.
     */
    public long lastDate;

    // View types combine the item type (16 text, 32 image) with its category (1 or 2).
    public final int typeTextSent = 18;
    public final int typeImageSent = 34;
    public final int typeTextReceived = 17;
    public final int typeImageReceived = 33;

    public MixedAdapter(Context context, FeedbackRepository list) {
        this.items = list;
        imageWidth = AppUtils.dpToPx(context, 160.0F);
    }

    @Override
    public int getItemCount() {
        return items.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        FeedbackItem item = items.getItem(position);
        // For example, a text item of category 2 gives 16 | 2 = 18, which is typeTextSent.
        return item.getType() | item.getCategory();
    }

    // Items less than twelve hours apart share one date header.
    public final boolean isWithinTimeWindow(long newTime, long lastTime) {
        // Example: times eleven hours apart differ by 39,600,000 ms, which is below 43,200,000, so
        // the header is hidden; Math.abs makes the order of the two times irrelevant.
        final long halfDay = 12 * 60 * 60 * 1000;
        return Math.abs(newTime - lastTime) < halfDay;
    }

    @Override
    public void onBindViewHolder(final MixedViewHolder holder, final int position) {
        FeedbackItem item = items.getItem(position);
        // A null item returns before any view is updated.
        if (item == null) return;
        final long time = item.getTime();
        // lastDate is the time of the item above; the first item, with 0, gets a header unless its
        // time is within twelve hours of the epoch.
        lastDate = position > 0 ? items.getItem(position - 1).getTime() : 0;
        if (isWithinTimeWindow(time, lastDate)) {
            // GONE removes the header's space, and the else branch must set VISIBLE again because
            // holders are recycled.
            holder.timeView.setVisibility(View.GONE);
        } else {
            Locale locale = FeedbackConfig.getInstance().getLocale();
            holder.timeView.setText(SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, locale != null ? locale : Locale.getDefault()).format(new Date(time)));
            holder.timeView.setVisibility(View.VISIBLE);
        }

        // Type 16 is text; every other type is treated as an image, with its content passed to
        // Glide as the source.
        if (item.getType() == 16) {
            // The null checks matter when the view type is outside the four constants: a text item
            // of category 0 gives 16, falls to the default image layout, and leaves textView null.
            if (holder.textView != null) {
                holder.textView.setText(item.getContent());
            }
        } else {
            if (holder.imageView != null) {
                // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so only the width is constrained, to
                // imageWidth.
                Glide.with(holder.imageView).load(item.getContent()).override(imageWidth, Integer.MIN_VALUE).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public MixedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        boolean text;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Only the two received cases clear this, so the default branch counts as sent.
        boolean sent = true;
        switch (viewType) {
            case typeTextReceived:
                text = true;
                sent = false;
                view = inflater.inflate(LayoutIds.textReceivedItem, parent, false);
                break;
            case typeTextSent:
                text = true;
                view = inflater.inflate(LayoutIds.textSentItem, parent, false);
                break;
            case typeImageReceived:
                text = false;
                sent = false;
                view = inflater.inflate(LayoutIds.imageReceivedItem, parent, false);
                break;
            // Covers typeImageSent and any view type that matches none of the cases.
            default:
                text = false;
                view = inflater.inflate(LayoutIds.imageSentItem, parent, false);
                break;
        }
        return new MixedViewHolder(view, text, sent);
    }

    public static class MixedViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public TextView timeView;

        public MixedViewHolder(View itemView, boolean isText, boolean sent) {
            super(itemView);
            timeView = itemView.findViewById(ViewIds.time);
            if (isText) {
                textView = itemView.findViewById(ViewIds.content);
            } else {
                imageView = itemView.findViewById(ViewIds.image);
            }

            // Only the sent layouts get the launcher icon; a resource id of zero leaves the
            // layout's default image.
            if (sent) {
                ImageView icon = itemView.findViewById(ViewIds.icon);
                int resId = AppUtils.getLauncherIconRes(itemView.getContext());
                if (resId != 0) {
                    icon.setImageResource(resId);
                }
            }
        }
    }
}
