// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.theme.CJPayThemeManager: the theme the host's settings
// give the payment views (its type, the button and agreement text colours). No settings come here, so they stay unset
// and each view keeps its own default.
package com.android.ttcjpaysdk.base.theme;

public class CJPayThemeManager {
    public static class ButtonInfo {
        public String startBgColor;
    }

    public static class AgreementTextInfo {
        public String textColor;
    }

    public static class ThemeInfo {
        public String themeType;
        public ButtonInfo buttonInfo = new ButtonInfo();
        public AgreementTextInfo agreementTextInfo = new AgreementTextInfo();
    }

    private static final CJPayThemeManager INSTANCE = new CJPayThemeManager();

    private final ThemeInfo themeInfo = new ThemeInfo();

    public static CJPayThemeManager getInstance() {
        return INSTANCE;
    }

    public ThemeInfo getThemeInfo() {
        return themeInfo;
    }
}
