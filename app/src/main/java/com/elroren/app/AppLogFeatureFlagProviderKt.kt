/*
 * Converts raw flag strings to nullable booleans, treating only exact, case-sensitive "true" as
 * true.
 */
@file:JvmName("AppLogFeatureFlagProviderKt")

package com.elroren.app

/**
 * Unlike the others, "false" maps to null here, never to false.
 */
fun String?.toDisplaySingleMonthPlan(): Boolean? = if (this?.equals("true") == true) true else null

fun String?.toIapRestoreEnabled(): Boolean? = this?.let { it == "true" }

fun String?.toAgentBridgeUpgradeSelfEnabled(): Boolean? = this?.let { it == "true" }
