/*
 * Carries one tracking event: action and component are required, all other fields default to null.
 */
package com.elroren.inputarea

public data class AssetLibraryTrackingEvent(
    val action: String,
    val component: String,
    val componentTitle: String? = null,
    val uploadSource: String? = null,
    val fileType: String? = null,
    val assetSource: String? = null,
    val assetType: String? = null,
    val sessionId: String? = null,
)
