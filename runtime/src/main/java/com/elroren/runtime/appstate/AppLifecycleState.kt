/*
 * Lists the three lifecycle phases a snapshot can report.
 */
package com.elroren.runtime.appstate

public enum class AppLifecycleState {
    FOREGROUND,
    BACKGROUND,
    TERMINATED,
}
