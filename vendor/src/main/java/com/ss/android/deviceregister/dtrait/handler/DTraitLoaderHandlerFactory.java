/*
 * Picks a loader handler for a DTraitEnum value: COLLECT builds the collect handler and FACTOR
 * builds the factor handler, both from the same context, config, cache and native manager. Any
 * other value returns null, so callers receive no handler for it.
 */
package com.ss.android.deviceregister.dtrait.handler;

import android.content.Context;

import com.ss.android.deviceregister.dtrait.constant.DTraitEnum;
import com.ss.android.deviceregister.dtrait.extra_finger.ExtraLoaderConfigHandler;
import com.ss.android.deviceregister.dtrait.handler.abs.AbsLoaderHandler;
import com.ss.android.deviceregister.dtrait.manager.DTraitCacheManager;
import com.ss.android.deviceregister.dtrait.manager.DTraitNativeManager;

public class DTraitLoaderHandlerFactory {

    public static AbsLoaderHandler createLoaderHandler(DTraitEnum type, Context context, ExtraLoaderConfigHandler configHandler, DTraitCacheManager cacheHandler, DTraitNativeManager dTraitNativeManager) {
        switch (type) {
            case COLLECT:
                return new DTraitCollectHandlerImpl(context, configHandler, cacheHandler, dTraitNativeManager);
            case FACTOR:
                return new DTraitFactorHandlerImpl(context, configHandler, cacheHandler, dTraitNativeManager);
            default:
                return null;
        }
    }
}
