/*
 * Bundles expansion specs with a flag for whether the spec may change and a deny reason string.
 */
package com.elroren.domain.device

data class DeviceExpansionPreflight(
    val specs: List<DeviceExpansionSpec>,
    val canChangeSpec: Boolean,
    val denyReason: String,
)
