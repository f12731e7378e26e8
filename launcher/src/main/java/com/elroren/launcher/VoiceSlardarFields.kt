package com.elroren.launcher

/**
 * Numeric values and string values are kept in separate maps.
 */
private data class VoiceSlardarFields(
    val metrics: Map<String, Number>,
    val categories: Map<String, String>,
)
