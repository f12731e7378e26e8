/*
 * Delegates snapshot loading to loadEnterprisePlanSnapshotForGate, passing the provider through
 * unchanged and returning its Result as-is.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.EnterprisePlanSnapshot

import kotlin.Result

private suspend fun loadEnterprisePlanSnapshotGate(
    enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot>,
): Result<EnterprisePlanSnapshot> = loadEnterprisePlanSnapshotForGate(enterprisePlanSnapshotProvider)
