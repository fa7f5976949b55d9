package app.event;

/**
 * If accept throws, EventDispatcher logs the exception and does not deliver the event.
 */
public interface EventFilter {
    /**
     * Used to limit the events received by the implementing subscriber.
     *
     * @param eventId The ID of the event that should be used to apply the filter.
     * @param userInfo Additional information about the event.
     * @return true if the event should be received; false if the event should be filtered.
     */
    boolean accept(String eventId, Object userInfo);
}
