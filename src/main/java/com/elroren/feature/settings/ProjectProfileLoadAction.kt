/*
 * Wraps the load routine as a no-argument function object that carries all thirteen of its inputs,
 * so it can be passed wherever a plain () -> Unit is expected.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.device.DeviceRepository
import kotlinx.coroutines.CoroutineScope

// Runs the screen's load routine with the captured state.
internal class ProjectProfileLoadAction(private val scope: CoroutineScope, private val projectId: String, private val deviceRepository: DeviceRepository, private val loading: MutableState<Boolean>, private val errorText: MutableState<String?>, private val mode: ProjectProfileEditMode, private val isLocalProject: MutableState<Boolean>, private val initialLocalName: MutableState<String>, private val localName: MutableState<String>, private val initialLocalDescription: MutableState<String>, private val localDescription: MutableState<String>, private val initialValue: MutableState<String>, private val value: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // The initial and current holders come in pairs for the local name, the local description
        // and the single-mode value; all are forwarded as holders, not values, so load works on
        // the same state objects.
        load(scope, projectId, deviceRepository, loading, errorText, mode, isLocalProject, initialLocalName, localName, initialLocalDescription, localDescription, initialValue, value)
    }
}
