/*
 * Builds a chain of four launch tasks, each in its own stage and each depending on the one before:
 * preparation, privacy-sensitive SDK setup, account session restoration and boot finish. They run
 * through a LaunchTaskExecutor. Preparation runs on the caller, and the SDK and account tasks run
 * on the given background dispatcher. The later stages start only after privacy consent, and each
 * one runs only if the stage before it completed successfully.
 */
package com.elroren.app

import com.elroren.launcher.LaunchStage
import com.elroren.launcher.LaunchStageResult
import com.elroren.launcher.LaunchTask
import com.elroren.launcher.LaunchTaskDispatcher
import com.elroren.launcher.LaunchTaskExecutor
import com.elroren.launcher.LaunchTaskReporter
import com.elroren.launcher.NoOpLaunchTaskReporter
import kotlinx.coroutines.CoroutineDispatcher

internal class PrivacySensitiveInitializer(
    private val prepare: () -> Unit,
    private val initialize: () -> Boolean,
    private val restoreAccountSession: suspend () -> Unit,
    private val finishBoot: suspend () -> Unit,
    backgroundDispatcher: CoroutineDispatcher,
    reporter: LaunchTaskReporter = NoOpLaunchTaskReporter,
) {
    /**
     * The first three tasks are critical. The SDK task uses check to turn a false return from
     * initialize into a thrown IllegalStateException. The boot-finish task takes the executor's
     * default dispatcher and criticality.
     */
    private val executor =
        LaunchTaskExecutor(
            tasks =
                listOf(
                    LaunchTask(
                        taskId = "android-startup-preparation",
                        stage = LaunchStage.IMMEDIATE,
                        dispatcher = LaunchTaskDispatcher.CALLER,
                        critical = true,
                        action = { prepare() },
                    ),
                    LaunchTask(
                        taskId = "android-privacy-sensitive-sdk",
                        stage = LaunchStage.AFTER_PRIVACY,
                        dependsOn = setOf("android-startup-preparation"),
                        dispatcher = LaunchTaskDispatcher.BACKGROUND,
                        critical = true,
                        action = {
                            check(value = initialize()) {
                                "Privacy-sensitive SDK initialization failed"
                            }
                        },
                    ),
                    LaunchTask(
                        taskId = "android-account-session-restoration",
                        stage = LaunchStage.AFTER_ACCOUNT,
                        dependsOn = setOf("android-privacy-sensitive-sdk"),
                        dispatcher = LaunchTaskDispatcher.BACKGROUND,
                        critical = true,
                        action = { restoreAccountSession() },
                    ),
                    LaunchTask(
                        taskId = "android-boot-finish",
                        stage = LaunchStage.BOOT_FINISH,
                        dependsOn = setOf("android-account-session-restoration"),
                        action = { finishBoot() },
                    ),
                ),
            executionContext = AndroidLaunchTaskExecutionContext(backgroundDispatcher),
            reporter = reporter,
        )

    /**
     * Preparation always runs and its result is discarded. Without consent the result is null and
     * no later stage starts, so the caller must call startAfterConsent once consent is given.
     */
    suspend fun startIfConsented(hasPrivacyConsent: Boolean): LaunchStageResult? {
        startImmediately()
        return if (hasPrivacyConsent) startAfterConsent() else null
    }

    suspend fun startImmediately(): LaunchStageResult = executor.execute(LaunchStage.IMMEDIATE)

    suspend fun startAfterConsent(): LaunchStageResult? {
        val privacyResult = executor.execute(LaunchStage.AFTER_PRIVACY)
        // Returns the first stage result that is not fully successful, so a failed SDK stage stops
        // account restoration and boot finish from running.
        if (!privacyResult.completedSuccessfully()) return privacyResult

        val accountResult = executor.execute(LaunchStage.AFTER_ACCOUNT)
        if (!accountResult.completedSuccessfully()) return accountResult

        return executor.execute(LaunchStage.BOOT_FINISH)
    }
}
