package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elroren.feature.agent.AgentProjectsScreen
import com.elroren.feature.agent.AuthorizedFoldersScreen
import com.elroren.feature.agent.AuthorizedFoldersSource
import com.elroren.runtime.CozeRuntimeDepend

@Composable
fun CozeAgentAuthorizedFoldersRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val activationSignal = rememberCozeDataQueryActivation()
    val deviceRepository = repositories.deviceRepository
    // Keyed on repository and agent id so a new query is looked up per agent; a null query leaves
    // the cached profile null.
    val profileQuery = remember(deviceRepository, agentId) { repositories.deviceRepository.getAgentProfileQuery(agentId) }
    val cachedProfile = remember(profileQuery) { profileQuery?.current()?.data }
    // Seed with the cached profile, then refresh it unless the agent id is blank
    val profileState = remember(agentId, cachedProfile) { mutableStateOf(cachedProfile?.let { Result.success(it) }) }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        // A blank id clears the state instead of fetching.
        profileState.value = if (agentId.isBlank()) null else repositories.deviceRepository.getAgentProfile(agentId)
    }
    val userInfo = repositories.authRepository.cachedUserInfo
    // A failed fetch falls back to the cached profile rather than dropping it.
    val profile = profileState.value?.getOrNull() ?: cachedProfile
    // Without cached user info the check receives an empty user id.
    val readOnly = cozeAgentAuthorizedFoldersRouteReadOnly(profile, userInfo?.userId.orEmpty())
    AuthorizedFoldersScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeAuthorizedFoldersIcons(),
        title = "授权的文件夹",
        targetId = agentId,
        source = AuthorizedFoldersSource.Agent,
        readOnly = readOnly,
        onFeedback = runtime::logAgentFeedback,
        onBack = onBack,
        activationSignal = activationSignal,
    )
}

@Composable
fun CozeAgentProjectsRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val activationSignal = rememberCozeDataQueryActivation()
    val deviceRepository = repositories.deviceRepository
    val profileQuery = remember(deviceRepository, agentId) { repositories.deviceRepository.getAgentProfileQuery(agentId) }
    val cachedProfile = remember(profileQuery) { profileQuery?.current()?.data }
    val profileState = remember(agentId, cachedProfile) { mutableStateOf(cachedProfile?.let { Result.success(it) }) }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        profileState.value = if (agentId.isBlank()) null else repositories.deviceRepository.getAgentProfile(agentId)
    }
    val userInfo = repositories.authRepository.cachedUserInfo
    val profile = profileState.value?.getOrNull() ?: cachedProfile
    // Loading only while the id is non-blank, no cached profile exists and the fetch has not yet
    // stored a result; a failed fetch stores a failure, so loading stops with the profile still
    // null.
    val canLoadProjects = !agentId.isBlank() &&
        profile == null &&
        profileState.value == null
    // Without cached user info an empty user id is passed.
    val canLoad = cozeAgentProjectsRouteCanLoad(profile, userInfo?.userId.orEmpty())
    AgentProjectsScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeAgentProjectsIcons(),
        agentId = agentId,
        enabled = canLoad,
        loading = canLoadProjects,
        onBack = onBack,
        onProjectSelected = { project ->
            navigate(CozeShellRouteMatcher.projectConversationPattern.fill(project.conversationId))
        },
        activationSignal = activationSignal,
    )
}
