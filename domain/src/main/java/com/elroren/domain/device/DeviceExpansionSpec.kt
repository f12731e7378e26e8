/*
 * Describes one device expansion option: display texts, an hourly price as text and optionally as
 * a number, availability, and optional level, mode and capacity limits.
 */
package com.elroren.domain.device

data class DeviceExpansionSpec(
    val id: String,
    val name: String,
    val title: String,
    val description: String,
    val storageDescription: String,
    val pricePerHour: String,
    val availability: DeviceSpecAvailability,
    val minUserLevel: Int? = null,
    val isDefault: Boolean = false,
    val mode: DeviceMode? = null,
    val agentCapacity: Int? = null,
    val pricePerHourAmount: Double? = null,
)
