/*
 * Tests the schedule reducer as pure functions, and drives the screen and detail stores end to end
 * with fakes on a coroutine test scheduler. Pure tests call ScheduleScreenReducer.reduceIntent or
 * reduceAction and check the returned state, commands, effects and TransitionOutcome. Store tests
 * dispatch an intent, run advanceUntilIdle so the launched work finishes, then read state.value or
 * collect effects. The shared fixtures are one agent target, one project target and a base state
 * on the calendar tab with targets already loaded.
 */
package com.elroren.feature.schedule

import com.elroren.domain.schedule.ScheduleAgent
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.domain.schedule.ScheduleCommandTarget
import com.elroren.domain.schedule.ScheduleDate
import com.elroren.domain.schedule.ScheduleDetailData
import com.elroren.domain.schedule.ScheduleExecutionFilter
import com.elroren.domain.schedule.ScheduleExecutionPage
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleManagementItem
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.schedule.ScheduleTargetPage
import com.elroren.domain.schedule.ScheduleTimelineOccurrence
import com.elroren.domain.schedule.ScheduleTimelinePage
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class ScheduleScreenReducerTest {
    /**
     * Its clawId c1 matches the store's initialClawId and the command targets used below.
     */
    private val agent = ScheduleTarget.Agent(key = "agent:c1", label = "A", clawId = "c1", isMain = true)
    /**
     * Choosing this project as the create target triggers LoadExecutors, and the paging test
     * copies it with a new key and project id.
     */
    private val project = ScheduleTarget.Project(
        key = "project:p1",
        label = "P",
        description = "",
        projectId = "p1",
        conversationId = "",
        scope = ScheduleTarget.Project.Scope.Project,
    )
    /**
     * Targets are already Loaded here, so the pure tests start past target loading.
     */
    private val base = ScheduleScreenUiState(
        activeTab = ScheduleTab.Calendar,
        selectedDate = scheduleDate(2026, 12, 14),
        targets = listOf(agent, project),
        targetLoadPhase = ScheduleTargetLoadPhase.Loaded,
    )

    @Test
    fun screenVisibleLoadsTheTimelineThroughTheStore() = runTest {
        val store = ScheduleScreenStore(
            scope = this,
            initialState = base.copy(targets = listOf(agent), targetSelectionLocked = true),
            initialClawId = "c1",
            actor = FakeActor(),
            timezone = "UTC",
        )
        store.dispatch(ScheduleScreenIntent.ScreenVisible(forceRefresh = false))
        // This runs every queued coroutine on the test scheduler, so the state is read only after
        // the load has finished.
        advanceUntilIdle()

        val state = store.state.value
        assertEquals(ScheduleTimelineLoadPhase.Loaded, state.timelineLoadPhase)
        // FakeActor returns u2 (2000) before u1 (1000), so expecting u1, u2 asserts that the items
        // end up in ascending startMillis order.
        assertEquals(listOf("u1", "u2"), state.timelineItems.map { it.uid })
        assertEquals("next-1", state.timelineNextCursor)
        assertEquals(state.scopeKey(), state.timelineScopeKey)
        store.close()
    }

    @Test
    fun resultsOfASupersededScopeAreIgnored() {
        val request = ScheduleTimelineRequest(requestId = 1, scopeGeneration = 0, scopeKey = base.scopeKey())
        // TimelineStarted records request 1 as in flight; reduceAction also takes the timezone
        // string.
        val loading = ScheduleScreenReducer.reduceAction(base, ScheduleScreenAction.TimelineStarted(request), "UTC").state
        // Filtering to one target starts a new scope generation and drops the bootstrap in flight.
        val filtered = ScheduleScreenReducer.reduceIntent(loading, ScheduleScreenIntent.ToggleTarget(agent.key))
        // ToggleTarget raises the generation from 0 to 1 and asks for a fresh, non-forced timeline
        // load.
        assertEquals(1L, filtered.state.scopeGeneration)
        assertEquals(listOf<ScheduleScreenCommand>(ScheduleScreenCommand.LoadTimeline(force = false)), filtered.commands)

        val late = ScheduleScreenReducer.reduceAction(
            filtered.state,
            ScheduleScreenAction.TimelineSucceeded(request, ScheduleTimelinePage(listOf(ScheduleTimelineOccurrence(uid = "old")))),
            "UTC",
        )
        // The success still carries generation 0 while the state is at 1, so it is reported
        // IGNORED_STALE and the occurrence "old" never reaches timelineItems.
        assertEquals(TransitionOutcome.IGNORED_STALE, late.outcome)
        assertTrue(late.state.timelineItems.isEmpty())
        // A start from the old generation is stale as well.
        val lateStart = ScheduleScreenReducer.reduceAction(filtered.state, ScheduleScreenAction.TimelineStarted(request), "UTC")
        assertEquals(TransitionOutcome.IGNORED_STALE, lateStart.outcome)
    }

    @Test
    fun pausingAsksForConfirmationWhileResumingRunsAtOnce() {
        val target = ScheduleCommandTarget(commandClawId = "c1", uid = "s1")
        val running = managementItem(paused = false, status = ScheduleStatus.Running, commandTarget = target)
        val state = base.copy(activeTab = ScheduleTab.Management, managementItems = listOf(running))

        val asked = ScheduleScreenReducer.reduceIntent(state, ScheduleScreenIntent.RequestManagementToggle(running))
        assertTrue(asked.commands.isEmpty())
        assertEquals(running.managementIdentity(), asked.state.pauseConfirmationIdentity)

        val confirmed = ScheduleScreenReducer.reduceIntent(asked.state, ScheduleScreenIntent.ConfirmPause)
        assertEquals(listOf<ScheduleScreenCommand>(ScheduleScreenCommand.SetManagementEnabled(running, enabled = false)), confirmed.commands)
        assertNull(confirmed.state.pauseConfirmationIdentity)

        val paused = running.copy(paused = true, status = ScheduleStatus.Paused)
        // This starts from the state with no pending confirmation, which shows that resuming needs
        // none.
        val resumed = ScheduleScreenReducer.reduceIntent(state, ScheduleScreenIntent.RequestManagementToggle(paused))
        assertEquals(listOf<ScheduleScreenCommand>(ScheduleScreenCommand.SetManagementEnabled(paused, enabled = true)), resumed.commands)

        // While a mutation runs, another toggle is refused; an item without a command target cannot toggle.
        val busy = state.copy(mutationRequest = ScheduleListMutationRequest(1, 0, "x", enabled = false))
        assertEquals(
            TransitionOutcome.REJECTED_INVALID,
            ScheduleScreenReducer.reduceIntent(busy, ScheduleScreenIntent.RequestManagementToggle(running)).outcome,
        )
        assertEquals(
            TransitionOutcome.REJECTED_INVALID,
            ScheduleScreenReducer.reduceIntent(state, ScheduleScreenIntent.RequestManagementToggle(running.copy(commandTarget = null))).outcome,
        )
    }

    @Test
    fun createIsSubmittedOnlyWithContentAndAnExecutorForProjects() {
        val open = ScheduleScreenReducer.reduceIntent(base, ScheduleScreenIntent.OpenCreate("  帮我创建一个日程：每天 9 点提醒我  ")).state
        // OpenCreate trims the text and drops the leading part up to the full-width colon, keeping
        // only the schedule content.
        assertEquals("每天 9 点提醒我", open.createContent)

        // Content made only of spaces is rejected and produces a ShowMessage effect instead of a
        // submission.
        val blank = ScheduleScreenReducer.reduceIntent(open.copy(createContent = "  "), ScheduleScreenIntent.SubmitCreate)
        assertEquals(TransitionOutcome.REJECTED_INVALID, blank.outcome)
        assertEquals(listOf<ScheduleScreenEffect>(ScheduleScreenEffect.ShowMessage("请输入日程内容")), blank.effects)

        // Switching the create target to the project asks for its executors. Until one is chosen,
        // SubmitCreate is rejected.
        val toProject = ScheduleScreenReducer.reduceIntent(open, ScheduleScreenIntent.CreateTargetSelected(project.key))
        assertEquals(listOf<ScheduleScreenCommand>(ScheduleScreenCommand.LoadExecutors(project)), toProject.commands)
        assertEquals(
            TransitionOutcome.REJECTED_INVALID,
            ScheduleScreenReducer.reduceIntent(toProject.state, ScheduleScreenIntent.SubmitCreate).outcome,
        )

        // From the opened state the create target is the agent, as the expected submission shows.
        val submitted = ScheduleScreenReducer.reduceIntent(open, ScheduleScreenIntent.SubmitCreate)
        assertEquals(
            listOf<ScheduleScreenEffect>(ScheduleScreenEffect.SubmitCreate(ScheduleCreateSubmission(agent, "每天 9 点提醒我"))),
            submitted.effects,
        )
        assertTrue(submitted.state.createSubmitting)
        // createSubmitting is now true, so a second SubmitCreate is rejected while the first is
        // running.
        assertEquals(
            TransitionOutcome.REJECTED_INVALID,
            ScheduleScreenReducer.reduceIntent(submitted.state, ScheduleScreenIntent.SubmitCreate).outcome,
        )
        // A successful finish both hides the create sheet and clears the submitting flag.
        val done = ScheduleScreenReducer.reduceIntent(submitted.state, ScheduleScreenIntent.CreateSubmissionFinished(success = true))
        assertTrue(!done.state.createVisible && !done.state.createSubmitting)
    }

    @Test
    fun projectPagingStopsWhenAnOffsetRepeats() {
        val request = ScheduleProjectPageRequest(requestId = 3, scopeGeneration = 0, offset = "o1")
        val state = base.copy(projectPageRequest = request, projectVisitedOffsets = setOf("o0"), projectNextOffset = "o1", projectHasMore = true)
        val page = ScheduleTargetPage(items = listOf(project.copy(key = "project:p2", projectId = "p2")), hasMore = true, nextOffset = "o0")

        val next = ScheduleScreenReducer.reduceAction(state, ScheduleScreenAction.ProjectPageSucceeded(request, page), "UTC").state
        assertEquals(PROJECT_PAGINATION_LOOP_MESSAGE, next.projectPageError)
        assertTrue(!next.projectHasMore && next.projectNextOffset == null)
        assertEquals(listOf(agent.key, project.key, "project:p2"), next.targets.map { it.key })
    }

    /**
     * Builds a recurring daily item with id s1; only paused, status and commandTarget vary between
     * callers.
     */
    private fun managementItem(paused: Boolean, status: ScheduleStatus, commandTarget: ScheduleCommandTarget?) =
        ScheduleManagementItem(
            id = "s1",
            title = "日报",
            description = "",
            ruleText = "每天",
            paused = paused,
            instanceStart = null,
            status = status,
            frequency = "DAILY",
            highFrequency = false,
            projectName = null,
            commandTarget = commandTarget,
        )

    /**
     * The detail spec and DetailRepository's detail data share this target (c1, s1), so pause and
     * delete are logged with those ids.
     */
    private val detailTarget = ScheduleCommandTarget(commandClawId = "c1", uid = "s1")

    /**
     * Fake repository for the detail store. Detail and executions succeed, and pause and delete
     * succeed while logging "pause clawId/scheduleId" or "delete clawId/scheduleId" into calls.
     * Every other method throws through error, so an unexpected call fails the test.
     */
    private class DetailRepository(private val target: ScheduleCommandTarget) : ScheduleRepository {
        val calls = mutableListOf<String>()
        override suspend fun getScheduleAgent(clawId: String?) = error("unasked")
        override suspend fun getScheduleManagement(clawId: String) = error("unasked")
        override suspend fun getScheduleCalendar(clawId: String, selectedDate: ScheduleDate) = error("unasked")
        override suspend fun getScheduleDetail(clawId: String?, scheduleId: String, instanceStart: String?, instanceEnd: String?, instanceRealStart: String?) =
            Result.success(
                ScheduleDetailData(
                    clawId = "c1", id = "s1", title = "每日简报", description = "", status = ScheduleStatus.Running,
                    startText = "", endText = "", ruleText = null, cycleText = null, notifyType = null, createSource = null,
                    projectName = null, instanceStart = null, instanceEnd = null, instanceRealStart = null,
                    recurring = true, highFrequency = false, commandTarget = target,
                ),
            )
        override suspend fun getExecutions(filter: ScheduleExecutionFilter) = Result.success(ScheduleExecutionPage(emptyList(), "0"))
        override suspend fun pause(clawId: String?, scheduleId: String) = Result.success(Unit).also { calls += "pause $clawId/$scheduleId" }
        override suspend fun resume(clawId: String?, scheduleId: String) = error("unasked")
        override suspend fun delete(clawId: String?, scheduleId: String) = Result.success(Unit).also { calls += "delete $clawId/$scheduleId" }
    }

    /**
     * The store runs on a StandardTestDispatcher that shares the test's scheduler, so
     * advanceUntilIdle inside runTest also runs the store's coroutines.
     */
    private fun kotlinx.coroutines.test.TestScope.detailStore(repository: ScheduleRepository) = ScheduleDetailStore(
        scope = CoroutineScope(StandardTestDispatcher(testScheduler)),
        initialState = ScheduleDetailUiState(),
        spec = ScheduleDetailSpec("s1", "c1", "", "", "", commandTarget = detailTarget),
        actor = DefaultScheduleDetailActor(repository, "UTC"),
    )

    @Test
    fun aRunningScheduleIsPausedFromItsDetailPage() = runTest {
        val repository = DetailRepository(detailTarget)
        val store = detailStore(repository)
        store.dispatch(ScheduleDetailIntent.ScreenVisible)
        advanceUntilIdle()
        assertEquals(ScheduleStatus.Running, store.state.value.detail?.status)

        store.dispatch(ScheduleDetailIntent.Pause)
        advanceUntilIdle()
        assertEquals(listOf("pause c1/s1"), repository.calls)
        assertEquals(ScheduleStatus.Paused, store.state.value.detail?.status)
        // Only the first three effects are collected; the message may be at any position among
        // them.
        assertTrue(ScheduleDetailEffect.ShowMessage("日程已暂停，可恢复或删除") in store.effects.take(3).toList())
        store.close()
    }

    @Test
    fun aScheduleDeletedFromItsDetailPageIsAnnouncedAndLeft() = runTest {
        val repository = DetailRepository(detailTarget)
        val store = detailStore(repository)
        store.dispatch(ScheduleDetailIntent.ScreenVisible)
        advanceUntilIdle()

        store.dispatch(ScheduleDetailIntent.Delete)
        advanceUntilIdle()
        assertEquals(listOf("delete c1/s1"), repository.calls)
        val effects = store.effects.take(5).toList()
        assertTrue(ScheduleDetailEffect.ShowMessage("日程已删除") in effects)
        assertTrue(effects.any { it is ScheduleDetailEffect.ScheduleDeleted })
        // NavigateBack must be the fifth and last collected effect, after the message and
        // ScheduleDeleted.
        assertEquals(ScheduleDetailEffect.NavigateBack, effects.last())
        store.close()
    }

    /**
     * Screen actor fake: the loads return empty lists and the toggle does nothing. loadTargets and
     * loadProjectPage throw, because the store test hands its targets in and never pages.
     */
    private class FakeActor : ScheduleScreenActor {
        override suspend fun loadAgent(clawId: String?) = ScheduleAgent(clawId.orEmpty(), "A")

        override suspend fun loadCalendar(clawId: String, selectedDate: ScheduleDate) = emptyList<ScheduleCalendarItem>()

        override suspend fun loadManagement(clawId: String) = emptyList<ScheduleManagementItem>()

        override suspend fun loadScopedManagement(scopes: List<ScheduleQueryScope>) = emptyList<ScheduleManagementItem>()

        override suspend fun loadTargets() = error("targets are handed in")

        override suspend fun loadProjectExecutors(project: ScheduleTarget.Project) = emptyList<ScheduleTarget.Agent>()

        override suspend fun loadProjectPage(offset: String) = error("no project pages")

        override suspend fun setManagementEnabled(commandTarget: ScheduleCommandTarget, enabled: Boolean) = Unit

        /**
         * Every argument is ignored; the result is always two occurrences out of start order plus
         * the cursor next-1.
         */
        override suspend fun loadTimeline(
            scopes: List<ScheduleQueryScope>,
            timezone: String,
            direction: ScheduleTimelineLoadDirection?,
            cursor: String?,
            accountScopeKey: String,
            force: Boolean,
        ) = ScheduleTimelinePage(
            occurrences = listOf(
                ScheduleTimelineOccurrence(uid = "u2", startMillis = 2_000L),
                ScheduleTimelineOccurrence(uid = "u1", startMillis = 1_000L),
            ),
            nextCursor = "next-1",
        )
    }
}
