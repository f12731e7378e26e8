/*
 * Runs the local pairing check loop, reporting each state through onState, until a check yields
 * Success, which is then returned. Each round waits for a trigger and emits Connecting, then emits
 * the state mapped from the check result. Automatic checks are counted, and once the limit is
 * reached awaitTrigger is passed false. The last non-null device seen is kept and put back onto
 * later results that come without one.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentPairResult
import com.elroren.domain.device.LocalPairDevice

internal suspend fun runLocalPairPolling(
    maxAutomaticChecks: Int,
    awaitTrigger: suspend (automatic: Boolean) -> LocalPairCheckTrigger,
    checkPairResult: suspend () -> Result<AgentPairResult>,
    onState: (LocalPairingState) -> Unit,
): LocalPairingState.Success {
    // A non-positive limit throws IllegalArgumentException before anything is emitted.
    require(maxAutomaticChecks > 0)

    var automaticChecks = 0
    var cachedDevice: LocalPairDevice? = null

    onState(LocalPairingState.Waiting)
    var trigger = awaitTrigger(automaticChecks < maxAutomaticChecks)

    while (true) {
        val triggeredManually = trigger == LocalPairCheckTrigger.Manual
        onState(LocalPairingState.Connecting)
        val state = checkPairResult()
            .fold(
                onSuccess = { result ->
                    cachedDevice = result.device ?: cachedDevice
                    result.copy(device = cachedDevice).toPairingState(triggeredManually)
                },
                onFailure = { error ->
                    LocalPairingState.Error(
                        message = error.message ?: "本地 Agent 检测失败，请重试",
                        triggeredManually = triggeredManually,
                    )
                },
            )
        onState(state)
        if (state is LocalPairingState.Success) return state

        // Manual checks never count toward the limit. With a limit of 3, the third automatic check
        // that ends in Waiting or Recognizing also emits TimedOut, but one that ends in Error does
        // not.
        if (trigger == LocalPairCheckTrigger.Automatic) {
            automaticChecks += 1
            if (automaticChecks == maxAutomaticChecks && state !is LocalPairingState.Error) {
                onState(LocalPairingState.TimedOut)
            }
        }
        // After the limit is reached this passes false on every later round, leaving only manual
        // checks.
        trigger = awaitTrigger(automaticChecks < maxAutomaticChecks)
    }
}

private fun AgentPairResult.toPairingState(
    triggeredManually: Boolean,
): LocalPairingState =
    when {
        // Success needs a pair, at least one framework and a non-blank device id. Failing that,
        // any device gives Recognizing, even when paired.
        paired && frameworks.isNotEmpty() && device?.id?.isNotBlank() == true ->
            LocalPairingState.Success(frameworks, device!!)
        device != null -> LocalPairingState.Recognizing(device!!)
        paired -> LocalPairingState.Error(
            message = "连接成功，但未检测到可接入的 Agent",
            triggeredManually = triggeredManually,
        )
        // An unpaired, device-less result is an error only for a manual check; an automatic one
        // just goes back to Waiting.
        triggeredManually -> LocalPairingState.Error(
            message = "没有识别到本地 Agent，请重试",
            triggeredManually = true,
        )
        else -> LocalPairingState.Waiting
    }
