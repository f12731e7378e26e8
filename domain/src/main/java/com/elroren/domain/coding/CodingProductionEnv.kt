/*
 * Bundles a deploy record with a production service state.
 */
package com.elroren.domain.coding

data class CodingProductionEnv(
    val record: CodingDeployRecord,
    val serviceState: CodingProductionServiceState,
)
