package app.feedback.model;

public class FeedbackItem {
	public String content;
	public int type;
	public long time;
	public int category;
	public int status;

	/**
	 * Status starts at zero here and changes only through setStatus; the loaders and sender set it
	 * after construction.
	 */
	public FeedbackItem(String content, long time, int category, int type) {
		this.content = content;
		this.time = time;
		this.category = category;
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public int getCategory() {
		return category;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
