/*
 * Turns one feature access load result into the access states of the home, chat and settings
 * features. It also builds the controller and the diagnostic reporter used around that loading.
 * The three mapping functions apply the same rule: a result is used only when its scope equals the
 * scope the caller now expects. The reporter sends each diagnostic to the stability service, when
 * one is given, and then to the logger. A failure in either step is swallowed so the other still
 * runs, while cancellation is rethrown.
 */
@file:JvmName("CozeFeatureAccessStateKt")

package com.elroren.launcher

import com.elroren.domain.featureaccess.FeatureAccessKey
import com.elroren.domain.featureaccess.FeatureAccessRepository
import com.elroren.domain.featureaccess.FeatureAccessScope
import com.elroren.feature.chat.ChatFeatureAccessState
import com.elroren.feature.home.HomeFeatureAccessState
import com.elroren.feature.settings.SettingsFeatureAccessState
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

const val FeatureAccessDiagnosticEvent: String = "feature_access_load"
const val FeatureAccessMachineId: String = "feature_access"

/**
 * Builds all three feature states from the same load result and expected scope, so they agree on
 * enabled, loading and error.
 */
internal fun productionFeatureAccessStates(
    state: FeatureAccessLoadState,
    expectedScope: FeatureAccessScope?,
): ProductionFeatureAccessStates =
    ProductionFeatureAccessStates(
        home = state.toHomeFeatureAccessState(expectedScope),
        chat = state.toChatFeatureAccessState(expectedScope),
        settings = state.toSettingsFeatureAccessState(expectedScope),
    )

/**
 * Passes its arguments unchanged to the controller constructor.
 */
internal fun createProductionFeatureAccessStateController(
    ownerScope: CoroutineScope,
    repository: FeatureAccessRepository,
    transitionObserver: TransitionObserver,
    diagnosticReporter: FeatureAccessDiagnosticReporter,
): CozeFeatureAccessStateController =
    CozeFeatureAccessStateController(
        ownerScope = ownerScope,
        repository = repository,
        transitionObserver = transitionObserver,
        diagnosticReporter = diagnosticReporter,
    )

/**
 * With no expected scope, the feature is disabled and not loading. If scope A is expected and the
 * result is for scope B, the result is ignored: enabled and loading are true, error is false and
 * no keys are hidden. For a finished result from the matching scope with error set and key list
 * ["x"], loading is false, error is true and the hidden set is {FeatureAccessKey("x")}.
 */
internal fun FeatureAccessLoadState.toHomeFeatureAccessState(
    expectedScope: FeatureAccessScope?,
): HomeFeatureAccessState {
    // Only a state loaded for the expected scope is taken into account.
    val effectiveState = takeIf {
        expectedScope != null && it.scope == expectedScope
    }
    return HomeFeatureAccessState(
        enabled = expectedScope != null,
        loading = expectedScope != null && (effectiveState == null || effectiveState.loading),
        error = effectiveState?.error == true,
        invisibleFeatureKeys = effectiveState
            ?.invisibleFeatureKeys
            .orEmpty()
            .mapTo(mutableSetOf(), ::FeatureAccessKey),
    )
}

/**
 * Applies the same scope-matching rule as the home mapping to build the chat state.
 */
internal fun FeatureAccessLoadState.toChatFeatureAccessState(
    expectedScope: FeatureAccessScope?,
): ChatFeatureAccessState {
    val effectiveState = takeIf {
        expectedScope != null && it.scope == expectedScope
    }
    return ChatFeatureAccessState(
        enabled = expectedScope != null,
        loading = expectedScope != null && (effectiveState == null || effectiveState.loading),
        error = effectiveState?.error == true,
        invisibleFeatureKeys = effectiveState
            ?.invisibleFeatureKeys
            .orEmpty()
            .mapTo(mutableSetOf(), ::FeatureAccessKey),
    )
}

/**
 * Applies the same scope-matching rule as the home mapping to build the settings state.
 */
internal fun FeatureAccessLoadState.toSettingsFeatureAccessState(
    expectedScope: FeatureAccessScope?,
): SettingsFeatureAccessState {
    val effectiveState = takeIf {
        expectedScope != null && it.scope == expectedScope
    }
    return SettingsFeatureAccessState(
        enabled = expectedScope != null,
        loading = expectedScope != null && (effectiveState == null || effectiveState.loading),
        error = effectiveState?.error == true,
        invisibleFeatureKeys = effectiveState
            ?.invisibleFeatureKeys
            .orEmpty()
            .mapTo(mutableSetOf(), ::FeatureAccessKey),
    )
}

/**
 * Each diagnostic becomes one stability event and one log line. The error type is the lowercased
 * simple class name of the cause, for example "illegalstateexception". It is "none" when there is
 * no cause or the class has no simple name.
 */
internal fun createFeatureAccessDiagnosticReporter(
    stability: CozeStability?,
    logger: CozeLogger,
): FeatureAccessDiagnosticReporter =
    FeatureAccessDiagnosticReporter { diagnostic ->
        val errorType = diagnostic.cause?.let { error ->
            error::class.simpleName?.lowercase()
        } ?: "none"
        // Without a stability service, only the log line is written.
        if (stability != null) {
            try {
                // The fallback category is "allow" only for the outcome "failed_open". The metrics
                // carry the attempt and both generation counters.
                stability.reportEvent(
                    StabilityCustomEvent(
                        name = FeatureAccessDiagnosticEvent,
                        stream = StabilityStream.DIAGNOSTIC,
                        samplingKey = FeatureAccessMachineId,
                        metrics = mapOf(
                            "attempt" to diagnostic.attempt,
                            "request_generation" to diagnostic.requestGeneration,
                            "account_generation" to diagnostic.accountGeneration,
                        ),
                        categories = mapOf(
                            "event_version" to "1",
                            "module" to "feature_access",
                            "scene" to "invisible_features",
                            "phase" to "load",
                            "outcome" to diagnostic.outcome,
                            "error_type" to errorType,
                            "fallback" to if (diagnostic.outcome == "failed_open") {
                                "allow"
                            } else {
                                "none"
                            },
                        ),
                    ),
                )
            } catch (e: CancellationException) {
                // Cancellation must pass through so a cancelled coroutine still stops, instead of
                // being swallowed by the catch-all below.
                throw e
            } catch (e: Throwable) {
                // Reporting failures are ignored.
            }
        }
        // Runs even when the stability report threw, since that failure was caught above.
        try {
            // A diagnostic with a cause is logged at Warn with the throwable attached; otherwise
            // it is logged at Info.
            logger.log(
                level = if (diagnostic.cause == null) {
                    CozeLogLevel.Info
                } else {
                    CozeLogLevel.Warn
                },
                tag = "FeatureAccess",
                message = "event=$FeatureAccessDiagnosticEvent outcome=${diagnostic.outcome} " +
                    "attempt=${diagnostic.attempt} " +
                    "request_generation=${diagnostic.requestGeneration} " +
                    "account_generation=${diagnostic.accountGeneration}",
                throwable = diagnostic.cause,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Logging failures are ignored.
        }
    }
