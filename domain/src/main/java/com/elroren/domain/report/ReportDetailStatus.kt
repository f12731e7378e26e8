/*
 * The three status values a ReportDetail can carry.
 */
package com.elroren.domain.report

enum class ReportDetailStatus {
    Submitted,
    Approved,
    Completed
}
