package com.evberia.gx.oatos;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
