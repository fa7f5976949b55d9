package app.feedback.net;

import android.os.Handler;
import android.text.TextUtils;

import com.welnedor.feedback.data.Conversation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.GetRequestHandler;

/**
 * Polls the conversation list every 15 seconds and tells each listener the new count after every
 * successful parse.
 */
public class ConversationHistory extends GetRequestHandler {
    public ArrayList<Conversation> conversations;
    public Handler handler;
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            requestHistory();
            // Reschedules itself; only stop() or start() removes the pending run.
            handler.postDelayed(pollTask, 15*1000);
        }
    };
    public ArrayList<ResultCallback<Integer>> listeners;

    public ConversationHistory(){
        // The no-argument Handler binds to the constructing thread's Looper, so polling and
        // callbacks run on that thread.
        handler=new Handler();
        conversations = new ArrayList<>();
        listeners=new ArrayList<>();
    }

    @Override
    public void handleFailure(int requestId, String errorMessage) {

    }

    @Override
    public void handleSuccess(int requestId, String res) {
        if(parseHistory(res)) {
            notifyListeners();
        }
    }

    public void start(){
        // Removing first keeps repeated start() calls from running two poll loops.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public final void requestHistory(){
        get("/v1.0/feedback/history/", null);
    }

    public final void notifyListeners(){
        for(int i=0;i<listeners.size();i++){
            ResultCallback<Integer> callback=listeners.get(i);
            if(callback!=null){
                callback.onResult(conversations.size());
            }
        }
    }

    public final boolean parseHistory(String res){
        if(TextUtils.isEmpty(res)){
            return false;
        }
        try{
            JSONObject jobj=new JSONObject(res);
            JSONArray jlist=jobj.getJSONArray("list");
            ArrayList<Conversation> items=new ArrayList<>();
            for(int i=0;i<jlist.length();i++){
                jobj=jlist.getJSONObject(i);
                String content=jobj.optString("last_reply");
                Conversation conversation=new Conversation(jobj.getString("id"),content
                        , jobj.getLong("update_time")*1000, jobj.getInt("category"));
                items.add(conversation);
            }
            // The list is replaced only after every entry parsed, so a bad response leaves the
            // previous list intact.
            conversations.clear();
            conversations.addAll(items);
            return true;
        }catch(Exception err){
            return false;
        }
    }

    public int getCount(){
        return conversations.size();
    }

    public Conversation getConversation(int index){
        return conversations.get(index);
    }

    public void stop(){
        listeners.clear();
        handler.removeCallbacks(pollTask);
    }

    public void addListener(ResultCallback<Integer> callback){
        listeners.add(callback);
    }

    public void removeListener(ResultCallback<Integer> callback){
        listeners.remove(callback);
    }
}
