package com.belnomex.reactionratecalculator;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
