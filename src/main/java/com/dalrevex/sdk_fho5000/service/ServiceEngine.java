/*
 * Client-side singleton that binds to MyService and exchanges Messenger messages with it.
 * startService binds and starts the service. Once connected, the binder is wrapped in
 * serviceMessenger, and a SetUiMessenger carrying this engine's own messenger is sent so the
 * service can reply. Replies that are IServiceSendMsg are copied to every handler registered with
 * addHandler. The send methods need that connection: without it they drop the message and call
 * ActivityUtils exit.
 */
package com.dalrevex.sdk_fho5000.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dalrevex.sdk_fho5000.service.serviceread.IServiceReadMsg;
import com.dalrevex.sdk_fho5000.service.serviceread.SetUiMessenger;
import com.dalrevex.sdk_fho5000.service.servicesend.IServiceSendMsg;
import com.dalrevex.sdk_fho5000.util.ActivityUtils;
import com.dalrevex.sdk_fho5000.util.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceEngine {

    private static ServiceEngine serviceEngine;

    private ServiceConnection serviceConnection;

    private Handler handler;

    private Messenger uiMessenger;

    private Messenger serviceMessenger;

    private Context mContext;

    private Intent intent;

    private List<Handler> handlers;

    private ServiceEngine(){
        handlers = new ArrayList<>();
        // Handler() binds to the looper of the thread that first calls getServiceEngine; Android
        // throws if that thread has no Looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg == null){
                    return;
                }
                if (msg.obj instanceof IServiceSendMsg){
                    for (Handler handler : handlers) {
                        // Each listener gets its own copy, since one Message cannot be queued
                        // twice; other object types, such as Strings the service forwards, are not
                        // passed on.
                        handler.sendMessage(Message.obtain(msg));
                    }
                }
            }
        };
        uiMessenger = new Messenger(handler);
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceMessenger = new Messenger(service);
                SetUiMessenger setUiMessenger = new SetUiMessenger(uiMessenger);
                sendDataToService(setUiMessenger);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the singleton makes the next getServiceEngine build a fresh engine with
                // no handlers and no service messenger.
                serviceEngine = null;
            }
        };
    }

    private static synchronized void syncInit() {
        // Checked again under the lock so two threads racing past the first check build only one
        // engine.
        if (serviceEngine == null) {
            serviceEngine = new ServiceEngine();
        }
    }

    public static ServiceEngine getServiceEngine(){
        if (serviceEngine == null){
            syncInit();
        }
         return serviceEngine;
    }

    public void startService(final Context context){
        mContext = context;
        intent = new Intent(context, MyService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Starting as well as binding keeps the service running after unbind, so stopService only
        // detaches this client.
        context.startService(intent);
    }

    public void stopService(final Context context){
        context.unbindService(serviceConnection);
    }

    public void sendDataToService(IServiceReadMsg iServiceReadMsg){
        // Element 0 is this method, so element 1 is its caller, whose class, method and line are
        // logged with the message type.
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        int i = 1;
        LogcatUtil.d(stackTraceElements[i].getClassName() + "," + stackTraceElements[i].getMethodName()
                + "：\n" + stackTraceElements[i].getLineNumber() + "," + iServiceReadMsg.getClass().getName());
        try {
            if (serviceMessenger != null){
                serviceMessenger.send(Message.obtain(null, 0, iServiceReadMsg));
            } else {
                ActivityUtils.getActivityUtils().exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public synchronized void newSendDataToService(IServiceReadMsg iServiceReadMsg){
        try {
            if (serviceMessenger != null){
                // MyService's handler routes only by obj, so this what value and the 0 used by
                // sendDataToService are handled alike there.
                serviceMessenger.send(Message.obtain(null, 1991, iServiceReadMsg));
            } else {
                ActivityUtils.getActivityUtils().exit();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void addHandler(Handler handler) {
        if (handler == null){
            return;
        }
        // Duplicates are skipped so each handler receives one copy per reply.
        if (handlers.contains(handler)){
            return;
        }
        handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        if (handler == null){
            return;
        }
        if (handlers.contains(handler)){
            handlers.remove(handler);
        }
    }

    public void interuptService(Context context) {
        // Uses the context and intent saved by startService, not the argument, and does nothing
        // until a connection has set serviceMessenger.
        if (serviceMessenger != null){
            //直接杀死service
            mContext.unbindService(serviceConnection);
            mContext.stopService(intent);
        }
    }


}
