/*
 * Passes a panel activation to a surface record's connection when one is attached.
 */
package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginPanelActivation

/**
 * 激活表面连接
 *
 * @param record 记录
 * @param activation 激活状态
 */
internal suspend fun activateConnection(
    record: PluginRuntimeNavigationCoordinator.SurfaceRecord,
    activation: PluginPanelActivation,
) {
    // Any exception thrown by the dispatch is caught and dropped.
    runCatching {
        record.connection?.dispatchActivation(activation)
    }
}
