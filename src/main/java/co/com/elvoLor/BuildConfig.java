package co.com.elvoLor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
