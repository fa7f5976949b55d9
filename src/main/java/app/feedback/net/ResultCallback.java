package app.feedback.net;

/**
 * Single-result callback; the shown handlers pass null to signal failure.
 */
public interface ResultCallback<T> {
	public void onResult(T result);
}
