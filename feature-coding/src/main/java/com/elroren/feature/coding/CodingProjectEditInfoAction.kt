/*
 * Actions that can change the edit-info screen's state. Load and save each have a started action
 * and an outcome action, linked by a shared requestId. Text edits and emitted effects arrive as
 * their own actions.
 */
package com.elroren.feature.coding

sealed interface CodingProjectEditInfoAction {
    data class LoadStarted(val requestId: Long) : CodingProjectEditInfoAction
    data class LoadSucceeded(
        val requestId: Long,
        val value: String,
        val isManager: Boolean,
    ) : CodingProjectEditInfoAction
    data class LoadFailed(val requestId: Long, val message: String) : CodingProjectEditInfoAction
    data class SaveStarted(val requestId: Long) : CodingProjectEditInfoAction
    data class SaveFinished(val requestId: Long) : CodingProjectEditInfoAction
    data class TextChanged(val value: String) : CodingProjectEditInfoAction
    data class EffectEmitted(val effect: CodingProjectEditInfoEffect) : CodingProjectEditInfoAction
}
