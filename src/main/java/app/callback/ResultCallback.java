package app.callback;

/**
 * Callback interface for when an event result is returned.
 */
public interface ResultCallback {

    /**
     * Callback event.
     * @param code Status code
     * @param msg message
     */
    void onResult(int code, String msg);

}
