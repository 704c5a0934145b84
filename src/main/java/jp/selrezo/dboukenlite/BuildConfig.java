package jp.selrezo.dboukenlite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
