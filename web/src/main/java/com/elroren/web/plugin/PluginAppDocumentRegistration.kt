package com.elroren.web.plugin

/** Result of publishing one Plugin App document together with its Bridge registration. */
class PluginAppDocumentRegistration internal constructor(
    val contentId: String,
    val bridgeRegistrationId: String,
    val bridgeIdentity: PluginAppBridgeIdentity
) {
    /**
     * Prints only the generation, which keeps the IDs and the Bridge identity out of logs and
     * messages.
     */
    override fun toString(): String =
        "PluginAppDocumentRegistration(" +
            "generation=${bridgeIdentity.generation}" +
            ")"
}
