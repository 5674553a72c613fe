package com.unity3d.androidlib;

public final class R {
    public static final class string {
        public static final int app_name = 2131558425;
        public static final int game_view_content_description = 2131558448;
        private string() {
        }
    }
    private R() {
    }
}
