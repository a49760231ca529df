package com.quaretor.RichManSurvival;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
