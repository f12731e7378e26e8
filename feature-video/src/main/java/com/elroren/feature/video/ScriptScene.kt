/*
 * Holds a title, a subtitle and ordered paragraph strings, compared by value.
 */
package com.elroren.feature.video

data class ScriptScene(
    val title: String,
    val subtitle: String,
    val paragraphs: List<String>,
)
