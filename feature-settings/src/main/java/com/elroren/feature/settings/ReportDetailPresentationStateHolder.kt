/*
 * Keeps the last controller and returns it while both the trimmed id and the repository instance
 * match. Its state and in-flight guard therefore survive repeated calls, and any mismatch replaces
 * it with a fresh controller.
 */
package com.elroren.feature.settings

import com.elroren.domain.report.ReportRepository

internal class ReportDetailPresentationStateHolder {
    private var currentController: ReportDetailPresentationController? = null

    fun controllerFor(
        reportRepository: ReportRepository,
        reportId: String
    ): ReportDetailPresentationController {
        val nextScope = ReportDetailRequestScope.create(
            reportRepository = reportRepository,
            reportId = reportId
        )
        val existing = currentController
        if (existing?.requestScope?.matches(nextScope) == true) return existing
        return ReportDetailPresentationController(nextScope).also { controller ->
            currentController = controller
        }
    }
}
