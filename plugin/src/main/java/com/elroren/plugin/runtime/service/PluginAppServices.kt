package com.elroren.plugin.runtime.service

import com.elroren.plugin.runtime.contract.PluginDialogOpenPort
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPort
import com.elroren.plugin.runtime.contract.PluginPanelPort
import com.elroren.plugin.runtime.contract.PluginTeardownRequestPort

/**
 * The capabilities available to a plugin app. Capabilities that are
 * not relevant to a given plugin can be left defaulted (null).
 */
data class PluginAppServices(
    val runtimeContext: PluginRuntimeContextProvider,
    val message: PluginMessagePort? = null,
    val composer: PluginComposerPort? = null,
    val composerReferenceOwner: PluginReferenceOwner? = null,
    val gateway: PluginGatewayPort? = null,
    val business: PluginBusinessPort? = null,
    val events: PluginEventPort? = null,
    val drive: PluginDrivePort? = null,
    val download: PluginFileDownloadPort? = null,
    val toolResult: PluginToolResultPort? = null,
    val panel: PluginPanelPort? = null,
    val panelHeader: PluginPanelHeaderPort? = null,
    val dialog: PluginDialogOpenPort? = null,
    val teardown: PluginTeardownRequestPort? = null,
    val supportsPanelActivation: Boolean = false,
    val toastShow: PluginToastShowPort? = null,
    val toastDismiss: PluginToastDismissPort? = null,
    val requestProxy: PluginRequestProxyPort? = null,
    val externalLink: PluginExternalLinkPort? = null,
    val display: PluginDisplayModePort? = null,
    val commerce: PluginCommerceOpenUpgradeDialogPort? = null,
    val log: PluginLogPort? = null,
)
