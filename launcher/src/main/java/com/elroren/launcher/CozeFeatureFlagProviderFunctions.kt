/*
 * Adds two named flag checks with their defaults, and a way to layer fixed overrides on top of a
 * provider.
 */
@file:JvmName("CozeFeatureFlagProviderKt")

package com.elroren.launcher

fun CozeFeatureFlagProvider.isInsiteNotificationDocsPreviewEnabled(): Boolean =
    isEnabled(CozeFeatureFlags.InsiteNotificationDocsPreview, defaultValue = false)

fun CozeFeatureFlagProvider.withOverrides(
    overrides: Map<String, Boolean>,
): CozeFeatureFlagProvider =
    if (overrides.isEmpty()) {
        this
    } else {
        object : CozeFeatureFlagProvider {
            /**
             * An override of false still wins, because the elvis falls through to the wrapped
             * provider only for a missing key.
             */
            override fun value(key: String): Boolean? =
                overrides[key] ?: this@withOverrides.value(key)
        }
    }

fun CozeFeatureFlagProvider.isDisplaySingleMonthPlanEnabled(): Boolean =
    isEnabled(CozeFeatureFlags.DisplaySingleMonthPlan, defaultValue = true)
