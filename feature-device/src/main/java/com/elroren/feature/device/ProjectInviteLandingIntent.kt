/*
 * The two requests an actor handles: loading the landing and applying to join.
 */
package com.elroren.feature.device

sealed interface ProjectInviteLandingIntent {
    data object Load : ProjectInviteLandingIntent
    data object Apply : ProjectInviteLandingIntent
}
