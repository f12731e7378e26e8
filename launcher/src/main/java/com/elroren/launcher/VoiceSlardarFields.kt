/*
 * Holds numeric metrics and string categories in two separate maps keyed by name.
 */
package com.elroren.launcher

internal data class VoiceSlardarFields(
    val metrics: Map<String, Number>,
    val categories: Map<String, String>,
)
