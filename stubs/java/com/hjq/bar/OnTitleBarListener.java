package com.hjq.bar;

/**
 * Stand-in for com.hjq.bar's listener (the library is not served here): the clicks on a
 * {@link TitleBar}'s parts; each callback does nothing unless overridden.
 */
public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
