package com.brarero.otdr_5000;

import android.app.Application;

import com.brarero.lib_public.init.IModule;

/**
 * The FHO5000 module as the launcher loads it; its start-up runs in the "/FHO5000/init" route
 * ({@link MyApplication}), which the launcher navigates next.
 */
public class FHO5000Module implements IModule
{
    @Override
    public String getModuleName()
    {
        return "FHO5000";
    }

    @Override
    public void init(Application application)
    {
    }
}
