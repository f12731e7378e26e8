package com.elroren.launcher

import com.elroren.feature.home.homeContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

internal object CozeProductionRouteContentLinkConfig : (String) -> PlatformWebPageConfig {
    override fun invoke(link: String): PlatformWebPageConfig = homeContentLinkWebPageConfig(link)
}
