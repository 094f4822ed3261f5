package app.tracking;

/**
 * A tracker that receives the events of the tasks whose tag set holds its tag.
 */
public interface Tracker {
    String getTag();

    Reporter getReporter();

    interface Reporter {
        void sendEvent(String event, long timestamp);

        /**
         * Takes the same arguments as sendEvent, for the checked events.
         */
        void sendCheckedEvent(String event, long timestamp);
    }
}
