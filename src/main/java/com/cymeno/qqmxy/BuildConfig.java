package com.cymeno.qqmxy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
