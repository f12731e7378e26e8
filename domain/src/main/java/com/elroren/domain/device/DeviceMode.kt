/*
 * Names the two storage modes an expansion spec may carry.
 */
package com.elroren.domain.device

enum class DeviceMode {
    LocalStorage,
    CloudStorage,
}
