/*
 * Contract for an app launcher. It opens a full schema with startup parameters and a status
 * listener, reports its supported technology types, and accepts preload lists.
 */
package com.bytedance.bdp.bdpbase.core;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener;
import com.tt.miniapphost.entity.PreLoadAppEntity;

import java.util.List;
import java.util.Map;

@Keep
public interface IBdpApp {
    /**
     * @param schema        应用的完整schema
     * @param startUpParams 启动参数
     */
    void open(String schema, BdpStartUpParam startUpParams, BdpAppStatusListener statusListener);

    /**
     * @return 所支持的应用技术领域
     */
    int[] getBdpAppTechTypes();


    void preloadApp(@Nullable List<PreLoadAppEntity> preLoadAppEntities, @Nullable Map<String, String> extraInfoMap, @Nullable MiniAppPreloadListCheckListener checkListener);
}
