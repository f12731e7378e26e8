/*
 * Gives IBdpApp default behaviour: it reports no supported technology types and ignores preload
 * requests, so a subclass must supply only open.
 */
package com.bytedance.bdp.bdpbase.core;

import androidx.annotation.Nullable;

import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.miniapphost.entity.PreLoadAppEntity;

import java.util.List;
import java.util.Map;

/**
 * App 启动基类 提供默认实现
 */
public abstract class BdpApp implements IBdpApp {

    @Override
    public int[] getBdpAppTechTypes() {
        // A new empty array is returned on each call, so callers cannot share or change a cached
        // instance.
        return new int[0];
    }

    @Override
    public void preloadApp(@Nullable List<PreLoadAppEntity> preLoadAppEntities, @Nullable Map<String, String> extraInfoMap, @Nullable MiniAppPreloadListCheckListener checkListener) {
        // 默认空实现
    }

}
