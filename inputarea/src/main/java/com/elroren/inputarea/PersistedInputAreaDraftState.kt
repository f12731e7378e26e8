/*
 * Wraps a persisted draft together with a version number that defaults to 1.
 */
package com.elroren.inputarea

data class PersistedInputAreaDraftState(
    val version: Int = 1,
    val draft: PersistedInputAreaDraft,
)
