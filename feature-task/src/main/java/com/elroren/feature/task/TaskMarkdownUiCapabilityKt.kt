/*
 * Declares the composition local that supplies TaskMarkdownUiCapability to composables; reading it
 * with no provider above fails at once with an error.
 */
@file:JvmName("TaskMarkdownUiCapabilityKt")

package com.elroren.feature.task

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalTaskMarkdownUiCapability: ProvidableCompositionLocal<TaskMarkdownUiCapability> =
    staticCompositionLocalOf<TaskMarkdownUiCapability> {
        error("TaskMarkdownUiCapability is not provided")
    }
