package app.feedback.net;

import android.os.Build;

import com.welnedor.feedback.data.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import feedback.FeedbackConfig;
import app.http.MultipartRequestHandler;

/**
 * Posts a new feedback thread with optional images and a log; the callback receives a
 * Conversation, or null on any failure.
 */
public class CreateFeedbackRequest extends MultipartRequestHandler {
    public ResultCallback<Conversation> callback;
    public String content;
    public int category;

    @Override
    public void handleFailure(int requestId, String errorMessage) {
        if(callback!=null){
            callback.onResult(null);
        }
    }

    @Override
    public void handleSuccess(int requestId, String res) {
        try {
            JSONObject jobj=new JSONObject(res);
            // A missing update_time falls back to the current time, so the response only needs an
            // id. The server gives seconds; the Conversation holds milliseconds, as the history.
            Conversation conversation=new Conversation(jobj.getString("id"),content
                    ,jobj.optLong("update_time", System.currentTimeMillis()/1000)*1000,category);
            if(callback!=null){
                callback.onResult(conversation);
            }
            // Reached only when parsing succeeded; a parse error skips this and reports null
            // through handleFailure.
            FeedbackConfig.getInstance().markFeedbackPosted();
        }catch(Exception err){
            handleFailure(requestId,err.getMessage());
        }
    }

    public void submit(int category, String content, String contact, ArrayList<File> images, File log){
        FeedbackConfig config=FeedbackConfig.getInstance();
        TreeMap<String, String> extraInfo=new TreeMap<>();
        extraInfo.put("channel", config.getChannel());
        extraInfo.put("sdk_int", ""+Build.VERSION.SDK_INT);
        extraInfo.put("brand", Build.BRAND);
        extraInfo.put("model", Build.MODEL);
        // Kept so handleSuccess can build the Conversation from the submitted text and category.
        this.content=content;
        this.category=category;
        TreeMap<String,String> reqs=new TreeMap<>();
        reqs.put("version_code", ""+config.getVersionCode());
        reqs.put("version_name", config.getVersionName());
        reqs.put("language",config.getLanguage());
        reqs.put("category",""+category);
        reqs.put("content", content);
        reqs.put("contact", contact);
        reqs.put("extra_info", mapToJson(extraInfo));
        TreeMap<String, ArrayList<File>> files=new TreeMap<>();
        if(images!=null) {
            files.put("image", images);
        }
        // has_log is 1 only when a log is given and exists on disk; otherwise no log part is
        // attached.
        if(log!=null&&log.exists()) {
            reqs.put("has_log", "1");
            ArrayList<File> logFiles=new ArrayList<>();
            logFiles.add(log);
            files.put("log",logFiles);
        }else{
            reqs.put("has_log", "0");
        }
        postWithFiles("/v1.0/feedback/create_feed/", reqs, files);
    }

    /**
     * Writes each entry as a quoted pair in key order, e.g. {a=1, b=2} becomes {"a":"1","b":"2"};
     * an empty map gives {}. Values are escaped as JSON strings.
     */
    public final String mapToJson(TreeMap<String, String> map){
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
        Map.Entry<String, String> entry=null;
        if (!iter.hasNext()) {
            return "{}";
        }

        StringBuilder builder=new StringBuilder();
        builder.append('{');
        for (;;) {
            entry = iter.next();
            String key=entry.getKey();
            String val=entry.getValue();
            builder.append("\"");
            builder.append(key);
            builder.append("\"");
            builder.append(":");
            builder.append(JSONObject.quote(String.valueOf(val)));
            if (!iter.hasNext())
                return builder.append('}').toString();
            builder.append(",");
        }
    }

    public void setCallback(ResultCallback<Conversation> callback) {
        this.callback = callback;
    }
}
