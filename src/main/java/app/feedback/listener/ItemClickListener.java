/*
 * Callback contract only: implementers receive a position and an extra integer.
 */
package app.feedback.listener;

/**
 * Reports a click on the item at position; the adapters pass 0 as extra.
 */
public interface ItemClickListener {
	public void onItemClick(int position, int extra);
}
