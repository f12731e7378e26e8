/*
 * Report operations, each suspending and returning a Result: listing reasons, submitting a project
 * report, and fetching one report's detail.
 */
package com.elroren.domain.report

interface ReportRepository {
    suspend fun getReportReasons(): Result<List<ReportReason>>

    suspend fun submitProjectReport(submission: ProjectReportSubmission): Result<Unit>

    suspend fun getReportDetail(reportId: String): Result<ReportDetail>
}
