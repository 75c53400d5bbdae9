package com.dorralin.wu;

public final class R {

    private R() {
    }

    public static final class drawable {
        private drawable() {
        }
        public static int launch_background = 0x7f07006c;
    }

    public static final class mipmap {
        private mipmap() {
        }
        public static int ic_launcher = 0x7f0d0000;
    }

    public static final class style {
        private style() {
        }
        public static int LaunchTheme = 0x7f0f00a5;
        public static int NormalTheme = 0x7f0f00a6;
    }

    public static final class xml {
        private xml() {
        }
        public static int automotive_app_desc = 0x7f110000;
    }
}
