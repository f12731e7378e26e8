/*
 * Base for handlers that build loaders from per-key JSON configs and then collect with them. A
 * subclass supplies a log tag, a whitelist of accepted keys, and its own addCollectors and collect
 * steps. addLoader fills the protected loaderList, which subclasses can read in collect. The
 * config and cache handlers and the context are only stored here for subclasses to use.
 */
package com.ss.android.deviceregister.dtrait.handler.abs;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.deviceregister.dtrait.extra_finger.BaseExtraLoader;
import com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DA0Loader;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DB0Loader;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DI0Loader;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DM0Loader;
import com.ss.android.deviceregister.dtrait.extra_finger.impl.DR0Loader;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsLoaderHandler {
    protected final ExtraLoaderConfigHandler configHandler;
    protected final DTraitCacheManager cacheHandler;
    protected final Context context;
    /**
     * addLoader only appends to this list, so two calls that carry the same key give two loaders
     * of that kind.
     */
    protected final List<BaseExtraLoader> loaderList;

    public AbsLoaderHandler(Context context, ExtraLoaderConfigHandler extraLoaderConfigHandler, DTraitCacheManager cacheHandler) {
        this.configHandler = extraLoaderConfigHandler;
        this.cacheHandler = cacheHandler;
        this.context = context;
        this.loaderList = new ArrayList<>();
    }

    public abstract String getTAG();

    public abstract void addCollectors();

    /**
     * optString returns "" for a missing key, so a config lacking either ID counts as new; for
     * example {"device_id":"1"} returns true because install_id is empty. The config must be
     * non-null.
     */
    public boolean isMarkNewUser(JSONObject config) {
        return TextUtils.isEmpty(config.optString("device_id")) || TextUtils.isEmpty(config.optString("install_id"));
    }

    public abstract List<String> getLoaderWhiteList();
    /**
     * For each entry, keys not on the whitelist are skipped. A whitelisted key that no case knows
     * falls to default and adds nothing. Loaders are appended in the map's iteration order, each
     * built with the context and that entry's JSON.
     */
    public void addLoader(Map<String, JSONObject> configs) {
        for (Map.Entry<String, JSONObject> entry : configs.entrySet()) {
            String key = entry.getKey();
            try {
                // The whitelist is fetched again for every entry. A null list throws
                // NullPointerException, which the catch below turns into a log line and a skipped
                // entry.
                if (!getLoaderWhiteList().contains(entry.getKey())) {
                    if (Logger.debug()) {
                        Logger.d("[dt] addLoader# whiteList not contain key: " + key);
                    }
                    continue;
                }
                BaseExtraLoader loader = null;
                switch (key) {
                    case "d_a0":
                        loader = new DA0Loader(context, entry.getValue());
                        break;
                    case "d_r0":
                        loader = new DR0Loader(context, entry.getValue());
                        break;
                    case "d_b0":
                        loader = new DB0Loader(context, entry.getValue());
                        break;
                    case "d_m0":
                        loader = new DM0Loader(context, entry.getValue());
                        break;
                    case "d_i0":
                        loader = new DI0Loader(context, entry.getValue());
                        break;
                    default:
                        break;
                }
                if (loader != null) {
                    loaderList.add(loader);
                }
            } catch (Exception e) {
                Logger.e("[dt] " + getTAG() + "addLoader# error " + e.getMessage());
            }
        }
    }
    public abstract void collect();
}
