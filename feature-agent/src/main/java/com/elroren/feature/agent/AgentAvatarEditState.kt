/*
 * Holds the picked avatar candidate and a picker-busy flag as Compose state, so readers recompose
 * when either changes. requestPick runs the suspend picker in the caller's scope and stores its
 * result. clear drops the candidate so a new pick can start.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.ui.components.avatar.AvatarTechnicalOperation
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.ui.components.avatar.reportSafely
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Stable
class AgentAvatarEditState internal constructor() {
    var candidate: AgentAvatarFile? by mutableStateOf(null)
        private set

    var pickerBusy: Boolean by mutableStateOf(false)
        private set

    fun requestPick(
        scope: CoroutineScope,
        pickAvatar: suspend () -> AgentAvatarFile?,
        onFailure: (String) -> Unit,
        technicalReporter: AvatarTechnicalReporter = AvatarTechnicalReporter.None,
    ) {
        // Allows one pick at a time, and none while a candidate is awaiting cropping.
        if (pickerBusy || candidate != null) {
            return
        }
        pickerBusy = true
        scope.launch {
            try {
                // A null result leaves the candidate empty, so no dialog appears.
                candidate = pickAvatar()
            } catch (cancelled: CancellationException) {
                // Rethrown so cancellation is not reported as a failure.
                throw cancelled
            } catch (throwable: Throwable) {
                technicalReporter.reportSafely(AvatarTechnicalOperation.PickImage, throwable)
                // Uses a fixed message when the throwable has none.
                onFailure(throwable.message ?: "头像图片读取失败")
            } finally {
                pickerBusy = false
            }
        }
    }

    fun clear() {
        candidate = null
    }
}
