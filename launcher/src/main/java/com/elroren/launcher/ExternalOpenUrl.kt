/*
 * Holds the parsed URL parts that telemetry uses to derive target paths.
 */
package com.elroren.launcher

internal data class ExternalOpenUrl(
    val scheme: String,
    val authority: String,
    val rawPath: String,
    val rawQuery: String?,
)
