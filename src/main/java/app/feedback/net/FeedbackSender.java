package app.feedback.net;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONObject;

import app.feedback.model.FeedbackItem;
import app.http.MultipartRequestHandler;

public class FeedbackSender extends MultipartRequestHandler {
	public ResultCallback<FeedbackItem> listener;
	// Each request need a feed id.
	public String feedId;
	/**
	 * Maps the request id of each post to its item so responses can be matched; each id is
	 * resolved only once.
	 */
	public HashMap<Integer, FeedbackItem> pending;

	public FeedbackSender(String feedId) {
		this.feedId = feedId;
		pending = new HashMap<Integer,FeedbackItem>();
	}

	@Override
	public void handleFailure(int id, String errorMessage) {
		// Unknown or already handled ids are ignored.
		FeedbackItem item = pending.remove(id);
		if (item == null) {
			return;
		}
		// 2: failed
		item.setStatus(2);
		if (listener != null) {
			listener.onResult(item);
		}
	}

	@Override
	public void handleSuccess(int id, String res) {
		FeedbackItem item = pending.get(id);
		if (item == null) {
			return;
		}
		try {
			JSONObject jobj = new JSONObject(res);
			long time = jobj.getLong("time");
			// Removed only once the reply parsed, so a bad reply still reaches handleFailure.
			pending.remove(id);
			// 3: delivered
			item.setStatus(3);
			// Replaces the local send time with the server time, which is given in seconds.
			item.setTime(time * 1000);
			if (listener != null) {
				listener.onResult(item);
			}
		} catch (Exception err) {
			handleFailure(id, err.getMessage());
		}
	}

	public FeedbackItem sendImage(File image) {
		// A missing file sends nothing and returns null, which addItem ignores.
		if (image == null || !image.exists()) {
			return null;
		}
		TreeMap<String, String> parms=new TreeMap<String,String>();
		parms.put("feed_id", feedId);
		FeedbackItem item = new FeedbackItem(image.getAbsolutePath(), System.currentTimeMillis(), 1, 32);
		// 1: sending
		item.setStatus(1);
		TreeMap<String, ArrayList<File>> post=new TreeMap<String, ArrayList<File>>();
		ArrayList<File> files=new ArrayList<File>(1);
		files.add(image);
		post.put("image", files);
		postWithFiles("/v1.0/feedback/append_feed/",parms, post);
		// Stored under requestId right after posting; both response handlers look the item up by
		// that same id.
		pending.put(requestId, item);
		return item;
	}

	public FeedbackItem sendText(String textContent) {
		FeedbackItem item = new FeedbackItem(textContent, System.currentTimeMillis(), 1, 16);
		item.setStatus(1);
		TreeMap<String, String> parms=new TreeMap<String,String>();
		parms.put("feed_id", feedId);
		parms.put("content",textContent);
		postWithFiles("/v1.0/feedback/append_feed/",parms, null);
		pending.put(requestId, item);
		return item;
	}

	public void setListener(ResultCallback<FeedbackItem> listener) {
		this.listener = listener;
	}
}
