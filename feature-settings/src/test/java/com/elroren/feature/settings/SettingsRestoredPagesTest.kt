package com.elroren.feature.settings

import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.report.ProjectReportSubmission
import com.elroren.domain.report.ReportDetail
import com.elroren.domain.report.ReportDetailStatus
import com.elroren.domain.report.ReportReason
import com.elroren.domain.report.ReportRepository
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsRestoredPagesTest {
    private val detail = ReportDetail("r1", ReportDetailStatus.Submitted, "agent", "spam", "", "text", "")

    private class FakeReportRepository(var results: MutableList<Result<ReportDetail>>) : ReportRepository {
        val requested = mutableListOf<String>()
        override suspend fun getReportReasons(): Result<List<ReportReason>> = Result.success(emptyList())
        override suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit> = Result.success(Unit)
        override suspend fun getReportDetail(reportId: String): Result<ReportDetail> {
            requested += reportId
            return results.removeAt(0)
        }
    }

    @Test
    fun reportDetailFailureOffersRetryThatLoadsTheTrimmedIdAgain() = runTest {
        val repository = FakeReportRepository(mutableListOf(Result.failure(IllegalStateException()), Result.success(detail)))
        val controller = ReportDetailPresentationStateHolder().controllerFor(repository, " r1 ")

        controller.load()
        assertEquals("重试", reportDetailStateView(controller.state).actionText)
        controller.retry()
        assertNull(reportDetailStateView(controller.state).actionText)
        controller.load()

        assertEquals(ReportDetailPresentationState.Content(detail), controller.state)
        assertEquals(listOf("r1", "r1"), repository.requested)
        // A blank id never reaches the repository and offers no retry.
        val missing = ReportDetailPresentationStateHolder().controllerFor(repository, "  ")
        missing.load()
        assertNull(reportDetailStateView(missing.state).actionText)
        assertEquals(2, repository.requested.size)
    }

    @Test
    fun insiteNotificationFirstPageOfAnEarlierFilterIsDropped() {
        val generation = InsiteNotificationRequestGeneration()
        val stale = generation.beginFirstPage(InsiteNotificationFilter.All)
        val current = generation.beginFirstPage(InsiteNotificationFilter.Unread)

        assertFalse(generation.acceptFirstPage(stale, InsiteNotificationFilter.Unread))
        assertTrue(generation.acceptFirstPage(current, InsiteNotificationFilter.Unread))
    }
}
