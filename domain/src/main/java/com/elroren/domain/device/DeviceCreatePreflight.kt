/*
 * Bundles expansion specs with the creation flag, maximum creatable count and current count.
 */
package com.elroren.domain.device

data class DeviceCreatePreflight(
    val specs: List<DeviceExpansionSpec>,
    val allowed: Boolean,
    val maxCreatable: Int,
    val currentCount: Int
)
