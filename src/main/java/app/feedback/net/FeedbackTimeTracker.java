package app.feedback.net;

import android.text.TextUtils;

import com.welnedor.feedback.data.Conversation;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import feedback.FeedbackConfig;
import app.util.AppUtils;
import app.util.CallbackDispatcher;

/**
 * Keeps the latest message time per feed, persisted as key:value pairs joined by commas in a
 * timeMap file, e.g. a:1000,b:2500.
 */
public class FeedbackTimeTracker implements CallbackDispatcher.MessageCallback {
	public static volatile FeedbackTimeTracker instance;
	public final int loadWhat=1;
	public final int saveWhat=2;
	public HashMap<String, Long> timeMap;
	public boolean unread;
	public AtomicBoolean loaded=new AtomicBoolean(false);

	public FeedbackTimeTracker() {
		// Loading runs on the worker thread; until it finishes, record() stores nothing.
		CallbackDispatcher.postEmptyToWorker(this, loadWhat);
	}

	public static FeedbackTimeTracker getInstance() {
		if (instance == null) {
			synchronized (FeedbackTimeTracker.class) {
				if (instance == null) {
					instance = new FeedbackTimeTracker();
				}
			}
		}
		return instance;
	}

	@Override
	public void onMessage(int what, int arg1, int arg2, Object object) {
		switch (what) {
			case loadWhat:
				File mapFile=new File(FeedbackConfig.getInstance().getFeedbackDir(), "timeMap");
				if(mapFile.exists()){
					String timeStr=AppUtils.readFileToString(mapFile);
					if(!TextUtils.isEmpty(timeStr)){
						String[] table=timeStr.split(",");
						if(table.length!=0){
							timeMap=new HashMap<>();
							String[] kvs;
							for(int i=0;i<table.length;i++){
								kvs=table[i].split(":");
								// Malformed pairs and unparsable times are skipped rather than
								// failing the whole load.
								if(kvs.length!=2){
									continue;
								}
								try {
									timeMap.put(kvs[0], Long.parseLong(kvs[1]));
								}catch (Exception err){
									err.printStackTrace();
								}
							}
						}
					}
				}else{
					timeMap=null;
				}
				loaded.set(true);
				break;
			case saveWhat:
				synchronized (FeedbackTimeTracker.class){
					Iterator<HashMap.Entry<String, Long>> iterator=timeMap.entrySet().iterator();
					Map.Entry<String,Long> entry=null;
					StringBuilder builder=null;
					if(iterator.hasNext()){
						builder=new StringBuilder();
						for(;;){
							entry = iterator.next();
							String key=entry.getKey();
							Long val=entry.getValue();
							builder.append(key);
							builder.append(":");
							builder.append(val);
							if(!iterator.hasNext()){
								break;
							}
							builder.append(",");
						}
						File timeFile=new File(FeedbackConfig.getInstance().getFeedbackDir(), "timeMap");
						AppUtils.writeStringToFile(builder.toString(), timeFile, false);
					}
				}
				break;
		}
	}

	public boolean hasUnread(Conversation conversation) {
		// With no stored map, every conversation counts as unread.
		if (timeMap == null) {
			return true;
		}
		unread = isNewer(conversation);
		return unread;
	}

	public final boolean isNewer(Conversation conversation) {
		// A missing key, or a time above the stored time, counts as newer.
		Long pre = timeMap.get(conversation.getId());
		if (pre == null || conversation.getTime() > pre) {
			return true;
		}
		return false;
	}

	public void record(String feedId,long time) {
		if (TextUtils.isEmpty(feedId)) {
			return;
		}
		// Cleared even when the time is not stored because loading has not finished.
		unread = false;
		if(loaded.get()) {
			if (timeMap == null) {
				timeMap = new HashMap<>();
			}
			Long pre=timeMap.get(feedId);
			// Only a later time is saved, so the stored value never moves backwards.
			if(pre==null||time>pre) {
				// Under the lock that saveWhat holds while it walks the map on the worker thread.
				synchronized (FeedbackTimeTracker.class) {
					timeMap.put(feedId, time);
				}
				CallbackDispatcher.postEmptyToWorker(this, saveWhat);
			}
		}
	}
}
