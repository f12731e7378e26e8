/*
 * Classifies the role a device plays; Unknown covers unrecognized roles.
 */
package com.elroren.domain.device

enum class DevicePurpose {
    Agent,
    DeployTarget,
    /**
     * Used as the default purpose in DeviceSummary.
     */
    Unknown,
}
