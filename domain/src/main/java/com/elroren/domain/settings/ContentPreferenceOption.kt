/*
 * Pairs an option identifier with its text.
 */
package com.elroren.domain.settings

data class ContentPreferenceOption(
    val id: String,
    val text: String,
)
