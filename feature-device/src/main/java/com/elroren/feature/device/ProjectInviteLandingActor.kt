/*
 * Suspends to turn each landing intent into a single action for the reducer.
 */
package com.elroren.feature.device

interface ProjectInviteLandingActor {
    suspend fun act(intent: ProjectInviteLandingIntent): ProjectInviteLandingAction
}
