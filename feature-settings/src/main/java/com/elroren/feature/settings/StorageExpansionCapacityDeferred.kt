/*
 * Runs getCapacityMb once and unwraps its Result, rethrowing any held failure.
 */
package com.elroren.feature.settings

internal suspend fun storageExpansionCapacityDeferred(
    getCapacityMb: suspend () -> Result<Double>,
): Double = getCapacityMb().getOrThrow()
