/*
 * Helpers for the upgrade adapter: they map a server origin to a trust level, convert the plugin
 * SDK request into the domain request, and tie a call's lifetime to its context jobs.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogTracking
import com.elroren.plugin.runtime.service.PluginCommerceOpenUpgradeDialogRequest
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * The input is trimmed first, so " builtin " gives Trusted; null and unrecognised strings give
 * Unknown.
 */
internal fun pluginHostTrustLevelFromServerOrigin(originType: String?): PluginHostTrustLevel =
    when (originType?.trim()) {
        "first_party", "builtin" -> PluginHostTrustLevel.Trusted
        "third_party" -> PluginHostTrustLevel.ThirdParty
        else -> PluginHostTrustLevel.Unknown
    }

/** Converts the plugin SDK request into the domain upgrade dialog request. */
internal fun PluginCommerceOpenUpgradeDialogRequest.toDomainUpgradeDialogRequest(): UpgradeDialogRequest =
    UpgradeDialogRequest(
        benefitType = UpgradeBenefitType(benefitType),
        recommendLevel = targetLevel,
        contentScene = contentScene,
        tracking = tracking?.let {
            // Missing tracking fields become empty strings; absent tracking uses the default
            // UpgradeDialogTracking.
            UpgradeDialogTracking(
                fromEntrance = it.entrance.orEmpty(),
                position = it.position.orEmpty(),
                targetType = it.targetType.orEmpty(),
                targetName = it.targetName.orEmpty(),
            )
        } ?: UpgradeDialogTracking(),
    )

/** Throws when the call context's lifecycle or request job is no longer active. */
internal fun PluginHostCallContext.assertActive() {
    // The lifecycle job is checked first, so when both jobs are inactive the context message is
    // the one thrown.
    if (!lifecycleJob.isActiveOrAbsent()) {
        throw PluginCommerceInvocationCancelledException("Plugin call context was cancelled")
    }
    if (!requestJob.isActiveOrAbsent()) {
        throw PluginCommerceInvocationCancelledException("Plugin commerce request was cancelled")
    }
}

/**
 * A null job never blocks a call, so a context without a lifecycle or request job counts as
 * active.
 */
internal fun Job?.isActiveOrAbsent(): Boolean = this == null || isActive

/** Cancels [invocationJob] with [reason] once this job completes. */
internal fun Job.cancelInvocationOnCompletion(
    invocationJob: Job,
    reason: String,
): DisposableHandle =
    invokeOnCompletion {
        // The handler fires on any completion of this job, normal or cancelled, so a job that
        // finishes normally also cancels the invocation.
        if (!isActive) invocationJob.cancel(PluginCommerceInvocationCancelledException(reason))
    }
