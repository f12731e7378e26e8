/*
 * Pairs a repository with a report id that is trimmed when the scope is built through create, the
 * only way to build one. matches compares ids by value but the repository by identity, so an equal
 * but separate repository counts as a new scope.
 */
package com.elroren.feature.settings

import com.elroren.domain.report.ReportRepository

internal class ReportDetailRequestScope private constructor(
    val reportRepository: ReportRepository,
    val reportId: String
) {
    fun matches(other: ReportDetailRequestScope): Boolean {
        return reportId == other.reportId && reportRepository === other.reportRepository
    }

    companion object {
        fun create(
            reportRepository: ReportRepository,
            reportId: String
        ): ReportDetailRequestScope {
            return ReportDetailRequestScope(
                reportRepository = reportRepository,
                reportId = reportId.trim()
            )
        }
    }
}
