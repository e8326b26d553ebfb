package com.dalrevex.sdk_fho5000;

public final class R {

    private R() {}
}
