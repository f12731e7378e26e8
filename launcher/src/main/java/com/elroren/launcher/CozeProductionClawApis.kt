/*
 * Bundles eight API objects and an onboarding repository into one value whose properties are all
 * read-only, so they can be handed around as a single argument.
 */
package com.elroren.launcher

import com.elroren.api.claw.ClawApiAdapter
import com.elroren.api.claw_device_action.ClawDeviceActionApiAdapter
import com.elroren.api.claw_execution.ClawExecutionApiAdapter
import com.elroren.api.claw_multimodal.ClawMultimodalApiAdapter
import com.elroren.api.claw_ppt.ClawPptApiAdapter
import com.elroren.data.device.CozeExecutionEnvironmentAuxiliaryApi
import com.elroren.data.onboarding.CozeAgentOnboardingRepository

/**
 * Three properties share the ClawApiAdapter type, so named arguments keep claw, calendar and
 * executionDevice from being swapped silently.
 */
internal data class CozeProductionClawApis(
    val claw: ClawApiAdapter,
    val multimodal: ClawMultimodalApiAdapter,
    val ppt: ClawPptApiAdapter,
    val calendar: ClawApiAdapter,
    val executionDevice: ClawApiAdapter,
    val executionEnvironmentAuxiliaryApi: CozeExecutionEnvironmentAuxiliaryApi,
    val deviceAction: ClawDeviceActionApiAdapter,
    val execution: ClawExecutionApiAdapter,
    internal val agentOnboardingRepository: CozeAgentOnboardingRepository,
)
