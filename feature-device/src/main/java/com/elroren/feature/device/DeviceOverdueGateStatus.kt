/*
 * Lists gate outcomes; only Denied, checked in DeviceOverdueGate, produces a dismiss key.
 */
package com.elroren.feature.device

enum class DeviceOverdueGateStatus {
    Unknown,
    Loading,
    Pass,
    Denied,
    Error,
}
