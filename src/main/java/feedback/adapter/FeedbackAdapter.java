package feedback.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.feedback.listener.ProgressListener;

/**
 * Base adapter with an optional listener. Subclasses null-check it before reporting clicks.
 */
public abstract class FeedbackAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public ProgressListener listener;

    public void setListener(ProgressListener l) {
        listener = l;
    }
}
