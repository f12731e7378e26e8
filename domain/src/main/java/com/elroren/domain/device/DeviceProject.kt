/*
 * Immutable value describing a project shown for a device, carrying display fields.
 */
package com.elroren.domain.device

data class DeviceProject(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String,
    val typeLabel: String,
)
