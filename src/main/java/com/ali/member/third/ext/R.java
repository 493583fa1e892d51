package com.ali.member.third.ext;

public final class R {


    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f0f0007;
        public static final int AppTheme = 0x7f0f0008;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0e0058;
    }

    private R() {
    }
}
