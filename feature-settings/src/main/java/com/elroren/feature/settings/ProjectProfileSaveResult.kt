/*
 * Three data-class cases form a closed set with a shared projectId, so a `when` over them can be
 * exhaustive; LocalProject pairs name and description in one value.
 */
package com.elroren.feature.settings

sealed interface ProjectProfileSaveResult {
    val projectId: String

    data class Name(
        override val projectId: String,
        val value: String
    ) : ProjectProfileSaveResult

    data class Description(
        override val projectId: String,
        val value: String
    ) : ProjectProfileSaveResult

    data class LocalProject(
        override val projectId: String,
        val name: String,
        val description: String
    ) : ProjectProfileSaveResult
}
