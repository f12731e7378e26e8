/*
 * Carries the error name, reason label, issue type and optional evidence reported for one kind of
 * process exit.
 */
package com.elroren.platform.android.stability

import com.elroren.runtime.stability.StabilityIssueType

internal data class AndroidExitDiagnostic(
    val errorName: String,
    val reasonName: String,
    val issueType: StabilityIssueType,
    val evidence: String? = null
)
