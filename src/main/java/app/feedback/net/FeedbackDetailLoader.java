package app.feedback.net;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feedback.model.FeedbackItem;
import app.http.GetRequestHandler;

public class FeedbackDetailLoader extends GetRequestHandler {
	public ResultCallback<ArrayList<FeedbackItem>> listener;
	public Handler handler;
	public String feedId;
	/**
	 * Polls the detail every 15 seconds until stop(); start() clears any pending run first, so
	 * only one loop runs.
	 */
	public Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			requestDetail();
			handler.postDelayed(pollTask, 15*1000);
		}
	};

	public FeedbackDetailLoader(String feedId) {
		handler = new Handler();
		this.feedId = feedId;
	}

	@Override
	public void handleFailure(int requestId, String errorMessage) {
		if (listener != null) {
			listener.onResult(null);
		}
	}

	@Override
	public void handleSuccess(int requestId, String res) {
		ArrayList<FeedbackItem> detail = parseDetail(res);
		if (listener != null) {
			if(detail==null){
				// A null parse result is reported as a failure, which passes null to the listener.
				handleFailure(requestId,"");
			}else {
				listener.onResult(detail);
			}
		}
	}

	/**
	 * Server times are seconds; items store milliseconds, e.g. 5 becomes 5000.
	 */
	public final void addParsedItem(String content, long time, int category, int type, ArrayList<FeedbackItem> result){
		FeedbackItem item = new FeedbackItem(content, time*1000, category, type);
		// 3: delivered
		item.setStatus(3);
		result.add(item);
	}

	public void start() {
		handler.removeCallbacks(pollTask);
		handler.post(pollTask);
	}

	public final void requestDetail() {
		TreeMap<String, String> parms=new TreeMap<>();
		parms.put("feed_id", feedId);
		get("/v1.0/feedback/detail/", parms);
	}

	public final ArrayList<FeedbackItem> parseDetail(String res) {
		if (TextUtils.isEmpty(res)) {
			return null;
		}
		try {
			JSONObject jobj=new JSONObject(res);
			JSONArray jlist=jobj.getJSONArray("list");
			ArrayList<FeedbackItem> items=new ArrayList<>();
			for (int i=0;i < jlist.length(); i++) {
				jobj = jlist.getJSONObject(i);
				// A message with images becomes one image item per entry followed by its text, if
				// any; a message with neither still yields one empty text item.
				JSONArray jimages=jobj.optJSONArray("image");
				String content=jobj.optString("content");
				long time=jobj.getLong("time");
				int category=jobj.getInt("type");
				// item type 16 is text, 32 is image
				if(jimages==null||jimages.length()==0){
					addParsedItem(content,time,category, 16,items);
				}else {
					for(int j=0;j<jimages.length();j++){
						addParsedItem(jimages.getString(j),time,category, 32,items);
					}
					if(!TextUtils.isEmpty(content)) {
						addParsedItem(content,time,category, 16,items);
					}
				}
			}
			return items;
		} catch (Exception err) {
			return null;
		}
	}

	public void stop() {
		// Clearing the listener drops any response that arrives after stop.
		listener = null;
		handler.removeCallbacks(pollTask);
	}

	public void setListener(ResultCallback<ArrayList<FeedbackItem>> listener) {
		this.listener = listener;
	}
}
