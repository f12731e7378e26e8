/*
 * Pairs a device id with its name.
 */
package com.elroren.domain.device

data class DeviceNameDetail(
    val id: String,
    val name: String,
)
