/*
 * Cleans up after a project is removed from conversation settings. It drops the project from the
 * conversation cache, invalidates the saved route session for that user, organization and project,
 * then navigates home.
 */
package com.elroren.launcher

class CozeConversationSettingsRouteRemoveProject internal constructor(
    private val repositories: CozeProductionRepositories,
    private val projectId: String,
    private val conversationRoutePersistence: ConversationRoutePersistence,
    private val currentUserId: String,
    private val currentOrganizationId: String,
    private val navigate: (String) -> Unit,
) {
    suspend operator fun invoke() {
        repositories.conversationRepository.removeCachedProject(projectId = projectId)
        val accountUserId =
            currentUserId.ifBlank {
                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
            }
        conversationRoutePersistence.invalidateSession(
            accountUserId,
            currentOrganizationId,
            projectId,
        )
        navigate("home")
    }
}
