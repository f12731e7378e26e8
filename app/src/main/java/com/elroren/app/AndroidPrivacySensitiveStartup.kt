/*
 * Holds the process's one privacy startup coordinator and the initializer whose stages it runs,
 * plus a realtime gateway chosen from system properties. Each entry point first stores the
 * application context, then passes the call to the coordinator. The initializer's lambdas and the
 * consent checks read that context only when they run.
 */
package com.elroren.app

import android.app.Application
import android.content.Context
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.core.platform.account.CozeAccountManager
import com.elroren.core.privacy.PrivacyConsentGate
import com.elroren.launcher.LaunchTaskReporter
import com.elroren.launcher.NoOpLaunchTaskReporter
import com.elroren.platform.android.realtime.AndroidCozeFrontierGateway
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
    /**
     * Must be set by prepare, retry or prepareAfterConsent before any stage or consent lambda
     * runs, or reading it throws. It is volatile because those lambdas run on background
     * dispatchers.
     */
    @Volatile
    private lateinit var applicationContext: Context

    private val launchTaskReporter: LaunchTaskReporter = NoOpLaunchTaskReporter

    /**
     * Built on first use; its lambdas read applicationContext only when each stage runs, not when
     * the initializer is built.
     */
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

    /**
     * The scope lives as long as the process, and SupervisorJob keeps one failed child from
     * cancelling the others. A null from the initializer's startAfterConsent becomes an
     * IllegalStateException through checkNotNull.
     */
    private val coordinator = AndroidPrivacyStartupCoordinator(
        processScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        hasPrivacyConsent = { PrivacyConsentGate.isAgreed(applicationContext) },
        persistPrivacyConsent = { PrivacyConsentGate.agree(applicationContext) },
        startImmediately = { initializer.startImmediately() },
        startAfterConsent = { checkNotNull(initializer.startAfterConsent()) },
    )

    // The push channel's gateway, where settings give its wss address and the app ids no code here holds
    // (coze.realtime.url, coze.realtime.aid, coze.realtime.fpid, coze.realtime.appKey); without them each realtime use
    // is reported unavailable.
    private val gateway: RealtimeGateway by lazy {
        // A list of four destructures into its first four items; each is null when its property is
        // unset.
        val (url, aid, fpid, appKey) = listOf("url", "aid", "fpid", "appKey").map { System.getProperty("coze.realtime.$it") }
        // Any single missing setting selects the unavailable gateway.
        if (url == null || aid == null || fpid == null || appKey == null) {
            UnavailableRealtimeGateway(
                platform = "android",
                findingId = "android-realtime-sdk",
                reason = "The realtime settings are not set (coze.realtime.url, aid, fpid, appKey)",
            )
        } else {
            AndroidCozeFrontierGateway(
                context = applicationContext,
                config = createAndroidFrontierConfig(aid, fpid, appKey, appVersion = "305020100", url = url),
                deviceIdProvider = AppLogHelper::getDid,
                installIdProvider = AppLogHelper::getIid,
                tokenProvider = CozeAccountManager::getXTtToken,
                isLoggedIn = CozeAccountManager::isLogin,
            )
        }
    }

    /**
     * Read from the coordinator on each access.
     */
    val readiness: StateFlow<AndroidPrivacyStartupReadiness> get() = coordinator.readiness

    fun reporter(): LaunchTaskReporter = launchTaskReporter

    /**
     * Keeps the application context rather than the given one, so an Activity passed in is not
     * held for the life of the process.
     */
    fun prepare(context: Context) {
        applicationContext = context.applicationContext
        coordinator.prepare()
    }

    fun retry(context: Context) {
        applicationContext = context.applicationContext
        coordinator.retry()
    }

    /**
     * Suspends until the after-consent stage the coordinator starts has finished, then returns its
     * Result.
     */
    suspend fun prepareAfterConsent(context: Context): Result<Unit> {
        applicationContext = context.applicationContext
        return coordinator.startAfterConsent().await()
    }

    fun trace(): AndroidPrivacyStartupTrace = coordinator.trace()

    /**
     * The first call fixes the gateway, so later changes to the properties have no effect.
     */
    fun realtimeGateway(): RealtimeGateway = gateway
}
