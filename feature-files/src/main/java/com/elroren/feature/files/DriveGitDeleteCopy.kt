/*
 * Immutable value of four strings, compared and copied by content as a data class.
 */
package com.elroren.feature.files

internal data class DriveGitDeleteCopy(
    val title: String,
    val directorySummary: String,
    val directoryNames: String,
    val recoveryMessage: String,
)
