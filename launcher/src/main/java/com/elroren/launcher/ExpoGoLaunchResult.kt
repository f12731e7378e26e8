/*
 * Reports a launch attempt's outcome, telling an absent app apart from other failures.
 */
package com.elroren.launcher

enum class ExpoGoLaunchResult {
    Opened,
    NotInstalled,
    Failed,
}
