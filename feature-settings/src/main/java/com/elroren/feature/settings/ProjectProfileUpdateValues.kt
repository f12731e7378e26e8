/*
 * Holds an optional name and description together with a save result.
 */
package com.elroren.feature.settings

data class ProjectProfileUpdateValues(
    val name: String?,
    val description: String?,
    val saveResult: ProjectProfileSaveResult
)
