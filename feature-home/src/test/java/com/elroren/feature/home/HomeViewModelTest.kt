/*
 * Tests HomeViewModel's home conversation loading against in-memory fakes. Conversations stands in
 * for all three conversation repositories: each refresh pops the next queued Result and counts the
 * call in asked, and load-more returns a result each test can set. The home helper builds the view
 * model for a ready account, calls onCreated and runs the test dispatcher until idle, so each test
 * reads settled state. Every test shares one StandardTestDispatcher, which is installed as Main
 * when the class is built and reset after each test.
 */
package com.elroren.feature.home

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.conversation.ConversationList
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ConversationSearchFilter
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.HomeConversationEntry
import com.elroren.domain.conversation.HomeConversationPagination
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.HomeConversationSection
import com.elroren.domain.conversation.HomeConversationSectionPagination
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.domain.conversation.SessionId
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class HomeViewModelTest {
    /**
     * Installed as Main before any view model exists, and passed to runTest, so advanceUntilIdle
     * also drains coroutines the view model launches on Main.
     */
    private val dispatcher = StandardTestDispatcher().also { Dispatchers.setMain(it) }

    @After
    fun resetMain() = Dispatchers.resetMain()

    /**
     * The second test expects this exact message to surface as the screen's errorMessage.
     */
    private fun failed() = Result.failure<Nothing>(IllegalStateException("网络不可用"))

    /**
     * User info succeeds and the unread count stays at 0, while the credit balance and agent world
     * config lookups always fail.
     */
    private class Accounts : HomeAccountRepository {
        override suspend fun getUserInfo() = Result.success(UserInfo(userId = "u1"))
        override suspend fun getCreditBalanceSummary() = Result.failure<Nothing>(IllegalStateException())
        override suspend fun getAgentWorldConfig() = Result.failure<Nothing>(IllegalStateException())
        override val cachedUserInfo: UserInfo? = null
        override val unreadNoticeCount = MutableStateFlow(0)
        override suspend fun refreshUnreadNoticeCount() = Result.success(0)
    }

    /**
     * Results are queued in the order refreshes should see them. A refresh past the end of the
     * queue makes removeAt throw IndexOutOfBoundsException, so each test queues one result per
     * refresh it expects.
     */
    private class Conversations(val refreshes: MutableList<Result<HomeConversationSnapshot>>) :
        ConversationRepository, ConversationListRepository, HomeConversationRepository {
        /**
         * Incremented only after removeAt returns, so a refresh that throws on an empty queue is
         * not counted.
         */
        var asked = 0
        /**
         * Returned by every loadMoreHomeConversations call. A test must set it before calling
         * loadMore.
         */
        var loadMoreResult: Result<Unit> = Result.success(Unit)
        override suspend fun refreshHomeConversationSnapshot(force: Boolean) = refreshes.removeAt(0).also { asked++ }
        /**
         * The observed and cached snapshots give nothing, so the tests' assertions rest on the
         * queued refresh results.
         */
        override fun observeHomeConversationSnapshot() = emptyFlow<HomeConversationSnapshot>()
        override suspend fun readCachedHomeConversationSnapshot(): HomeConversationSnapshot? = null
        override fun observeConversations() = emptyFlow<List<ConversationSummary>>()
        override fun observeProjectInvites() = flowOf(emptyList<ProjectInvite>())
        override suspend fun refreshProjectInvites() = Unit
        override suspend fun listHomeConversations(limit: Int) = Result.failure<ConversationList>(UnsupportedOperationException())
        override suspend fun getMainSessionId(agentId: String) = Result.failure<String>(UnsupportedOperationException())
        override suspend fun searchConversations(keyword: String, filter: ConversationSearchFilter, limit: Int, offset: String?) =
            Result.failure<ConversationList>(UnsupportedOperationException())
        override suspend fun refresh(force: Boolean) = Unit
        override suspend fun loadMore() = Unit
        override suspend fun pin(sessionId: SessionId) = Unit
        override suspend fun unpin(sessionId: SessionId) = Unit
        override suspend fun hide(conversation: ConversationSummary) = Unit
        override suspend fun acceptProjectInvite(invite: ProjectInvite) = Unit
        override suspend fun rejectProjectInvite(invite: ProjectInvite) = Unit
        override suspend fun loadMoreHomeConversations(section: HomeConversationSection) = loadMoreResult
        override suspend fun registerCreatedWorkspaceChild(workspaceId: String, sessionId: SessionId, workspaceName: String) = Result.success(Unit)
        override suspend fun renameWorkspace(workspaceId: String, name: String) = Result.success(Unit)
        override suspend fun deleteWorkspace(workspaceId: String) = Result.success(Unit)
        override suspend fun leaveWorkspace(workspaceId: String) = Result.success(Unit)
        override suspend fun archiveWorkspace(workspaceId: String) = Result.success(Unit)
        override suspend fun setWorkspacePinned(workspaceId: String, pinned: Boolean) = Result.success(Unit)
        override suspend fun renameWorkspaceChild(sessionId: SessionId, name: String) = Result.success(Unit)
        override suspend fun archiveWorkspaceChild(sessionId: SessionId) = Result.success(Unit)
        override suspend fun setWorkspaceChildPinned(sessionId: SessionId, pinned: Boolean) = Result.success(Unit)
    }

    /** The home view model as the route state host builds it for a ready account, started as its factory starts it. */
    private fun TestScope.home(conversations: Conversations) = HomeViewModel(
        accountRepository = Accounts(),
        conversationRepository = conversations,
        conversationListRepository = conversations,
        homeConversationRepository = conversations,
        agentRefreshRequests = emptyFlow(),
        initialUserId = "u1",
        initialOrganizationId = "o1",
        initialAccountScopeReady = true,
        appRecoverySignal = StateFlowHomeRecoverySignal(MutableStateFlow(HomeRecoveryState())),
        rewardSession = null,
        initialAccountGeneration = 1,
        repositoryGeneration = 1,
        transitionObserver = NoOpTransitionObserver,
        actionExecution = null,
    ).also { it.onCreated(); advanceUntilIdle() }

    /**
     * The first refresh fails and the second succeeds. asked == 2 shows that creation retried
     * exactly once, and the ids confirm pinned entries come before agent entries.
     */
    @Test
    fun homeShowsPinnedThenAgentEntriesAfterOneRetriedLoad() = runTest(dispatcher) {
        val pinned = ConversationSummary(SessionId("pinned"), "置顶", isPinned = true)
        val agent = ConversationSummary(SessionId("agent"), "助手")
        val snapshot = HomeConversationSnapshot(pinned = listOf(HomeConversationEntry.Conversation(pinned)), agents = listOf(agent))
        val conversations = Conversations(mutableListOf(failed(), Result.success(snapshot)))
        val state = home(conversations).uiState.value
        // One failed call plus one successful call. A second retry would have hit the empty queue.
        assertEquals(2, conversations.asked)
        assertEquals(listOf("pinned", "agent"), state.conversations.map { it.sessionId })
        assertFalse(state.isInitialLoading)
        assertEquals(null, state.errorMessage)
    }

    /**
     * Both queued refreshes fail, so after the single retry the exception's message becomes the
     * error and loading still ends.
     */
    @Test
    fun aHomeThatStillFailsAfterTheRetryShowsTheError() = runTest(dispatcher) {
        val state = home(Conversations(mutableListOf(failed(), failed()))).uiState.value
        assertEquals("网络不可用", state.errorMessage)
        assertFalse(state.isInitialLoading)
    }

    /**
     * The initial load consumes the first snapshot, and the failing loadMore must not block the
     * later refresh, which consumes the second.
     */
    @Test
    fun aFailedPageLoadLeavesTheListRefreshable() = runTest(dispatcher) {
        val snapshot = HomeConversationSnapshot(
            agents = listOf(ConversationSummary(SessionId("agent"), "助手")),
            pagination = HomeConversationPagination(agents = HomeConversationSectionPagination(hasMore = true)),
        )
        val conversations = Conversations(mutableListOf(Result.success(snapshot), Result.success(snapshot)))
        // Set after the fake is built but before home(), so it is in place whenever loadMore runs.
        conversations.loadMoreResult = failed()
        val home = home(conversations)
        home.loadMore()
        advanceUntilIdle()
        home.refresh()
        advanceUntilIdle()
        // One refresh came from creation and one from refresh(), so the failed page load did not
        // stop the list from refreshing.
        assertEquals(2, conversations.asked)
    }
}
