package com.elroren.launcher

import com.elroren.feature.chat.chatA2uiPanelWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

/**
 * A2UI 面板 Web 配置提供者。
 */
internal object A2uiPanelWebPageProvider : (String) -> PlatformWebPageConfig {

    /**
     * 创建 A2UI 面板 Web 配置。
     */
    override fun invoke(rawUrl: String): PlatformWebPageConfig =
        chatA2uiPanelWebPageConfig(rawUrl)
}
