package cvu.development.kiss.BLL.ServerCommunication;

/**
 * Receives the reply of an HttpClass request: the raw reply on success, the error text otherwise.
 */
public interface OnHttpCallEventsListener {
    void onSuccess(String result);

    void onError(String result);
}
