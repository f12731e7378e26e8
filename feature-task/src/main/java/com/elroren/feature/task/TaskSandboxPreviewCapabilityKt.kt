/*
 * Composition local for the preview capability; reading it without a provided value throws an
 * error.
 */
@file:JvmName("TaskSandboxPreviewCapabilityKt")

package com.elroren.feature.task

import androidx.compose.runtime.staticCompositionLocalOf

val LocalTaskSandboxPreviewCapability =
    staticCompositionLocalOf<TaskSandboxPreviewCapability> {
        error("TaskSandboxPreviewCapability is not provided")
    }
