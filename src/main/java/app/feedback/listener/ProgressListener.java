package app.feedback.listener;

/**
 * Receives two integer progress values; callers decide what each one means.
 */
public interface ProgressListener {
	public void update(int p1, int p2);
}
