package com.galveza.android.log;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020128;
    }

    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
