/*
 * Declares one composable entry point that renders a report from a CodingProjectReportRequest.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable

interface CodingProjectReportUiCapability {
    @Composable
    fun Report(request: CodingProjectReportRequest)
}
