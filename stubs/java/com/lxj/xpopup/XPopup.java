package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for com.lxj.xpopup (the library is not served here): builds a loading popup. */
public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asLoading(CharSequence title) {
            return new BasePopupView(context, title);
        }
    }
}
