package com.elroren.domain.report

/**
 * Reportable project type.
 */
enum class ProjectReportType {
    /**
     * Declaration order sets ordinals: Space is 0 and Coding is 1.
     */
    Space,
    Coding
}
