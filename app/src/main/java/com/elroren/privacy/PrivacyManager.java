package com.elroren.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.getcapacitor.BridgeActivity;

import org.json.JSONObject;

/**
 * Reusable privacy consent manager component. Monitors SharedPreferences for "privacy_consent_status" changes and
 * notifies callbacks.
 */
public class PrivacyManager {
  private static final String TAG = "PrivacyManager";

  private BridgeActivity bridgeActivity;
  private SharedPreferences sharedPreferences;
  private SharedPreferences.OnSharedPreferenceChangeListener preferencesListener;
  private PrivacyConsentCallback callback;

  /** Callback interface for privacy consent status events */
  public interface PrivacyConsentCallback {
    /** Called when privacy consent has been agreed */
    void onPrivacyConsentAgreed();
  }

  /**
   * Constructor
   *
   * @param bridgeActivity The BridgeActivity instance to access SharedPreferences
   * @param callback The callback to notify when privacy is agreed
   */
  public PrivacyManager(BridgeActivity bridgeActivity, PrivacyConsentCallback callback) {
    this.bridgeActivity = bridgeActivity;
    this.callback = callback;

    // This runs last because it may call the callback at once, before the constructor returns, so
    // the callback field has to be set first.
    addPreferencesObserver();
  }

  /**
   * Adds an observer to watch for changes in SharedPreferences. Listens for changes with key
   * "privacy_consent_status".
   */
  public void addPreferencesObserver() {
    try {
      // The "CapacitorStorage" store name must match the one read by isPrivacyAgreed and by
      // WebViewRecoveryConfig, or each would see a different file.
      sharedPreferences = bridgeActivity.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);

      // Register preference change listener
      preferencesListener =
          (sharedPreferences, key) -> {
            // The key can be null when the store is cleared, and equals(key) treats that as no
            // match.
            if ("privacy_consent_status".equals(key)) {
              checkPrivacyConsentStatus();
            }
          };
      // Android keeps only a weak reference to a registered listener, so the listener field is
      // what keeps it alive while it is registered.
      sharedPreferences.registerOnSharedPreferenceChangeListener(preferencesListener);

      // Check current status
      checkPrivacyConsentStatus();
    } catch (Exception e) {
      Log.e(TAG, "Error setting up preferences observer: " + e.getMessage(), e);
    }
  }

  /** Removes the observer from SharedPreferences. */
  public void removePreferencesObserver() {
    // Calling this twice is harmless, because the listener is nulled after the first removal.
    if (sharedPreferences != null && preferencesListener != null) {
      sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferencesListener);
      preferencesListener = null;
    }
  }

  /** Returns {@code true} when the stored privacy consent state is "agreed". */
  public static boolean isPrivacyAgreed(Context context) {
    try {
      SharedPreferences preferences = context.getSharedPreferences("CapacitorStorage", Context.MODE_PRIVATE);
      String statusString = preferences.getString("privacy_consent_status", null);
      // A missing or empty value means not agreed; malformed JSON or a missing "state" also ends
      // in false.
      if (statusString == null || statusString.isEmpty()) return false;
      return "agreed".equals(new JSONObject(statusString).optString("state"));
    } catch (Exception e) {
      Log.w(TAG, "Failed to check privacy status", e);
      return false;
    }
  }

  /**
   * Checks the current privacy consent status from SharedPreferences. Parses the JSON string stored under key
   * "privacy_consent_status" and checks if "state" equals "agreed". If the user has agreed, notifies the callback.
   */
  public void checkPrivacyConsentStatus() {
    // If setup failed and the preferences are still null, the lookup throws, and the error is only
    // logged.
    try {
      // Get the value directly
      String currentValue = sharedPreferences.getString("privacy_consent_status", null);

      // Process the value if it exists
      if (currentValue != null && !currentValue.isEmpty()) {
        try {
          JSONObject jsonObject = new JSONObject(currentValue);
          String state = jsonObject.optString("state");

          // The callback fires on every check that finds "agreed", not only on a change to it, so
          // callers must tolerate repeated calls.
          if ("agreed".equals(state)) {
            // Notify callback if privacy is agreed
            if (callback != null) {
              callback.onPrivacyConsentAgreed();
            }
          }
        } catch (Exception e) {
          Log.e(TAG, "Error parsing privacy consent status JSON: " + e.getMessage(), e);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, "Error checking privacy consent status: " + e.getMessage(), e);
    }
  }
}
