/*
 * A report reason from getReportReasons: a numeric code and its label.
 */
package com.elroren.domain.report

data class ReportReason(
    val code: Double,
    val label: String
)
