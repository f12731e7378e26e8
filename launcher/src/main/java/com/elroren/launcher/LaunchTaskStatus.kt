/*
 * The possible launch task outcomes; two blocking cases are kept apart: critical failure and
 * unsatisfied dependency.
 */
package com.elroren.launcher

public enum class LaunchTaskStatus {
    SUCCEEDED,
    SKIPPED_ALREADY_SUCCEEDED,
    FAILED,
    TIMED_OUT,
    BLOCKED_BY_CRITICAL_FAILURE,
    BLOCKED_BY_UNSATISFIED_DEPENDENCY,
}
