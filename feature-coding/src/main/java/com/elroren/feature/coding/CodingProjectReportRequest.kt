/*
 * Bundles the inputs of a project report: its target and repository, preselected message ids, an
 * optional title and evidence picker, and callbacks for text, errors and dismissal.
 */
package com.elroren.feature.coding

import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ReportRepository

data class CodingProjectReportRequest(
    val target: ProjectReportTarget,
    val reportRepository: ReportRepository,
    val initialMessageIds: List<String>,
    val targetTitle: String? = null,
    val evidencePicker: CodingProjectReportEvidencePicker?,
    val onShowText: (String) -> Unit,
    val onShowError: (String) -> Unit,
    val onDismiss: () -> Unit,
)
