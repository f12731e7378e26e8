/*
 * Wraps agentWorldWebPageConfig, passing the given page id as its url argument.
 */
package com.elroren.launcher

import com.elroren.feature.home.agentWorldWebPageConfig
import com.elroren.web.contract.PlatformWebPageConfig

internal fun agentWorldPageConfig(pageId: String): PlatformWebPageConfig = agentWorldWebPageConfig(
    url = pageId,
)
