/*
 * Gives the two dispatcher choices a task can request; LaunchTask defaults to CALLER.
 */
package com.elroren.launcher

enum class LaunchTaskDispatcher {
    CALLER,
    BACKGROUND,
}
