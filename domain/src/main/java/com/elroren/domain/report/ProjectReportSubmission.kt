/*
 * Everything ReportRepository.submitProjectReport sends for one report, from the target project to
 * the attached images.
 */
package com.elroren.domain.report

data class ProjectReportSubmission(
    val target: ProjectReportTarget,
    val reasonCodes: List<Double>,
    val description: String,
    val involvesFinancialLoss: Boolean,
    val messageIds: List<String>,
    val images: List<ProjectReportImage>
)
