package com.elroren.app

import android.app.Application
import android.content.Context
import com.elroren.core.platform.account.CozeAccountManager
import com.elroren.core.privacy.PrivacyConsentGate
import com.elroren.launcher.LaunchTaskReporter
import com.elroren.launcher.NoOpLaunchTaskReporter
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.UnavailableRealtimeGateway
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow

/**
 * The process-wide privacy-gated startup: the coordinator runs the initializer's immediate stage at
 * once and its SDK, account and boot stages only after consent.
 */
internal object AndroidPrivacySensitiveStartup {
    @Volatile
    private lateinit var applicationContext: Context

    private val launchTaskReporter: LaunchTaskReporter = NoOpLaunchTaskReporter

    private val initializer by lazy {
        PrivacySensitiveInitializer(
            prepare = { PrivacyConsentGate.initialize(applicationContext) },
            initialize = {
                CozeAccountManager.initialize(applicationContext)
                true
            },
            restoreAccountSession = {
                restoreAndroidAccountSession { CozeAccountManager.accountService.currentSession() }
            },
            finishBoot = { initializeIonicSdkOnMainThread(applicationContext as Application) },
            backgroundDispatcher = Dispatchers.IO,
            reporter = launchTaskReporter,
        )
    }

    private val coordinator = AndroidPrivacyStartupCoordinator(
        processScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        hasPrivacyConsent = { PrivacyConsentGate.isAgreed(applicationContext) },
        persistPrivacyConsent = { PrivacyConsentGate.agree(applicationContext) },
        startImmediately = { initializer.startImmediately() },
        startAfterConsent = { checkNotNull(initializer.startAfterConsent()) },
    )

    // The realtime SDK is not part of this build: its gateway reports each use as unavailable.
    private val gateway: RealtimeGateway by lazy {
        UnavailableRealtimeGateway(
            platform = "android",
            findingId = "android-realtime-sdk",
            reason = "The realtime SDK is not available in this build",
        )
    }

    val readiness: StateFlow<AndroidPrivacyStartupReadiness> get() = coordinator.readiness

    fun reporter(): LaunchTaskReporter = launchTaskReporter

    fun prepare(context: Context) {
        applicationContext = context.applicationContext
        coordinator.prepare()
    }

    fun retry(context: Context) {
        applicationContext = context.applicationContext
        coordinator.retry()
    }

    suspend fun prepareAfterConsent(context: Context): Result<Unit> {
        applicationContext = context.applicationContext
        return coordinator.startAfterConsent().await()
    }

    fun trace(): AndroidPrivacyStartupTrace = coordinator.trace()

    fun realtimeGateway(): RealtimeGateway = gateway
}
