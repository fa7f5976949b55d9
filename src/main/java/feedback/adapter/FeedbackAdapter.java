/*
 * Base RecyclerView adapter holding one optional click listener; each subclass checks it for null
 * before calling it.
 */
package feedback.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.listener.ItemClickListener;

public abstract class FeedbackAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
