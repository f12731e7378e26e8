/*
 * Reportable failures, each carrying a message plus api, scene and operation labels; the store
 * reports ReconnectBridge and the copy helper DesktopDownloadUrlCopy.
 */
package com.elroren.feature.localproject

enum class LocalProjectTechnicalOperation(
    val message: String,
    val api: String,
    val scene: String,
    val operation: String,
) {
    DesktopDownloadUrlCopy(
        message = "复制桌面端下载地址失败",
        api = "Clipboard",
        scene = "execution_environment",
        operation = "copy_desktop_download_url",
    ),
    ReconnectBridge(
        message = "[LocalProject] reconnect bridge failed",
        api = "ReconnectBridge",
        scene = "local_project_reconnect",
        operation = "reconnect_bridge",
    ),
}
