/*
 * Shows one conversation's message thread and lets the user add to it. open() passes the
 * Conversation as a parcelable extra; initViews reads it and finishes at once if it is absent.
 * Otherwise initViews titles the toolbar with the category label and builds a FeedbackRepository
 * for the conversation id, which feeds a MixedAdapter. The repository reports through onResult,
 * which refreshes the list and scrolls to the newest message. Typed text and images picked through
 * ImagePicker go to the repository, which is released in onDestroy.
 */
package com.welnedor.feedback.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.feedback.data.Conversation;

import feedback.LayoutIds;
import feedback.ViewIds;
import feedback.adapter.MixedAdapter;
import app.feedback.listener.ItemClickListener;
import app.feedback.model.FeedbackItem;
import app.feedback.net.FeedbackOptions;
import app.feedback.net.FeedbackRepository;
import app.feedback.net.ResultCallback;
import app.util.AppUtils;
import app.util.ImagePicker;

import java.io.File;

public class MessageActivity extends BaseActivity implements ResultCallback<Integer>, View.OnClickListener {

    public ImagePicker picker;

    public EditText inputField;

    public RecyclerView recyclerView;

    public FeedbackRepository messages;

    public MixedAdapter adapter;

    /**
     * True until the first onResult, so the initial load jumps to the end without animation.
     */
    public boolean firstLoad = true;

    /**
     * The extra key must match the one read in initViews.
     */
    public static void open(Activity context, Conversation conversation) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("conversation", conversation);
        context.startActivity(intent);
    }

    public final void openPicker() {
        if (picker == null) {
            picker = new ImagePicker(this);
            picker.setCallback(new ImagePicker.PathCallback() {
                @Override
                public void onPathReady(String path) {
                    // Each picked path is wrapped as a File and handed to the repository rather
                    // than shown here directly.
                    messages.addImage(new File(path));
                }
            });
        }
        picker.startPick();
    }

    /**
     * Initial the custom toolbar.
     */
    public final void initToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void initViews() {
        Conversation conversation = getIntent().getParcelableExtra("conversation");
        // When the extra is missing, messages, adapter and recyclerView stay null; onResult and
        // onDestroy check for that.
        if (conversation == null) {
            finish();
        } else {
            ((Toolbar) findViewById(ViewIds.toolbar)).setTitle(new FeedbackOptions(this).getLabel(conversation.getCategory()));
            messages = new FeedbackRepository(conversation.getId());

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView = findViewById(ViewIds.list);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MixedAdapter(this, messages);
            recyclerView.setAdapter(adapter);

            // The listener is set before reload, so the loaded data reaches onResult.
            messages.setListener(this);
            messages.reload();

            inputField = findViewById(ViewIds.content);

            findViewById(ViewIds.addImage).setOnClickListener(this); // add an image button
            findViewById(ViewIds.send).setOnClickListener(this); // send button

            adapter.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position, int extra) {
                    // The item's content is passed as the image path to preview; positions with no
                    // item are ignored.
                    FeedbackItem item = messages.getItem(position);
                    if (item != null) {
                        PreviewPictureActivity.showSingle(MessageActivity.this, item.getContent());
                    }
                }
            });
        }
    }

    @Override
    public void onResult(Integer position) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Jump to the last message on first load, scroll smoothly when a message changes later
            if (firstLoad) {
                firstLoad = false;
                // Scrolls to the last index; for example, 12 items means position 11. After the
                // first load, a null or -1 position refreshes without scrolling.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else if (position != null && position != -1) {
                firstLoad = false;
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ViewIds.addImage == viewId) {
            openPicker();
        } else if (ViewIds.send == viewId) { // send button
            String text = inputField.getText().toString();
            // Empty input is ignored. After a send, the field is cleared and the keyboard hidden.
            if (!TextUtils.isEmpty(text)) {
                messages.addText(text);
                inputField.setText("");
                AppUtils.hideKeyboard(inputField);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMessage);
        initToolbar();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // messages is null when initViews finished early, hence the check.
        if (messages != null) {
            messages.release();
        }
    }

}
