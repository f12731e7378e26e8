/*
 * Callback that receives invitee fallbacks; None ignores every report, for callers with no
 * destination.
 */
package com.elroren.data.device

fun interface ProjectProfileInviteeFallbackReporter {
    fun report(fallback: ProjectProfileInviteeFallback)

    companion object {
        val None: ProjectProfileInviteeFallbackReporter =
            ProjectProfileInviteeFallbackReporter {}
    }
}
