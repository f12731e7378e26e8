/*
 * Holds a version string, which may be null, and a surface identifier together.
 */
package com.elroren.feature.chat.a2ui.protocol

internal data class A2uiLineBaseInfo(
    val version: String?,
    val surfaceId: String,
)
