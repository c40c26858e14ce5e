package com.quavoto.woe;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
