// Stand-in for the push SDK's TokenRetrySettingsConverter: the push server's JSON form is in no file, so any text gives an empty model.
package com.bytedance.push.settings.token;

public class TokenRetrySettingsConverter {
    public TokenRetrySettingsMode create() {
        return new TokenRetrySettingsMode();
    }

    public TokenRetrySettingsMode to(String json) {
        return new TokenRetrySettingsMode();
    }
}
