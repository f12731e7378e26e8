/*
 * The recent files to show, with an error message that defaults to null.
 */
package com.elroren.feature.search

data class SessionSearchRecentFilesLoadState(
    val files: List<SessionSearchFile>,
    val errorMessage: String? = null,
)
