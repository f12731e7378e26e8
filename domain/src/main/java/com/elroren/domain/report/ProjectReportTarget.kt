package com.elroren.domain.report

/**
 * Project that a report is submitted against.
 */
data class ProjectReportTarget(
    val type: ProjectReportType,
    val projectId: String
)
