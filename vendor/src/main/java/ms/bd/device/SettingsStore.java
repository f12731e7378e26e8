/*
 * A process-wide singleton that loads a list of `KeyValue` entries from default shared
 * preferences. The stored string is JSON with a version field and a delimited list of items. Each
 * item's first part is decoded with `Base64Codec` to form the key. If nothing loads, it builds
 * default entries from three status values returned by `StringDecryptor.a`.
 */
package ms.bd.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsStore {
    public static final String versionKey = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);
    public static final String listKey = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);
    public static final String separatorKey = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);
    public static final String storageKey = (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]);
    public static SettingsStore instance;

    public ArrayList entries;
    public final SharedPreferences prefs;

    public SettingsStore(Context s) {
        entries = new ArrayList(10);
        prefs = PreferenceManager.getDefaultSharedPreferences(s);
        // Loading here passes `save` as false, so stored data is never written back during
        // construction.
        String json = prefs.getString((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]), "");
        load(json, false);

        // Defaults apply only when nothing valid was loaded. Each status value is cast to
        // `Integer`; the first counts when non-zero, the other two only when equal to 1.
        if (entries.size() < 1) {
            Object accAvailable = StringDecryptor.a(0x0200000D, 3, 0, null, null);
            Object accBlocked   = StringDecryptor.a(0x0200000D, 2, 0, null, null);
            Object accBlockedRx = StringDecryptor.a(0x0200000D, 1, 0, null, null);

            if (accAvailable != null && (((Integer) accAvailable).intValue() != 0)) {
                KeyValue keyValue = new KeyValue((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                        (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
                entries.add(keyValue);
            }
            if (accBlocked != null && ((Integer) accBlocked).intValue() == 1) {
                KeyValue keyValue = new KeyValue((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                        (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
                entries.add(keyValue);
            }
            if (accBlockedRx != null && ((Integer) accBlockedRx).intValue() == 1) {
                KeyValue keyValue = new KeyValue((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]),
                        (String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
                entries.add(keyValue);
            }
        }
    }

    /**
     * The first context creates the instance; contexts passed on later calls are ignored.
     */
    public synchronized  static SettingsStore getInstance(Context context) {
        SettingsStore result;

        if (instance == null) {
            instance = new SettingsStore(context);
        }
        result = instance;
        return result;
    }

    public final synchronized void load(String data, boolean save) {
        try {
            // Null or empty data leaves `entries` as it was.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            ArrayList<KeyValue> list = new ArrayList<>(20);
            JSONObject jsonObject = new JSONObject(data);
            // A missing field throws `JSONException`, which is caught below and leaves `entries`
            // and storage untouched.
            String version = jsonObject.getString((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
            String values = jsonObject.getString((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));

            // A version mismatch still reaches the assignment below, so `entries` becomes an empty
            // list.
            if (((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0])).equals(version) && values != null) {
                for (String value : values.split((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]))) {
                    String[] parts = value.split((String) StringDecryptor.a(0x01000001, 0, 0, "", new byte[0]));
                    if (parts != null && parts.length >= 2) {
                        // Items with fewer than two parts are skipped and extra parts are ignored.
                        // An undecodable key becomes an empty string, and the bytes are read with
                        // the platform default charset.
                        list.add(new KeyValue(new String(Base64Codec.decode(parts[0])), parts[1]));
                    }
                }
            }
            entries = list;
            if (save) {
                // The raw input string is stored, not a re-serialized form of the parsed list.
                prefs.edit().putString(storageKey, data).apply();
            }
        } catch (JSONException ignored) {}
    }
}
