/*
 * Turns updatePinned into a single-argument callback, so callers pass only the new pinned value.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingProjectProfile
import com.elroren.domain.coding.CodingProjectRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Each call forwards that value with the project id, states, repository and scope captured when
 * the handler was built.
 */
private fun pinnedChangeHandler(scope: CoroutineScope, deleting: MutableState<Boolean>, pinned: MutableState<Boolean>, repository: CodingProjectRepository, projectId: String, project: MutableState<CodingProjectProfile?>): (Boolean) -> Unit =
    { value -> updatePinned(projectId, value, deleting, pinned, repository, project, scope) }
