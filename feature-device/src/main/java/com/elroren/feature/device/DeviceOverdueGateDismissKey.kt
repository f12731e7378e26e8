/*
 * Pairs account generation and denial revision; equal pairs mean the same denial.
 */
package com.elroren.feature.device

data class DeviceOverdueGateDismissKey(
    val accountGeneration: Long,
    val denialRevision: Long,
)
