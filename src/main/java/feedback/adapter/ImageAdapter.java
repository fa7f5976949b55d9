/*
 * Shows a list of image sources in rows whose root view is an ImageView loaded through Glide. A
 * tap on a row reports that row's position, with 0 as the second argument, to the inherited
 * listener.
 */
package feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import feedback.LayoutIds;

import java.util.ArrayList;

public class ImageAdapter extends FeedbackAdapter<ImageAdapter.ImageViewHolder> {
    public ArrayList<String> imageUrls;

    public ImageAdapter(ArrayList<String> urls) {
        imageUrls = urls;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // The inflated root is cast directly, so the imageItem layout's root must be an ImageView;
        // Glide ties the load to that view and cancels the earlier request when the row is
        // rebound.
        Glide.with(holder.itemView).load(imageUrls.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, 0);
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.imageItem, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Holds no extra view references because the root view is the image.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
