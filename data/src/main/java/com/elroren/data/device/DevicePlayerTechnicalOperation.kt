package com.elroren.data.device

/** Technical operations whose failures are reported, each with a message and a scene. */
enum class DevicePlayerTechnicalOperation(
    val message: String,
    val scene: String,
) {
    /**
     * Each constant fixes the message and scene reported with its failures.
     */
    ConnectionAddressLoad("获取云电脑连接地址失败", scene = "computer_player"),
    MobileScreenshotLoad("useMobileScreenshot failed", scene = "mobile_player"),
}
