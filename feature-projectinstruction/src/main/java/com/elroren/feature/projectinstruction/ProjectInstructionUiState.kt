/*
 * Holds the immutable state for a project instruction screen and its paged history list; the two
 * derived properties are recomputed from the stored fields on every read.
 */
package com.elroren.feature.projectinstruction

import com.elroren.domain.device.ProjectInstruction
import com.elroren.domain.device.ProjectInstructionHistoryItem

data class ProjectInstructionUiState(
    val loading: Boolean = false,
    val errorMessage: String? = null,
    val instruction: ProjectInstruction? = null,
    val histories: List<ProjectInstructionHistoryItem> = emptyList(),
    val historyLoading: Boolean = false,
    val historyLoadingMore: Boolean = false,
    val historyErrorMessage: String? = null,
    val historyLoaded: Boolean = false,
    val nextPageToken: String? = null,
) {
    /**
     * True only when an instruction exists, is marked supported and has non-blank markdown, so a
     * null instruction yields false.
     */
    val hasContent: Boolean
        get() = instruction?.supported == true && instruction.markdown.isNotBlank()

    /**
     * Ranks by update time, falling back to creation time; items with neither rank lowest, and an
     * empty list gives null.
     */
    val latestHistory: ProjectInstructionHistoryItem?
        get() = histories.maxByOrNull { history ->
            history.updatedAtMillis ?: history.createdAtMillis ?: Long.MIN_VALUE
        }
}
