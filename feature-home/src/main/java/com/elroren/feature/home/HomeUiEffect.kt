/*
 * Sealed set of home-screen events: a created project with its session, or a success or error
 * message.
 */
package com.elroren.feature.home

sealed interface HomeUiEffect {
    data class ProjectCreated(val sessionId: String, val workspaceId: String?, val projectName: String) : HomeUiEffect
    data class Success(val message: String) : HomeUiEffect
    data class Error(val message: String) : HomeUiEffect
}
