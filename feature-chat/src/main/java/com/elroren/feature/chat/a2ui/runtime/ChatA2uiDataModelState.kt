/*
 * Keeps a data model as Compose state that local path edits change through update and server
 * snapshots change through acceptServerValue.
 */
package com.elroren.feature.chat.a2ui.runtime

import androidx.compose.runtime.mutableStateOf
import com.elroren.feature.chat.SimpleJsonValue

class ChatA2uiDataModelState(initialValue: SimpleJsonValue?) {
    private var serverValue = initialValue
    private val valueState = mutableStateOf(initialValue)

    val value: SimpleJsonValue? get() = valueState.value

    fun acceptServerValue(newValue: SimpleJsonValue?) {
        valueState.value = chatA2uiMergeDataModel(
            previousServerValue = serverValue,
            newServerValue = newValue,
            localValue = valueState.value,
        )
        // The snapshot is stored only after merging, since the merge needs the previous one to
        // tell which parts the server changed.
        serverValue = newValue
    }

    fun update(path: String, newValue: SimpleJsonValue) {
        valueState.value = chatA2uiApplyDataModelUpdate(
            dataModel = valueState.value,
            path = path,
            hasValue = true,
            value = newValue,
        )
    }
}
