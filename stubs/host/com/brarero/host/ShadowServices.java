package com.brarero.host;

import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of the app's services (Robolectric here, see README): as Android does, a
 * service that the app binds or starts is created once, and every connection that binds it gets
 * its binder.
 */
@Implements(Instrumentation.class)
public class ShadowServices extends ShadowInstrumentation {
    private final Map<ComponentName, Service> services = new HashMap<>();

    @Override
    protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
        return new ServiceConnectionDataWrapper(intent.getComponent(), service(intent).onBind(intent));
    }

    /** The running service of the intent's component, created on first use. */
    Service service(Intent intent) {
        return services.computeIfAbsent(intent.getComponent(), component -> {
            try {
                Service service = Robolectric.buildService(
                        Class.forName(component.getClassName()).asSubclass(Service.class), intent).get();
                service.onCreate();
                return service;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
