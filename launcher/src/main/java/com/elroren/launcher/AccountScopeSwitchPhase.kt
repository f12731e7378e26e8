/*
 * Phases that AccountScopeSwitchLifecycle moves between.
 */
package com.elroren.launcher

internal enum class AccountScopeSwitchPhase {
    Ready,
    Switching,
    Locked
}
