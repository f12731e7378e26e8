package com.elroren.plugin.runtime.navigation

/**
 * 关闭表面连接
 *
 * @param connection 连接
 */
private suspend fun closeRecordTreeConnection(
    connection: PluginRuntimeSurfaceConnection,
) {
    // Close failures are not caught here and reach the caller.
    connection.close()
}
