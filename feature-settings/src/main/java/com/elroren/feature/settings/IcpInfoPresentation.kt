/*
 * Pairs a record number and its URL with display strings and two text tokens.
 */
package com.elroren.feature.settings

data class IcpInfoPresentation(
    val title: String,
    val labelPrefix: String,
    val recordNumber: String,
    val recordUrl: String,
    val bodyTextToken: SettingsTextToken,
    val linkTextToken: SettingsTextToken,
)
