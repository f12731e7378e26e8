// Stand-in for the push SDK's settings storage (com.bytedance.push.settings.storage.Storage): the key-value store the
// generated settings read and write, as they call it.
package com.bytedance.push.settings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.IDataChangedListener;

public interface Storage {
    boolean contains(String key);

    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);

    SharedPreferences.Editor edit();

    void registerValChanged(Context context, String s, String s2, IDataChangedListener listener);

    void unregisterValChanged(IDataChangedListener listener);
}
