/*
 * Tests four agent jobs through their stores or coordinator: deleting an agent after its name is
 * typed, adding one of the user's agents to a project, revoking an agent's folder access, and
 * creating a cloud agent whose list refresh fails. Each test delegates an interface to a throwing
 * proxy and overrides only the calls the job should make. It records what those fakes were asked,
 * drives the store with intents and drains the scheduler with advanceUntilIdle. Then it compares
 * the recorded calls, the resulting state and the emitted effects.
 */
package com.elroren.feature.agent

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.device.AgentCreationStatus
import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.AuthorizedFolderAgent
import com.elroren.domain.device.AuthorizedFolderDevice
import com.elroren.domain.device.AuthorizedFolderPath
import com.elroren.domain.device.AuthorizedFolderPermissionScope
import com.elroren.domain.device.AuthorizedFoldersPageData
import com.elroren.domain.device.CreatedAgent
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectStatus
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.settings.AppSettingsRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Returns a proxy of interface T that throws, naming the method, on every call. When an object
 * delegates to it with by, only the members it overrides can be called without failing the test.
 */
private inline fun <reified T> unasked(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

class AgentJobsTest {
    /**
     * A cloud, online agent a1 named 助手, owned by u1 in project p1. The delete test types this
     * name to confirm.
     */
    private val profile = AgentProfile(
        id = "a1", name = "助手", description = "", avatarUrl = "", typeTitle = "", status = AgentProfileStatus.Online,
        deployType = AgentProfileDeployType.Cloud, framework = "", projectId = "p1", ownerId = "u1", ownerName = "",
        ownerAvatarUrl = "", createdAtMillis = null, quotaStatus = null, conversationSessionId = null,
        conversationPinned = null, supportsPermissionMode = false, isDeleted = false,
    )

    @Test
    fun deletingAnAgentWithItsNameTypedDeletesItAndSaysSo() = runTest {
        val deleted = mutableListOf<String>()
        val devices = object : DeviceRepository by unasked() {
            override suspend fun getAgentProfile(agentId: String) = Result.success<AgentProfile?>(profile)
            override suspend fun getAgentModelConfig(agentId: String) = Result.success<AgentModelConfig?>(null)
            // Records each deleted id so the test can check that exactly one delete call reached
            // the repository.
            override suspend fun deleteAgent(agentId: String) = Result.success(Unit).also { deleted += agentId }
        }
        val conversations = object : ConversationListRepository by unasked() {
            override fun observeConversations() = flowOf(emptyList<com.elroren.domain.conversation.ConversationSummary>())
        }
        val auth = object : AuthRepository by unasked() {
            // The cached user is u1, matching the profile owner, so the current user owns the
            // agent being deleted.
            override val cachedUserInfo = UserInfo(userId = "u1")
        }
        val actor = DefaultAgentProfileActor(
            devices, conversations, auth, unasked<AppSettingsRepository>(), AgentProfileRecoveryState(),
            { error("unasked") },
        )
        // The store starts from preloaded data for a1 and user u1. The first advanceUntilIdle lets
        // its start-up work finish before the delete intent.
        val store = createAgentProfileStoreOwner(this, "a1", actor, AgentProfileLoadData(profile, "u1", null, null, false)).store
        val effects = mutableListOf<AgentProfileStoreEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        advanceUntilIdle()

        // The typed confirmation 助手 equals the profile name, so the delete goes ahead.
        store.dispatch(AgentProfileStoreIntent.Delete("助手"))
        advanceUntilIdle()
        assertEquals(listOf("a1"), deleted)
        // Order matters: the delete panel closes first, then the Deleted effect carries the
        // success message.
        assertEquals(
            listOf(AgentProfileStoreEffect.CloseDeletePanel, AgentProfileStoreEffect.Deleted(AgentFeedbackKind.Success, "成功删除 Agent")),
            effects,
        )
        store.close()
    }

    @Test
    fun addingOneOfMyAgentsToAProjectListsItAmongTheProjectsAgents() = runTest {
        val mine = ProjectAgent(id = "a1", name = "助手", ownerName = "", avatarUrl = "", local = false, enabled = false)
        val inProject = mutableListOf<ProjectAgent>()
        val devices = object : DeviceRepository by unasked() {
            // The fake keeps an in-memory project. Project agents are a copy of the list, and my
            // agent reports enabled only once its id has been added.
            override suspend fun getProjectAgents(projectId: String) = Result.success(inProject.toList())
            override suspend fun getMyProjectAgents(projectId: String) = Result.success(listOf(mine.copy(enabled = mine.id in inProject.map { it.id })))
            // The status lookup always fails, so adding an agent must still succeed and refresh
            // without project status.
            override suspend fun getProjectStatus(projectId: String) = Result.failure<ProjectStatus>(IllegalStateException("no status"))
            override suspend fun addProjectAgent(projectId: String, agent: ProjectAgent) =
                Result.success(Unit).also { if (projectId == "p1") inProject += agent }
        }
        val store = ProjectAgentsStore(this, "p1", DefaultProjectAgentsActor(devices))
        val effects = mutableListOf<ProjectAgentsEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        advanceUntilIdle()
        // Before any toggle the project has no agents, and myAgents holds exactly the one disabled
        // agent.
        assertEquals(emptyList<ProjectAgent>(), store.state.value.projectAgents)

        // Enabling the single listed agent should add it to p1 and reload the project agents.
        store.dispatch(ProjectAgentsIntent.ToggleAgent(store.state.value.myAgents.single(), enabled = true))
        advanceUntilIdle()
        assertEquals(listOf("a1"), inProject.map { it.id })
        // The reloaded list shows the agent by name as enabled, proving the state was refreshed
        // from the fake after adding.
        assertEquals(listOf("助手" to true), store.state.value.projectAgents.map { it.name to it.enabled })
        assertEquals(listOf(ProjectAgentsEffect.ShowFeedback(AgentFeedbackKind.Success, "添加成功")), effects)
        store.close()
    }

    @Test
    fun revokingAnAgentsFolderAccessRemovesItFromTheFolderAndSaysSo() = runTest {
        // One folder grant for agent a1 with permission perm1 at Agent scope. The fake serves and
        // edits this mutable list.
        val access = mutableListOf(AuthorizedFolderAgent("a1", "助手", "", "perm1", AuthorizedFolderPermissionScope.Agent))
        val revoked = mutableListOf<Pair<String, String>>()
        val devices = object : DeviceRepository by unasked() {
            // The session id is derived from the agent id, so a1 yields s-a1. The revoke call must
            // use this session.
            override suspend fun getAgentMainSessionId(agentId: String) = Result.success<String?>("s-$agentId")
            override suspend fun getAuthorizedFolders(sessionId: String) = Result.success(
                AuthorizedFoldersPageData(listOf(AuthorizedFolderDevice("d1", "d1", "电脑", true, listOf(AuthorizedFolderPath("/work", access.toList()))))),
            )
            override suspend fun revokeAuthorizedFolder(sessionId: String, permissionId: String) =
                Result.success(Unit).also { revoked += sessionId to permissionId; access.removeAll { it.permissionId == permissionId } }
        }
        // The actor reads folders for agent a1 as the Agent source, and no preloaded data is
        // given, so the first load comes from the fake.
        val store = createAuthorizedFoldersStoreOwner(this, DefaultAuthorizedFoldersActor(devices, "a1", AuthorizedFoldersSource.Agent), null).store
        val effects = mutableListOf<AuthorizedFoldersEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        advanceUntilIdle()
        val agent = store.state.value.pageData.devices.single().paths.single().agents.single()

        // A null selected scope is the revoke path: the test expects a revoke call rather than a
        // scope change.
        store.dispatch(AuthorizedFoldersIntent.UpdateScope(agent, selectedScope = null))
        advanceUntilIdle()
        assertEquals(listOf("s-a1" to "perm1"), revoked)
        // The reloaded page keeps the device and path but lists no agents under it.
        assertEquals(emptyList<AuthorizedFolderAgent>(), store.state.value.pageData.devices.single().paths.single().agents)
        assertEquals(listOf(AuthorizedFoldersEffect.ShowFeedback(AgentFeedbackKind.Success, "已取消授权")), effects)
        store.close()
    }

    @Test
    fun anAgentCreatedThoughTheListRefreshFailsIsSetUpAndRetryDoesNotCreateItAgain() = runTest {
        // Replaces the main dispatcher with one on the test scheduler, so main-dispatcher work
        // only runs when advanceUntilIdle drains it.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val created = mutableListOf<String>()
            val setUp = mutableListOf<String>()
            val actor = object : NewAgentCreationActor by unasked() {
                override suspend fun createCloudAgent(
                    name: String, framework: NewAgentFramework, description: String?,
                    driveBinding: DriveCreationBinding?, extensions: AgentExtensions?,
                ) = Result.success(CreatedAgent("a${created.size + 1}", name)).also { created += name }
                override suspend fun getCreationStatuses(agentIds: List<String>) =
                    Result.success(agentIds.map { AgentCreationStatus(it, AgentProfileStatus.Online, null) })
                // The conversation refresh always fails, which is the failure this test expects
                // the outcome to report.
                override suspend fun refreshConversations() = Result.failure<Unit>(IllegalStateException("网络错误"))
                // Records each post-processed agent id, to show setup ran despite the failed
                // refresh.
                override suspend fun postProcessCreatedAgent(agent: CreatedAgent, description: String?) =
                    Result.success(Unit).also { setUp += agent.id }
            }
            // Scope for user u1 is set before submitting.
            val viewModel = AgentCreationViewModel().apply { updateScope(AgentCreationScope("u1", "")) }
            val coordinator = NewAgentCreationCoordinator(viewModel, actor)
            val draft = buildCloudSubmission(nameDraft = "助手", descriptionDraft = "帮我写周报", selectedFrameworkId = "claude-code")
            // submit returns true when the submission is accepted.
            assertTrue(coordinator.submit((draft as NewAgentSubmissionDraft.Ready).submission))
            advanceUntilIdle()
            // The outcome is a Failure caused by the refresh, yet it lists a1 among the agents
            // that were created.
            val failure = viewModel.state.value.outcome as AgentCreationOutcome.Failure
            assertEquals(listOf("a1"), failure.successfulAgents.map { it.id })
            assertEquals(listOf("a1"), setUp)

            // Retrying the failed task returns false and must not call createCloudAgent again.
            // created still holds a single name.
            assertFalse(coordinator.retry(viewModel.state.value.taskId!!))
            advanceUntilIdle()
            assertEquals(listOf("助手"), created)
        } finally {
            // Restores the real main dispatcher even if an assertion throws, so later tests are
            // unaffected.
            Dispatchers.resetMain()
        }
    }
}
