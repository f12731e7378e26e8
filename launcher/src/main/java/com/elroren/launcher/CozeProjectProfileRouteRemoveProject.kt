/*
 * Runs the same cache and session cleanup as removal from conversation settings, started from the
 * project profile. Before navigating home, it also tells the home view model to remove the
 * project.
 */
package com.elroren.launcher

import com.elroren.feature.home.HomeViewModel

class CozeProjectProfileRouteRemoveProject internal constructor(
    private val repositories: CozeProductionRepositories,
    private val removedProjectId: String,
    private val conversationRoutePersistence: ConversationRoutePersistence,
    private val currentUserId: String,
    private val currentOrganizationId: String,
    private val homeViewModel: HomeViewModel,
    private val navigate: (String) -> Unit,
) {
    suspend operator fun invoke() {
        repositories.conversationRepository.removeCachedProject(projectId = removedProjectId)
        val accountUserId =
            currentUserId.ifBlank {
                repositories.authRepository.cachedUserInfo?.userId.orEmpty()
            }
        conversationRoutePersistence.invalidateSession(
            accountUserId,
            currentOrganizationId,
            removedProjectId,
        )
        // Runs before navigate, so the home view model has already been told of the removal when
        // home is requested.
        homeViewModel.removeProject(removedProjectId)
        navigate("home")
    }
}
