/*
 * Holds one browser step: its id, title and screenshot URL.
 */
package com.elroren.feature.task

data class LegacyBrowserStep(
    val id: String,
    val title: String,
    val screenshotUrl: String
)
