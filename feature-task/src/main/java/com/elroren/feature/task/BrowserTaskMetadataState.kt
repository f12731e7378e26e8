/*
 * Result of loading task metadata; only Loaded carries a task.
 */
package com.elroren.feature.task

import com.elroren.domain.process.BrowserTaskDetail

sealed interface BrowserTaskMetadataState {
    data object Loading : BrowserTaskMetadataState
    data class Loaded(val task: BrowserTaskDetail) : BrowserTaskMetadataState
    data class Error(val message: String) : BrowserTaskMetadataState
}
