/*
 * Declares a suspending upload of one project report image, returning a nullable string.
 */
package com.elroren.data.report

import com.elroren.domain.report.ProjectReportImage

interface ReportImageUploader {
    suspend fun upload(image: ProjectReportImage): String?
}
