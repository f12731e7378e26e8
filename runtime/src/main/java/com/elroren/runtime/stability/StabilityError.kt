/*
 * Holds one error report: only name and message are required, and the other fields default to a
 * manual source, critical true and issue type OTHER.
 */
package com.elroren.runtime.stability

data class StabilityError(
    val name: String,
    val message: String,
    val stack: String? = null,
    val categories: Map<String, String> = emptyMap(),
    val action: StabilityActionSnapshot? = null,
    val source: StabilityErrorSource = StabilityErrorSource(type = "manual"),
    val critical: Boolean = true,
    val issueType: StabilityIssueType = StabilityIssueType.OTHER,
)
