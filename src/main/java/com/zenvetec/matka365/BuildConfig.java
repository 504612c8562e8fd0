package com.zenvetec.matka365;

public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("true");

    public static final String APPLICATION_ID = "com.zenvetec.matka365";

    public static final String BUILD_TYPE = "debug";

    public static final int VERSION_CODE = 6;

    public static final String VERSION_NAME = "1.7";
}
