package com.brarero.otdr_5000;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Routing provider with an empty init; it does nothing at startup.
 */
public class MyApplication implements IProvider
{
    @Override
    public void init(Context context)
    {
    }
}
