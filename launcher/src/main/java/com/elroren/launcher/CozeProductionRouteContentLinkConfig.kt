package com.elroren.launcher

import com.elroren.feature.home.homeContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

private object CozeProductionRouteContentLinkConfig : (String) -> PlatformWebPageConfig {
    override fun invoke(link: String): PlatformWebPageConfig = homeContentLinkWebPageConfig(link)
}
