/*
 * Contract for a module that reports its name and initializes against the Application.
 */
package com.brarero.lib_public.init;

import android.app.Application;

public interface IModule {

    String getModuleName();

    void init(Application application);

}
