/*
 * Enumerates popup stages; declaration order fixes each ordinal, from Waiting through Completed.
 */
package com.elroren.launcher

internal enum class LaunchPopupStage {
    Waiting,
    Onboarding,
    Loading,
    Campaign,
    Reward,
    Completed,
}
