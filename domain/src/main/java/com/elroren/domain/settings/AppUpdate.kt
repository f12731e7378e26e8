/*
 * Describes an available app release and its link, with forced and automatic-display flags
 * defaulting to false.
 */
package com.elroren.domain.settings

data class AppUpdate(
    val versionName: String,
    val displayIdentity: String,
    val title: String,
    val changelog: String,
    val updateUrl: String,
    val isForced: Boolean = false,
    val showAutomatically: Boolean = false,
)
