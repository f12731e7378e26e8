/*
 * Forwards the input model's success, invalid and error submit notifications to their senders,
 * which push PluginSubmitEvents onto the producer channel.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProductionPluginInputAreaPort.collectSubmitEvents(
    model: InputAreaModel,
    scope: ProducerScope<PluginSubmitEvent>,
) {
    val offSuccess = model.on("submit.success") { value ->
        sendSuccessEvent(scope, value)
    }
    val offInvalid = model.on("submit.invalid") { value ->
        sendInvalidEvent(scope, value)
    }
    val offFailed = model.on("submit.error") { value ->
        sendFailedSubmit(value, scope)
    }
    // Suspends until the channel closes, then unregisters all three listeners so none sends
    // afterwards.
    scope.awaitClose {
        offSuccess()
        offInvalid()
        offFailed()
    }
}
