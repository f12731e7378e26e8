/*
 * Unit tests for the feature's state rules. They cover the message reducer with its request
 * generations, snapshot and older-page merges, deploy notice rules and history paging. They also
 * drive several stores end to end through fake repositories: import, rename, members, default
 * space, deploy detail and message queue. Store tests run inside runTest with the store on the
 * test scope. Effects are collected in backgroundScope on an UnconfinedTestDispatcher, so each
 * effect is captured as soon as it is emitted. Each store test ends with close().
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatQueue
import com.elroren.domain.coding.CodingChatQueueItem
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployCreationResult
import com.elroren.domain.coding.CodingDeployHistoryPage
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectItem
import com.elroren.domain.coding.CodingImportProjectPage
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingImportProjectType
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Test

class CodingProjectStateRulesTest {
    /**
     * Same proxy helper as in the preview tests: any interface call that is not overridden throws
     * with the method name.
     */
    private inline fun <reified T> unasked(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("unasked ${method.name}") } as T

    /**
     * By default the id is also the content, so a test can pass a different content to tell copies
     * of one id apart.
     */
    private fun message(id: String, content: String = id) = CodingChatMessage(id, "assistant", content, 0L)

    /**
     * Scopes an empty state to p1/c1, takes the next request identity from the scoped state, and
     * starts that request. It returns the loading state together with the identity later events
     * must carry.
     */
    private fun loadingState(): Pair<CodingBuilderMessageState, CodingBuilderMessageRequestIdentity> {
        val scoped = CodingBuilderMessageState()
            .reduce(CodingBuilderMessageEvent.ScopeChanged("p1", "c1"))
        val request = scoped.nextRequest()
        return scoped.reduce(CodingBuilderMessageEvent.RequestStarted(request)) to request
    }

    @Test
    fun currentPageMergesWithLocalCopiesAndStaleRequestsAreDropped() {
        val (started, request) = loadingState()
        // The same generation again is a repeat and changes nothing.
        assertSame(started, started.reduce(CodingBuilderMessageEvent.RequestStarted(request)))
        val page = CodingChatMessagePage(listOf(message("a")), hasMore = true, beforeCursor = "a")
        // Applying the page replaces the messages with the page's and takes the page's cursor as
        // beforeCursor.
        val loaded = started.reduce(CodingBuilderMessageEvent.RequestSucceeded(request, page))
        assertEquals(listOf("a"), loaded.messages.map { it.id })
        assertEquals("a", loaded.beforeCursor)
        // A page for an older request of the same conversation is ignored.
        val stale = request.copy(generation = request.generation - 1)
        // assertSame requires the very same instance, not just an equal one, so a stale page must
        // leave the state untouched.
        assertSame(loaded, loaded.reduce(CodingBuilderMessageEvent.RequestSucceeded(stale, page)))
        // Finishing the current request clears loading.
        assertFalse(loaded.reduce(CodingBuilderMessageEvent.RequestFinished(request)).loading)
    }

    @Test
    fun snapshotMergeKeepsRemoteOrderAndLocalCopies() {
        // Remote gives the order a, b. The local copy of b replaces the remote b, and "sending",
        // which exists only locally, is added after the remote ones.
        val merged = mergeCodingBuilderMessageSnapshots(
            remote = listOf(message("a"), message("b", "old")),
            local = listOf(message("b", "new"), message("sending")),
        )
        assertEquals(listOf("a", "b", "sending"), merged.map { it.id })
        // Index 1 is b, and its content comes from the local copy.
        assertEquals("new", merged[1].content)
    }

    @Test
    fun olderPageSkipsMessagesAlreadyShown() {
        val (started, request) = loadingState()
        // The first page holds only b, with more pages available.
        val first = started.reduce(
            CodingBuilderMessageEvent.RequestSucceeded(request, CodingChatMessagePage(listOf(message("b")), true, "b")),
        )
        // The older page repeats b. Only a is new, and it goes in front.
        val older = first.reduce(
            CodingBuilderMessageEvent.OlderPageLoaded(request, CodingChatMessagePage(listOf(message("a"), message("b")), false, null)),
        )
        assertEquals(listOf("a", "b"), older.messages.map { it.id })
        // hasMore now comes from the older page, which reported none.
        assertFalse(older.hasMore)
    }

    @Test
    fun deployNoticeIsSentOnceByABlockedCollaborator() {
        val collaborator = CodingDeployAccess.Collaborator("owner")
        // A notice can be sent only with collaborator access, while none is sending and none has
        // been sent; each other case below removes one of these conditions.
        assertTrue(canSendCollaborationDeployNotice(collaborator, sending = false, sent = false))
        assertFalse(canSendCollaborationDeployNotice(null, sending = false, sent = false))
        assertFalse(canSendCollaborationDeployNotice(collaborator, sending = true, sent = false))
        assertFalse(canSendCollaborationDeployNotice(collaborator, sending = false, sent = true))
        // Success marks the notice sent.
        assertTrue(collaborationDeployNoticeFeedback(Result.success(Unit)).sent)
        val failed = collaborationDeployNoticeFeedback(Result.failure(IllegalStateException("busy")))
        // A failure leaves it unsent and carries the exception's message as feedback text.
        assertEquals(CodingDeployNoticeFeedback(sent = false, message = "busy"), failed)
    }

    /**
     * Only the id varies; every other field is empty or fixed, and the project is p1.
     */
    private fun record(id: String) = CodingDeployRecord(
        id, "p1", "", "", null, null, "", "", "", false,
        emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), "",
    )

    @Test
    fun historyPagingDropsStaleTokensAndStopsWhenAPageAddsNothing() {
        // The state starts with one record a, the online id "live", and next token t1.
        val loading = CodingDeployHistoryPagingState(
            histories = listOf(record("a")),
            onlineRecordIds = setOf("live"),
            nextPageToken = "t1",
            hasMore = true,
        ).startLoadingMore()
        // startLoadingMore marks the state as loading more.
        assertTrue(loading.loadingMore)
        // A result for another token changes nothing.
        assertSame(loading, loading.pageLoaded(CodingDeployHistoryPage(listOf(record("b")), "t2", true), "t0"))
        // The page answers token t1. a is already shown and live is in onlineRecordIds, so only b
        // is added, giving a, b.
        val loaded = loading.pageLoaded(
            CodingDeployHistoryPage(listOf(record("a"), record("live"), record("b")), "t2", true),
            "t1",
        )
        assertEquals(listOf("a", "b"), loaded.histories.map { it.id })
        // The server returned token t2 with hasMore, so paging can go on.
        assertTrue(loaded.canLoadMore)
        // A page that brings nothing new ends paging even when the server offers another token.
        val stalled = loaded.startLoadingMore().pageLoaded(CodingDeployHistoryPage(listOf(record("b")), "t3", true), "t2")
        // The page for t2 brings only b, which is already shown, so paging stops although t3 was
        // offered.
        assertFalse(stalled.canLoadMore)
    }

    @Test
    fun importingAnExistingProjectMovesTheTemporaryConversationOntoIt() = runTest {
        val imported = mutableListOf<String>()
        val replaced = mutableListOf<Pair<String, String>>()
        // The importable project p1 belongs to space s1.
        val project = CodingImportProjectItem("p1", "商城", "", "", CodingImportProjectType.WebApp, "s1")
        // The actor holds the temporary conversation id tmp-1, which the import must move onto the
        // chosen project.
        val actor = DefaultCodingImportExistingActor(
            temporaryConversationId = "tmp-1",
            repository = object : CodingImportProjectRepository {
                override suspend fun getImportableProjects(query: com.elroren.domain.coding.CodingImportProjectQuery) =
                    Result.success(CodingImportProjectPage(listOf(project), hasMore = false, nextCursor = null))
            },
            importer = object : CodingExistingProjectImporter {
                override suspend fun importExistingProject(projectId: String) = Result.success(Unit).also { imported += projectId }
            },
            conversationStore = object : CodingTemporaryConversationStore {
                // Importing an existing project must never create a new temporary conversation.
                override suspend fun createTemporaryConversation(temporaryConversationId: String) = error("unasked")
                override suspend fun replaceConversationId(temporaryConversationId: String, projectId: String) {
                    replaced += temporaryConversationId to projectId
                }
            },
        )
        // The store runs on the test scope for organization org-1.
        val store = CodingImportExistingStore(this, "org-1", actor)
        val effects = mutableListOf<CodingImportExistingEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        // Showing the panel loads the importable projects; advanceUntilIdle lets the load finish
        // before p1 is selected.
        store.dispatch(CodingImportExistingIntent.PanelVisible)
        advanceUntilIdle()
        store.dispatch(CodingImportExistingIntent.ProjectSelected("p1"))
        // Selection and import are sent back to back; the import uses the selection just made.
        store.dispatch(CodingImportExistingIntent.ImportSelected)
        advanceUntilIdle()
        assertEquals(listOf("p1"), imported)
        assertEquals(listOf("tmp-1" to "p1"), replaced)
        // The importer saw p1, the temporary conversation moved from tmp-1 to p1, and the store
        // asked the panel to complete the import.
        assertTrue(effects.contains(CodingImportExistingEffect.CompleteImport("p1")))
        // The panel opens the project, then the store closes the panel with its toast.
        store.dispatch(CodingImportExistingIntent.ImportCompletionSucceeded("p1"))
        advanceUntilIdle()
        // The last two effects arrive in this order: the success toast, then dismissal.
        assertEquals(listOf(CodingImportExistingEffect.Success("导入成功"), CodingImportExistingEffect.Dismiss), effects.takeLast(2))
        store.close()
    }

    @Test
    fun renamingAProjectSavesTheTrimmedNameForItsOwner() = runTest {
        val updates = mutableListOf<Triple<String, String?, String?>>()
        // The profile names the current project and gives the user the Owner role; each update
        // call is logged.
        val repository = object : CodingProjectRepository by unasked() {
            override suspend fun getProjectProfile(projectId: String) = Result.success<CodingProjectProfile?>(
                CodingProjectProfile(projectId, "旧项目", "", "u1", "", "", null, emptyList(), false, CodingProjectRole.Owner),
            )
            override suspend fun updateProjectInfo(projectId: String, name: String?, description: String?) =
                Result.success(Unit).also { updates += Triple(projectId, name, description) }
        }
        val store = CodingProjectEditInfoStore(this, "p1", CodingProjectEditInfoMode.Name, DefaultCodingProjectEditInfoActor(repository))
        val effects = mutableListOf<CodingProjectEditInfoEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        // Showing the screen loads the profile, and its name becomes the edit text.
        store.dispatch(CodingProjectEditInfoIntent.ScreenVisible)
        advanceUntilIdle()
        assertEquals("旧项目", store.state.value.text)
        // The surrounding spaces must be removed before saving.
        store.dispatch(CodingProjectEditInfoIntent.TextChanged(" 新项目 "))
        store.dispatch(CodingProjectEditInfoIntent.Save)
        advanceUntilIdle()
        // One update for p1, with the trimmed name and a null description.
        assertEquals(listOf(Triple("p1", "新项目", null)), updates)
        // Saved is the only effect, and saving is cleared afterwards.
        assertEquals(listOf<CodingProjectEditInfoEffect>(CodingProjectEditInfoEffect.Saved), effects)
        assertFalse(store.state.value.saving)
        store.close()
    }

    @Test
    fun anOwnerRemovesAMemberAndTheReloadedListDropsThem() = runTest {
        // Ann is the owner and Bob a plain member; both are already confirmed.
        val owner = CodingProjectMember("u1", "Ann", "", owner = true, needConfirm = false)
        val bob = CodingProjectMember("u2", "Bob", "", owner = false, needConfirm = false)
        val members = mutableListOf(owner, bob)
        val repository = object : CodingProjectRepository by unasked() {
            override suspend fun getProjectProfile(projectId: String) = Result.success<CodingProjectProfile?>(
                CodingProjectProfile(projectId, "项目", "", "u1", "", "", null, emptyList(), false, CodingProjectRole.Owner),
            )
            // Each load returns a copy of the backing list, so state loaded earlier is not changed
            // by a later removal.
            override suspend fun getProjectMembers(projectId: String) = Result.success(members.toList())
            override suspend fun removeProjectMember(projectId: String, member: CodingProjectMember) =
                Result.success(Unit).also { members.remove(member) }
        }
        val store = CodingProjectMemberStore(this, "p1", DefaultCodingProjectMemberActor(repository))
        val effects = mutableListOf<CodingProjectMemberEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        store.dispatch(CodingProjectMemberIntent.ScreenVisible)
        advanceUntilIdle()
        assertEquals(listOf(owner, bob), store.state.value.members)
        // Removal takes two steps: RequestRemove picks the member and ConfirmRemove performs it.
        store.dispatch(CodingProjectMemberIntent.RequestRemove(bob))
        store.dispatch(CodingProjectMemberIntent.ConfirmRemove)
        advanceUntilIdle()
        // After the removal the list is reloaded and only the owner is left.
        assertEquals(listOf(owner), store.state.value.members)
        assertEquals(listOf<CodingProjectMemberEffect>(CodingProjectMemberEffect.Success("操作成功")), effects)
        assertFalse(store.state.value.removing)
        store.close()
    }

    @Test
    fun choosingAnOrganizationsDefaultSpaceSavesAndShowsIt() = runTest {
        val organization = OrganizationInfo(organizationId = "o1", organizationName = "Team")
        // Organization o1 offers spaces s1 and s2, with s1 as its current default.
        val record = CodingDefaultSpaceRecord(listOf(CodingDefaultSpace("s1", "A", ""), CodingDefaultSpace("s2", "B", "")), "s1")
        val saved = mutableListOf<String>()
        val repository = object : EnterpriseRepository by unasked() {
            override suspend fun listCodingDefaultSpaceOrganizations() = Result.success(listOf(organization))
            override suspend fun getCodingDefaultSpaceRecord(organization: OrganizationInfo) = Result.success<CodingDefaultSpaceRecord?>(record)
            override suspend fun setCodingDefaultSpace(organization: OrganizationInfo, spaceId: String) =
                Result.success(Unit).also { saved += "${organization.organizationId}/$spaceId" }
        }
        val store = CodingDefaultSpaceStore(this, DefaultCodingDefaultSpaceActor(repository))

        store.dispatch(CodingDefaultSpaceIntent.ScreenVisible)
        advanceUntilIdle()
        store.dispatch(CodingDefaultSpaceIntent.OrganizationSelected("o1"))
        // Choosing s2 while o1 is selected saves it for o1.
        store.dispatch(CodingDefaultSpaceIntent.SpaceSelected("s2"))
        advanceUntilIdle()
        assertEquals(listOf("o1/s2"), saved)
        // The stored record for o1 now shows s2 as default.
        assertEquals(SpaceRecordState.Ready(record.copy(defaultSpaceId = "s2")), store.state.value.records["o1"])
        // The organization selection is cleared after the save.
        assertEquals(null, store.state.value.selectedOrganizationId)
        store.close()
    }

    @Test
    fun cancellingARunningDeployCancelsItAndShowsItCanceled() = runTest {
        // The status is a var, so a detail read after the cancel reports Canceled.
        var status = CodingDeployStatus.Running
        val canceled = mutableListOf<Pair<String, String>>()
        val deploys = object : CodingDeployRepository by unasked() {
            override suspend fun getDeployAccess(projectId: String) = Result.success<CodingDeployAccess>(CodingDeployAccess.Owner)
            override suspend fun getDeployDetail(projectId: String, deployId: String) = Result.success(record(deployId).copy(status = status))
            // Cancelling logs the project and deploy ids and flips the status.
            override suspend fun cancelDeploy(projectId: String, deployId: String) =
                Result.success(Unit).also { canceled += projectId to deployId; status = CodingDeployStatus.Canceled }
        }
        val store = CodingProjectDeployDetailStore(this, "p1", "d1", DefaultCodingProjectDeployDetailActor(deploys))
        val effects = mutableListOf<CodingProjectDeployDetailEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        store.dispatch(CodingProjectDeployDetailIntent.ScreenVisible)
        // runCurrent runs only what is due at the current virtual time, so nothing scheduled for a
        // later time runs.
        runCurrent()

        store.dispatch(CodingProjectDeployDetailIntent.OpenCancelDialog)
        // The dialog is opened and then confirmed; the cancel goes out on confirm.
        store.dispatch(CodingProjectDeployDetailIntent.ConfirmCancelDeploy)
        runCurrent()
        assertEquals(listOf("p1" to "d1"), canceled)
        // The cast requires the load state to be Loaded, and the record inside must show the new
        // status.
        assertEquals(CodingDeployStatus.Canceled, (store.state.value.loadState as CodingDeployDetailLoadState.Loaded).record.status)
        // The only effect is one success message.
        assertEquals(listOf(CodingProjectDeployDetailEffect.Message(CodingProjectDeployDetailMessageKind.Success, "已取消部署")), effects)
        store.close()
    }

    @Test
    fun redeployingAFinishedDeployCreatesANewOneAndOpensIt() = runTest {
        val redeployed = mutableListOf<Pair<String, String>>()
        val deploys = object : CodingDeployRepository by unasked() {
            override suspend fun getDeployAccess(projectId: String) = Result.success<CodingDeployAccess>(CodingDeployAccess.Owner)
            // The deploy has already succeeded, so the detail offers a redeploy.
            override suspend fun getDeployDetail(projectId: String, deployId: String) =
                Result.success(record(deployId).copy(status = CodingDeployStatus.Succeeded))
            override suspend fun redeploy(projectId: String, record: CodingDeployRecord) =
                Result.success<CodingDeployCreationResult>(CodingDeployCreationResult.Created("d2")).also { redeployed += projectId to record.id }
        }
        val store = CodingProjectDeployDetailStore(this, "p1", "d1", DefaultCodingProjectDeployDetailActor(deploys))
        val effects = mutableListOf<CodingProjectDeployDetailEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        store.dispatch(CodingProjectDeployDetailIntent.ScreenVisible)
        runCurrent()

        store.dispatch(CodingProjectDeployDetailIntent.OpenRedeployDialog)
        store.dispatch(CodingProjectDeployDetailIntent.ConfirmRedeploy)
        runCurrent()
        // The redeploy was made from record d1 of p1.
        assertEquals(listOf("p1" to "d1"), redeployed)
        // The success message comes first and then the request to open d2, in this order and with
        // nothing else.
        assertEquals(
            listOf(
                CodingProjectDeployDetailEffect.Message(CodingProjectDeployDetailMessageKind.Success, "部署任务已创建"),
                CodingProjectDeployDetailEffect.OpenDeploy("d2"),
            ),
            effects,
        )
        store.close()
    }

    @Test
    fun deletingAQueuedMessageTakesItOffTheShownQueue() = runTest {
        // Two queued items, q1 and q2, each holding one text block equal to its id.
        val items = listOf("q1", "q2").map { CodingChatQueueItem(it, listOf(CodingChatPromptBlock.Text(it))) }.toMutableList()
        val chat = object : CodingChatRepository by unasked() {
            override suspend fun getMessageQueue(projectId: String, conversationId: String) = Result.success(CodingChatQueue(items = items.toList()))
            override suspend fun deleteQueuedMessage(projectId: String, conversationId: String, messageId: String): Result<CodingChatQueue> {
                // Removal happens only for p1/c1, so the final assertion also checks that the
                // actor sends those ids. The remaining queue is returned as the new state.
                if (projectId == "p1" && conversationId == "c1") items.removeAll { it.messageId == messageId }
                return Result.success(CodingChatQueue(items = items.toList()))
            }
        }
        val store = CodingBuilderMessageQueueStore(this, DefaultCodingBuilderMessageQueueActor(chat, "p1", "c1"))
        // Refresh loads both items into the store state.
        store.dispatch(CodingBuilderMessageQueueIntent.Refresh)
        advanceUntilIdle()
        assertEquals(listOf("q1", "q2"), store.state.value.queue.items.map { it.messageId })

        store.dispatch(CodingBuilderMessageQueueIntent.Delete("q1"))
        advanceUntilIdle()
        // Only q2 remains after the delete.
        assertEquals(listOf("q2"), store.state.value.queue.items.map { it.messageId })
        // mutating is cleared once the delete completes.
        assertFalse(store.state.value.mutating)
        store.close()
    }

    @Test
    fun aFailedBackgroundReloadDuringAVisibleLoadShowsTheFailure() {
        var state = CodingProjectDeployDetailUiState()
        // Load 1 is a visible load that is still running.
        state = CodingProjectDeployDetailReducer.reduce(state, CodingProjectDeployDetailAction.LoadStarted(1L, visible = true)).state
        // Load 2 starts as a background load while load 1 is still open.
        state = CodingProjectDeployDetailReducer.reduce(state, CodingProjectDeployDetailAction.LoadStarted(2L, visible = false)).state
        val failed = CodingDeployDetailLoadState.Failed("offline")
        // The background load fails with the visible load still open, and its failure becomes the
        // shown load state.
        state = CodingProjectDeployDetailReducer.reduce(state, CodingProjectDeployDetailAction.LoadFinished(2L, visible = false, loadState = failed)).state
        assertEquals(failed, state.loadState)
    }

    @Test
    fun aWelcomeRegistrationCancelledByANewResolutionSetsNoError() = runTest {
        val states = mutableListOf<CodingWelcomeGateState>()
        val job = launch(UnconfinedTestDispatcher(testScheduler)) {
            // openWelcome runs on an unconfined dispatcher, so it reaches the suspended
            // createTemporaryConversation before launch returns.
            openWelcome(
                CodingTemporaryConversationRegistrar(),
                "tmp-1",
                object : CodingTemporaryConversationStore {
                    // This call never returns, so the only way out is cancellation.
                    override suspend fun createTemporaryConversation(temporaryConversationId: String) { awaitCancellation() }
                    override suspend fun replaceConversationId(temporaryConversationId: String, projectId: String) = error("unasked")
                },
                "s1",
                emptyList(),
            ) { states += it }
        }
        // Cancelling while registration is suspended must report no gate state at all, so no error
        // state either.
        job.cancel()
        advanceUntilIdle()
        assertEquals(emptyList<CodingWelcomeGateState>(), states)
    }
}
