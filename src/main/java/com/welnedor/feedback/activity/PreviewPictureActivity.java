/*
 * Shows images from a list of paths in a horizontal, one-at-a-time list that starts at a given
 * index; tapping any image closes the screen. Callers use showSingle for one path or startPreview
 * for a list and an index, passed as the extras image_path and image_index. onCreate runs
 * initRecycler before loadImages, because loadImages sets the adapter on the RecyclerView found
 * there.
 */
package com.welnedor.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feedback.LayoutIds;
import feedback.ViewIds;
import feedback.adapter.ImageAdapter;
import app.feedback.listener.ItemClickListener;

import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;

public class PreviewPictureActivity extends BaseActivity {

    public RecyclerView recyclerView;

    public static void showSingle(Activity context, String path) {
        ArrayList<String> paths = new ArrayList<>();
        // Wraps the single path in a list so it goes through the same extras as a multi-image
        // preview, starting at index 0.
        paths.add(path);
        startPreview(context, paths, 0);
    }

    public static void startPreview(Activity context, ArrayList<String> paths, int index) {
        Intent intent = new Intent(context, PreviewPictureActivity.class);
        intent.putExtra("image_path", paths);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

    public final void initRecycler() {
        recyclerView = findViewById(ViewIds.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // PagerSnapHelper makes the horizontal list settle on exactly one image after each swipe.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public final void loadImages() {
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("image_path");
        // A missing index defaults to 0, and a missing or empty path list closes the activity.
        int index = getIntent().getIntExtra("image_index", 0);
        if (imagePaths == null || imagePaths.size() == 0) {
            finish();
        } else {
            ImageAdapter adapter = new ImageAdapter(imagePaths);
            recyclerView.setAdapter(adapter);

            // Jumps without animation to the requested image; for example, index 2 shows the third
            // path first.
            recyclerView.scrollToPosition(index);
            adapter.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, int extra) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPreviewPicture);
        initRecycler();
        loadImages();
    }

}
