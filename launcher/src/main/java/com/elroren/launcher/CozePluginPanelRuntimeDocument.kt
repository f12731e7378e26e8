package com.elroren.launcher

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.document.WebHtmlDocument

data class CozePluginPanelRuntimeDocument(
    val document: WebHtmlDocument,
    val pageConfig: EmbeddedWebPageConfig,
    val httpProxyPolicy: CozePluginPanelHttpProxyPolicy?,
)
