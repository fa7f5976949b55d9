package app.feedback.net;

import java.io.File;
import java.util.ArrayList;

import app.feedback.model.FeedbackItem;

/**
 * Merges server messages with locally sent ones; the listener gets the index of a newly added
 * item, or -1 when the whole list may have changed.
 */
public class FeedbackRepository implements ResultCallback<ArrayList<FeedbackItem>> {
	public final ArrayList<FeedbackItem> items=new ArrayList<>();
	public String feedId;
	public ResultCallback<Integer> listener;
	public FeedbackDetailLoader detailLoader;
	public FeedbackSender sender;
	public ArrayList<FeedbackItem> pendingItems;

	public FeedbackRepository(String feedId) {
		pendingItems=new ArrayList<>();
		this.feedId = feedId;
		detailLoader = new FeedbackDetailLoader(feedId);
		detailLoader.setListener(this);
	}

	public final void addItem(FeedbackItem item) {
		if (item == null) {
			return;
		}
		items.add(item);
		pendingItems.add(item);
		notifyLastAdded();
	}

	public int getCount() {
		return items.size();
	}

	public FeedbackItem getItem(int index) {
		return items.get(index);
	}

	public final void notifyListChanged() {
		if (listener != null) {
			listener.onResult(-1);
		}
	}

	public final void notifyLastAdded() {
		if (listener != null) {
			listener.onResult(getCount() - 1);
		}
	}

	@Override
	public void onResult(ArrayList<FeedbackItem> result) {
		if (result != null) {

			synchronized (items) {
				items.clear();
				items.addAll(result);
				// Pending local items go after the server list, so unconfirmed messages stay
				// visible across reloads.
				items.addAll(pendingItems);
			}
			if(items.size()>0){
				FeedbackTimeTracker.getInstance().record(feedId,items.get(items.size()-1).getTime());
			}
			notifyListChanged();
		}
	}

	public void release() {
		listener = null;
		detailLoader.stop();
	}

	public void reload() {
		detailLoader.start();
	}

	public void addImage(File image) {
		ensureSender();
		addItem(sender.sendImage(image));
	}

	public void addText(String textContent) {
		ensureSender();
		addItem(sender.sendText(textContent));
	}

	public void setListener(ResultCallback<Integer> listener) {
		this.listener = listener;
	}

	public final void ensureSender() {
		if (sender == null) {
			sender=new FeedbackSender(feedId);
			sender.setListener(new ResultCallback<FeedbackItem>() {
				@Override
				public void onResult(FeedbackItem item) {
					// Runs on both success and failure, so a failed item also leaves the pending
					// list.
					pendingItems.remove(item);
					notifyListChanged();
					if(items.size()>0){
						FeedbackTimeTracker.getInstance().record(feedId,items.get(items.size()-1).getTime());
					}
				}
			});
		}
	}
}
