/*
 * Wraps the save routine as a no-argument function object that carries all thirteen of its inputs,
 * so it can be passed wherever a plain () -> Unit is expected.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import kotlinx.coroutines.CoroutineScope

// Runs the screen's save routine with the captured state.
internal class ProjectProfileEditSaveAction(private val enableEdit: Boolean, private val projectId: String, private val mode: ProjectProfileEditMode, private val edited: Boolean, private val onBack: () -> Unit, private val scope: CoroutineScope, private val isLocalProject: MutableState<Boolean>, private val localName: MutableState<String>, private val value: MutableState<String>, private val saving: MutableState<Boolean>, private val deviceRepository: DeviceRepository, private val localDescription: MutableState<String>, private val onSaved: (ProjectProfileSaveResult) -> Unit) : () -> Unit {
    override fun invoke() {
        // The MutableState holders are passed as holders rather than as read values, so save reads
        // their contents at call time and can write back into the same state.
        save(enableEdit, projectId, mode, edited, onBack, scope, isLocalProject, localName, value, saving, deviceRepository, localDescription, onSaved)
    }
}
