/*
 * Lists the two device upgrade reasons, Spec and Quota.
 */
package com.elroren.feature.device

internal enum class DeviceUpgradeReason {
    Spec,
    Quota
}
