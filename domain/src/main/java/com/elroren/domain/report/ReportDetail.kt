/*
 * Report returned by ReportRepository.getReportDetail; only the status is typed, and the other
 * fields are strings.
 */
package com.elroren.domain.report

data class ReportDetail(
    val id: String,
    val status: ReportDetailStatus,
    val target: String,
    val reason: String,
    val propertyLoss: String,
    val detail: String,
    val images: String
)
