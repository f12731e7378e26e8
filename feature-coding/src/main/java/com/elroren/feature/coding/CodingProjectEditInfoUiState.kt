/*
 * Immutable state for the project info editing screen, which starts out loading with empty text
 * and no error.
 */
package com.elroren.feature.coding

data class CodingProjectEditInfoUiState(
    val text: String = "",
    val loading: Boolean = true,
    val saving: Boolean = false,
    val isManager: Boolean = false,
    val edited: Boolean = false,
    val errorText: String? = null,
    val loadRequestId: Long? = null,
    val saveRequestId: Long? = null
) {
    /**
     * Text made only of whitespace cannot be saved.
     */
    val canSave: Boolean
        get() = !loading && !saving && isManager && text.trim().isNotEmpty()
}
