/*
 * Outcomes of the default-route lookup during the home redirect.
 */
package com.elroren.launcher

enum class HomeInitialRedirectDefaultStatus {
    NotRequested,
    Resolved,
    Failed,
    TimedOut,
}
