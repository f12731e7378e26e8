/*
 * Holds the ids of a document registered with the web container and the action that undoes that
 * registration; revoke runs it, and toString shows only the bridge generation.
 */
package com.elroren.plugin.runtime.app

import com.elroren.web.plugin.PluginAppBridgeIdentity

public class PluginAppRegisteredWebDocument internal constructor(
    public val contentId: String,
    public val bridgeRegistrationId: String,
    public val bridgeIdentity: PluginAppBridgeIdentity,
    private val revokeAction: () -> Unit,
) {
    internal fun revoke() {
        revokeAction()
    }

    override fun toString(): String =
        "PluginAppRegisteredWebDocument(generation=${bridgeIdentity.generation})"
}
