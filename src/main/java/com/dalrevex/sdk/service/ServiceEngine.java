/*
 * Acts as a client-side singleton that binds to MyService and carries messages both ways.
 * startService binds and starts the service. When the binding connects, the service binder is
 * wrapped in serviceMessenger, and the first message sent is a SetUiMessenger carrying uiMessenger
 * so the service can reply. Replies arrive on handler, which copies each IServiceSendMsg to every
 * registered Handler. The two send methods post IServiceReadMsg objects with different what
 * values, but MyService routes only on msg.obj.
 */
package com.dalrevex.sdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dalrevex.sdk.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk.service.serviceread.SetUiMessenger;
import com.dalrevex.sdk.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk.util.ActivityUtils;
import com.dalrevex.sdk.util.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceEngine {
    private static ServiceEngine serviceEngine;
    private Messenger serviceMessenger;
    private Messenger uiMessenger;
    private List<Handler> handlers = new ArrayList<>();
    private Intent intent;
    private Context mContext;

    private ServiceEngine() {
        // Field initializers run before the constructor body, so handler is already set when
        // uiMessenger wraps it.
        uiMessenger = new Messenger(handler);
    }

    /**
     * A Handler created with no looper binds to the looper of the thread that first creates the
     * engine, so replies are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.obj instanceof IServiceSendMsg) {
                for (Handler handler:
                        handlers) {
                    // Each receiver gets its own copy, since one Message cannot sit in several
                    // queues and the original is recycled after this method returns.
                    handler.sendMessage(Message.obtain(msg));
                }
            }
        }
    };

    /**
     * getServiceEngine skips the lock once the instance exists, and this method re-checks under
     * the lock so concurrent first calls create one instance.
     */
    private static synchronized void syncInit() {
        if (serviceEngine == null) {
            serviceEngine = new ServiceEngine();
        }
    }

    public static ServiceEngine getServiceEngine() {
        if (serviceEngine == null) {
            syncInit();
        }
        return serviceEngine;
    }


    public void startService(Context context) {
        mContext = context;
        intent = new Intent(context, MyService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Being both bound and started keeps the service alive after unbinding until it is
        // stopped.
        context.startService(intent);
    }

    public void stopService(Context context) {
        context.unbindService(serviceConnection);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            SetUiMessenger setUiMessage = new SetUiMessenger(uiMessenger);
            sendDataToService(setUiMessage);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the singleton makes the next getServiceEngine build a fresh instance with
            // no serviceMessenger and no handlers, so callers must register again and call
            // startService.
            serviceEngine = null;
        }
    };


    public void sendDataToService(IServiceReadMsg serviceReadMsg) {
        // Index 1 of a fresh stack trace is this method's caller, whose class, method and line are
        // logged with the message class.
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        LogcatUtil.d(stackTraceElements[1].getClassName() + "," + stackTraceElements[1].getMethodName() + "\uff1a\n" + stackTraceElements[1].getLineNumber()+","+serviceReadMsg.getClass().getName());
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(Message.obtain(null, 0, serviceReadMsg));
            } else {
                // Before onServiceConnected has run, or after it fails, the message is not sent
                // and ActivityUtils exit is called instead.
                ActivityUtils.getActivityUtils().exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sendDataToService, this method holds the instance lock and skips logging the caller.
     */
    public synchronized void newSendDataToService(IServiceReadMsg serviceReadMsg) {
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(Message.obtain(null, 1991, serviceReadMsg));
            } else {
                ActivityUtils.getActivityUtils().exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addHandler(Handler handler) {
        // Null and duplicate handlers are ignored, so each registered handler receives exactly one
        // copy per message.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        if (handler != null && handlers.contains(handler)) {
            handlers.remove(handler);
        }
    }

    /**
     * This uses the Context saved by startService rather than the argument, and does nothing while
     * no connection exists.
     */
    public void interuptService(Context context) {
        if (serviceMessenger != null) {
            mContext.unbindService(serviceConnection);
            mContext.stopService(intent);
        }
    }
}
