/*
 * Collects a feedback report of category, text, contact, optional images and an optional log, and
 * submits it through CreateFeedbackRequest. onCreate sets up the toolbar, binds views, then
 * creates the submitter, the image list and the category buttons. imagePaths must exist before any
 * image is added. Picked images arrive through onActivityResult and ImagePicker, each adding a
 * thumbnail that opens PreviewPictureActivity. Sending shows a non-cancelable progress dialog;
 * onResult closes it and either reports failure or opens MessageActivity for the new conversation,
 * while FeedbackConfig's shared instance supplies limits and the log location.
 */
package com.welnedor.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.welnedor.feedback.data.Conversation;

import feedback.FeedbackConfig;
import feedback.LayoutIds;
import feedback.MenuIds;
import feedback.StringIds;
import feedback.ViewIds;
import app.feedback.model.CategoryOption;
import app.feedback.net.CreateFeedbackRequest;
import app.feedback.net.FeedbackOptions;
import app.feedback.net.ResultCallback;
import app.util.AppUtils;
import app.util.ImagePicker;

import java.io.File;
import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ResultCallback<Conversation> {

    public EditText contactInput;
    public EditText contentInput;

    public LinearLayout imageContainer;

    public RadioGroup typeGroup;

    public AppCompatCheckBox logCheckBox;

    public AlertDialog progressDialog;

    public ImagePicker picker;

    public CreateFeedbackRequest submitter;

    public ArrayList<String> imagePaths;

    /**
     * Holds the id of the checked category button. Button ids are each category's index, so this
     * value is the index sent with the report. It stays 0 if no categories were loaded.
     */
    public int selectedCategoryId;

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each thumbnail's tag holds its path, and its position in imagePaths is the preview's
            // start index. If the same path was added twice, indexOf returns the first match.
            String path = (String) v.getTag();
            int index = imagePaths.indexOf(path);
            PreviewPictureActivity.startPreview(FeedbackActivity.this, imagePaths, index);
        }
    };

    /**
     * Add a image path in the list and add a ImageView for show
     */
    public final void addImageView(String filePath) {
        // Null paths are ignored, so neither the list nor the container changes.
        if (filePath != null) {
            imagePaths.add(filePath);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflates with the container as parent for layout params but without attaching
            // (false). addView attaches it below.
            ImageView image = (ImageView) inflater.inflate(LayoutIds.itemImage, imageContainer, false);
            Glide.with(this).load(filePath).into(image);
            image.setTag(filePath);

            imageContainer.addView(image);
            image.setOnClickListener(imageClickListener);
        }
    }

    /**
     * Choose a photo as part of your suggestion
     */
    public final void openPicker() {
        // The picker is created once and reused. Its callback adds each returned path as a
        // thumbnail.
        if (picker == null) {
            picker = new ImagePicker(this);
            picker.setCallback(new ImagePicker.PathCallback() {
                @Override
                public void onPathReady(String path) {
                    addImageView(path);
                }
            });
        }
        picker.startPick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the picker only once it exists, that is, after a first pick was started.
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ViewIds.send == viewId) { // Submit
            String content = contentInput.getText().toString();
            int minLength = FeedbackConfig.getInstance().getMinContentLength();
            // Content shorter than the configured minimum is rejected with a message formatted
            // with that minimum. For example, with a minimum of 10 and 4 characters typed, the
            // toast shows and nothing is sent.
            if (content.length() < minLength) {
                Toast.makeText(getApplicationContext(), String.format(getString(StringIds.contentTooShort), minLength), Toast.LENGTH_LONG).show();
                return;
            }

            ArrayList<File> images;
            // Paths become File objects in the same order. An empty list yields an empty list, not
            // null.
            if (imagePaths == null) {
                images = null;
            } else {
                images = new ArrayList<>(imagePaths.size());
                for (String path : imagePaths) {
                    images.add(new File(path));
                }
            }

            File logFile;
            // When the box is checked, the config's cache directory is passed as the log argument;
            // otherwise null is passed.
            if (logCheckBox.isChecked()) {
                logFile = FeedbackConfig.getInstance().getCacheDir();
            } else {
                logFile = null;
            }

            // The dialog is built once: a spinner padded by 30dp on each side. Because it is not
            // cancelable, only onResult dismisses it.
            if (progressDialog == null) {
                int padding = AppUtils.dpToPx(this, 30.0F);
                ProgressBar progressBar = new ProgressBar(this);
                progressBar.setPadding(padding, padding, padding, padding);
                progressDialog = new AlertDialog.Builder(this).setView(progressBar).setCancelable(false).create();
            }
            progressDialog.show();

            // The answer to this call arrives through onResult with a conversation, or null on
            // failure.
            submitter.submit(selectedCategoryId, content, contactInput.getText().toString(), images, logFile);
        } else if (ViewIds.addImage == viewId) { // Add picture
            int max = FeedbackConfig.getInstance().getMaxImages();
            // For example, with a maximum of 3 and 3 images already added, the picker stays closed
            // and a toast names the limit.
            if (imagePaths.size() >= max) {
                Toast.makeText(getApplicationContext(), String.format(getString(StringIds.tooManyImages), max), Toast.LENGTH_LONG).show();
            } else {
                openPicker();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityFeedback);

        setupToolbar();

        bindViews();

        setupSubmitter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared FeedbackConfig, after the super call, whenever this activity is
        // destroyed.
        FeedbackConfig.getInstance().release();
    }

    public final void loadCategories() {
        FeedbackOptions options = new FeedbackOptions(this);
        ArrayList<CategoryOption> list = options.getOptions();
        // With no options, the group keeps whatever children the layout gave it and
        // selectedCategoryId stays unset.
        if (list.size() > 0) {
            typeGroup.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            RadioButton button;
            for (CategoryOption category : list) {
                button = (RadioButton) inflater.inflate(LayoutIds.itemCategory, typeGroup, false);
                button.setText(category.label);
                // Using the category index as the view id lets the checked id be sent directly as
                // the category.
                button.setId(category.index);
                typeGroup.addView(button);
            }
            // The listener is registered before check(), so checking the first option also sets
            // selectedCategoryId.
            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    selectedCategoryId = checkedId;
                }
            });
            typeGroup.check(list.get(0).index);
        }
    }

    public final void setupSubmitter() {
        submitter = new CreateFeedbackRequest();
        submitter.setCallback(this);

        // imagePaths is created here, after bindViews, so it exists before any image can be added.
        imagePaths = new ArrayList<>();

        loadCategories();
    }

    /**
     * Initial the custom toolbar.
     */
    public final void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = toolbar.findViewById(ViewIds.title);
        // The title shows the application's label resource.
        textView.setText(getApplicationInfo().labelRes);
        toolbar.inflateMenu(MenuIds.toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the conversations item starts an activity, yet every menu click is reported
                // as handled by returning true.
                if (item.getItemId() == ViewIds.conversations) {
                    startActivity(new Intent(FeedbackActivity.this, ConversationActivity.class));
                }
                return true;
            }
        });
    }

    public final void bindViews() {
        contentInput = findViewById(ViewIds.content);
        contactInput = findViewById(ViewIds.contact);

        imageContainer = findViewById(ViewIds.images);

        typeGroup = findViewById(ViewIds.categories);

        logCheckBox = findViewById(ViewIds.attachLog);

        findViewById(ViewIds.addImage).setOnClickListener(this); // add an image button
        findViewById(ViewIds.send).setOnClickListener(this); // submit button
    }

    @Override
    public void onResult(Conversation conversation) {
        // The dialog is dismissed only while the activity is neither finishing nor destroyed.
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // A null conversation means the submit failed, and the form stays open. Otherwise the new
        // conversation opens and this screen closes.
        if (conversation == null) {
            Toast.makeText(getApplicationContext(), getString(StringIds.submitFailed), Toast.LENGTH_LONG).show();
        } else {
            MessageActivity.open(this, conversation);
            finish();
        }
    }

}
