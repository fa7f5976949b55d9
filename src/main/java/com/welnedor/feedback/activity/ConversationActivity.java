/*
 * Lists conversations from a ConversationHistory presenter, which reports back through onResult,
 * where the adapter redraws the list. onCreate must call initToolbar, initViews and initList in
 * that order, since initList uses the RecyclerView found by initViews. Tapping a row opens
 * MessageActivity for that conversation. The presenter is started in initList and again in
 * onStart, and onDestroy unregisters and stops it.
 */
package com.welnedor.feedback.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedor.feedback.data.Conversation;

import feedback.LayoutIds;
import feedback.ViewIds;
import feedback.adapter.ConversationAdapter;
import app.feedback.listener.ItemClickListener;
import app.feedback.net.ConversationHistory;
import app.feedback.net.ResultCallback;

public class ConversationActivity extends BaseActivity implements ResultCallback<Integer> {

    public RecyclerView recyclerView;

    public ConversationHistory presenter;

    public ConversationAdapter adapter;

    /**
     * The presenter is created before the adapter because the adapter is built around it. This
     * activity registers as a listener before start(), so results after start reach onResult.
     */
    public final void initList() {
        presenter = new ConversationHistory();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ConversationAdapter(this, presenter);
        recyclerView.setAdapter(adapter);

        presenter.addListener(this);
        presenter.start();

        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int extra) {
                // The clicked position is the presenter's index, so the presenter returns the
                // conversation that opens in MessageActivity.
                Conversation conversation = presenter.getConversation(position);
                MessageActivity.open(ConversationActivity.this, conversation);
            }
        });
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
        recyclerView = findViewById(ViewIds.list);
    }

    @Override
    public void onResult(Integer position) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityConversation);

        initToolbar();

        initViews();

        initList();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart follows onCreate, so on first launch start() runs twice, once in initList and
        // once here. It runs again each time the activity becomes visible.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the presenter is stopped and before super.onDestroy runs.
        presenter.removeListener(this);
        presenter.stop();
        super.onDestroy();
    }

}
