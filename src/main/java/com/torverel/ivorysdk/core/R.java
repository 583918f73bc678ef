package com.torverel.ivorysdk.core;

public final class R
{
    private R()
    {
    }

    public static final class color
    {
        public static final int privacy_center_background = 2131100649;
        public static final int privacy_center_close_button = 2131100650;
        public static final int privacy_center_text = 2131100651;

        private color()
        {
        }
    }

    public static final class drawable
    {
        public static final int background_button = 2131230996;
        public static final int ic_close = 2131231254;
        public static final int ic_do_not_sell = 2131231261;
        public static final int ic_privacy_center = 2131231350;
        public static final int ic_privacy_policy = 2131231351;
        public static final int ic_privacy_prefs = 2131231352;
        public static final int ic_requests = 2131231361;
        public static final int ic_terms = 2131231413;

        private drawable()
        {
        }
    }

    public static final class Id
    {
        public static final int button = 2131362149;
        public static final int buttonClose = 2131362155;
        public static final int glSurfaceViewID = 2131362473;
        public static final int icon = 2131362627;
        public static final int imagePrivacyLogo = 2131362647;
        public static final int layoutButtons = 2131362682;
        public static final int text = 2131363499;
        public static final int textSubtitle = 2131363525;
        public static final int textTitle = 2131363528;
        public static final int topBar = 2131363573;
        public static final int webView = 2131363756;

        private Id()
        {
        }
    }

    public static final class layout
    {
        public static final int ivorydebugfragment = 2131558546;
        public static final int layout_privacy_button = 2131558547;
        public static final int privacycenterfragment = 2131558805;
        public static final int webviewfragment = 2131558840;

        private layout()
        {
        }
    }

    public static final class string
    {
        public static final int app_name = 2132017250;

        private string()
        {
        }
    }
}
