package cn.wandersnail.bluetooth;

/**
 * Stand-in for cn.wandersnail.bluetooth's connect callback (the library is not served by any
 * registry here): how {@link Connection#connect} ended, called on the connection's worker thread.
 */
public interface ConnectCallback {

    void onSuccess();

    void onFail(String error, Throwable tr);
}
