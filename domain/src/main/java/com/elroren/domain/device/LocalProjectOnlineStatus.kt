/*
 * Two-state status with no third value, so a when over it can be exhaustive.
 */
package com.elroren.domain.device

enum class LocalProjectOnlineStatus {
    Offline,
    Online,
}
