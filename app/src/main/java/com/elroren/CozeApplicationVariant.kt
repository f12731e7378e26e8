/*
 * Runs per-process startup hooks: it captures startup importance at process creation, then sets up
 * main-process shake feedback, the engine session state and the bootstrap, and also handles SDK
 * bridge init and foreground or background forwarding.
 */
package com.elroren

import android.app.Application

import com.elroren.app.AppBootstrap
import com.elroren.app.initializeGrayIonicSdkBridge
import com.elroren.app.isGrayIonicSdkBridgeReady
import com.elroren.app.onGrayIonicAppBackground
import com.elroren.app.onGrayIonicAppForeground
import com.elroren.experience.AppEngine
import com.elroren.experience.ExperienceResolver
import com.elroren.feedback.IonicFeedbackConfig
import com.elroren.launcher.AndroidFeedbackShakeOverlayController
import com.elroren.zlink.ZlinkSdkManager

internal class CozeApplicationVariant {
    /**
     * Captures the process importance as soon as this hook runs.
     */
    fun onProcessCreateStarted(application: Application) {
        AndroidProcessStartupContext.capture()
    }

    fun onMainProcessCreate(application: Application) {
        if (IonicFeedbackConfig.isEnabledForBuildType(BuildConfig.BUILD_TYPE)) {
            AndroidFeedbackShakeOverlayController.install(application)
        }
        val experienceResolver = ExperienceResolver(application)
        experienceResolver.activateStagedRemoteDecision()
        val immediateDecision = experienceResolver.resolveImmediate()
        // With no immediate decision, the engine session is marked pending; otherwise the KMP flag
        // is true only when the decided engine is KMP.
        if (immediateDecision == null) {
            ZlinkSdkManager.setEngineSessionPending()
        } else {
            ZlinkSdkManager.setKmpSession(immediateDecision.engine == AppEngine.KMP)
        }
        AppBootstrap.initialize(application)
    }

    /**
     * Returns false without initializing when the bridge is not ready, so callers can tell whether
     * init ran.
     */
    fun initializeSdk(application: Application): Boolean {
        if (!isGrayIonicSdkBridgeReady()) return false
        initializeGrayIonicSdkBridge(application)
        return true
    }

    fun onAppForeground() = onGrayIonicAppForeground()

    fun onAppBackground() = onGrayIonicAppBackground()
}
