/*
 * startPick opens a chooser, and onActivityResult posts the chosen content Uri to the worker
 * thread. There onMessage copies it into pictures under the feedback directory and posts the
 * absolute path to the main thread, where the same onMessage hands it to the callback. Any failure
 * along the way ends without a callback.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import feedback.FeedbackConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple helper that opens the system chooser to pick an image, copies it into the
 * feedback directory and hands the saved file's path to the caller through the
 * {@link PathCallback}.
 */
public class ImagePicker implements CallbackDispatcher.MessageCallback {

    public interface PathCallback {
        void onPathReady(String path);
    }

    /**
     * saveUriWhat only arrives from the worker queue and pathWhat only from the main queue, so
     * each branch of onMessage runs on a fixed thread.
     */
    public final int saveUriWhat = 1;
    public final int pathWhat = 2;
    /**
     * Identifies this picker's result in onActivityResult; other request codes are ignored.
     */
    public final int requestCode = 2;
    public Activity activity;
    public PathCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object data) {
        if (what == saveUriWhat){
            Uri sourceUri = (Uri) data;
            // Runs on the worker thread, so the copy does not block the UI; the file name is the
            // current time in milliseconds.
            File dest = new File(FeedbackConfig.getInstance().getFeedbackDir(), "pictures/" + System.currentTimeMillis() + ".jpg");
            File parent = dest.getParentFile();
            if (parent == null) {
                return;
            }
            // If the directory is missing and cannot be made, the copy is abandoned and no path is
            // delivered.
            if (!parent.exists() && !parent.mkdirs()) {
                if (!parent.mkdirs()) {
                    return;
                }
            }
            ContentResolver cr = activity.getContentResolver();
            try (InputStream in = cr.openInputStream(sourceUri)) {
                // A null stream from the resolver also ends without a callback.
                if (in != null) {
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
                        // Copies in 512 KB chunks.
                        byte[] buf = new byte[512 * 1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                    // Posted only after the output stream is closed, so the file is complete when
                    // the path is delivered.
                    CallbackDispatcher.postToMain(this, pathWhat, dest.getAbsolutePath());
                    return;
                }
            } catch (Exception exc) {
                // Errors are only printed, and the caller gets no path.
                exc.printStackTrace();
            }
        } else if (what == pathWhat){
            // Runs on the main thread; with no callback set, the path is dropped.
            if (callback != null) {
                callback.onPathReady((String) data);
            }
        }

    }

    /** Opens the system picker for image content. */
    public void startPick() {
        Intent imageIntent = new Intent();
        imageIntent.setAction(Intent.ACTION_GET_CONTENT);
        imageIntent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(imageIntent, "Select Picture"), requestCode);
    }

    /** Expected to be called from the host activity's onActivityResult method. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled picks, other request codes and missing data.
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode || data == null) {
            return;
        }
        Uri contentUri = data.getData();
        if (contentUri == null) {
            return;
        }

        // The copy moves off the calling thread onto the worker thread.
        CallbackDispatcher.postToWorker(this, saveUriWhat, contentUri);

    }

    /** Callback that will receive the saved file path. */
    public void setCallback(PathCallback callback) {
        this.callback = callback;
    }
}
