/*
 * Holds one selectable model entry: its id and display text, access flags, pending-offline state
 * and time, and tags that lifecycle helpers filter.
 */
package com.elroren.inputarea

data class MultimodalModelSelectOption(
    val id: String,
    val name: String,
    val description: String? = null,
    val iconUrl: String? = null,
    val hasModelAccess: Boolean = true,
    val minRequiredBenefit: Int? = null,
    val accessLevelThreshold: Double? = null,
    val isPendingOffline: Boolean = false,
    val modelOfflineTime: String? = null,
    val modelTags: List<String> = emptyList()
)
