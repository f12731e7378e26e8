/*
 * Holds one store interaction for a tracking reporter. Its constructor is internal, so only this
 * module can create events.
 */
package com.elroren.feature.extension

data class ExtensionStoreTrackingEvent internal constructor(
    val action: String,
    val component: String,
    val componentTitle: String,
    val capability: ExtensionCapability,
    val extensionId: String,
    val fromPosition: String,
    val buttonTitle: String? = null,
    val includeFullUrl: Boolean = false,
)
