/*
 * Maps a content link URI to its web page config through the home feature helper.
 */
package com.elroren.launcher

import com.elroren.feature.home.homeContentLinkWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

private val CozeContentLinkPageConfig: (String) -> PlatformWebPageConfig = { uri ->
    homeContentLinkWebPageConfig(uri)
}
