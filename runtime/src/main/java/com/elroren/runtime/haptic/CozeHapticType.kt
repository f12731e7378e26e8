/*
 * Lists the feedback kinds that CozeHapticService.perform accepts.
 */
package com.elroren.runtime.haptic

enum class CozeHapticType {
    Selection,
    Light,
    Medium,
    Heavy,
    Success,
    Warning,
    Error,
}
