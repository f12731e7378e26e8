/*
 * A stage counts as successful only if it has at least one task result and every task either
 * succeeded or was skipped as already succeeded, so an empty result list counts as failure.
 */
@file:JvmName("PrivacySensitiveInitializerKt")

package com.elroren.app

import com.elroren.launcher.LaunchStageResult
import com.elroren.launcher.LaunchTaskStatus

internal fun LaunchStageResult.completedSuccessfully(): Boolean =
    taskResults.isNotEmpty() &&
        taskResults.all { result ->
            result.status == LaunchTaskStatus.SUCCEEDED ||
                result.status == LaunchTaskStatus.SKIPPED_ALREADY_SUCCEEDED
        }
