package com.valretec.mx.decompras;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
