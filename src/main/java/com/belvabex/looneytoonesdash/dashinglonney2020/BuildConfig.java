package com.belvabex.looneytoonesdash.dashinglonney2020;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
