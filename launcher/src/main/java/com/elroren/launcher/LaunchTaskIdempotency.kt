/*
 * Lists the two idempotency modes a launch task can declare.
 */
package com.elroren.launcher

public enum class LaunchTaskIdempotency {
    ONCE_PER_EXECUTOR,
    ALWAYS,
}
