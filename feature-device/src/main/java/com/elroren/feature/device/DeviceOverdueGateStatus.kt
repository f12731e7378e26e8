package com.elroren.feature.device

/**
 * Only Denied can produce a dismiss key; other states hide the dialog.
 */
internal enum class DeviceOverdueGateStatus {
    Unknown,
    Loading,
    Pass,
    Denied,
    Error,
}
