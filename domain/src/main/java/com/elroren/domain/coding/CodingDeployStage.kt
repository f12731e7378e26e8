/*
 * Pairs a deploy stage's label with its status, and either one may be null.
 */
package com.elroren.domain.coding

data class CodingDeployStage(
    val label: CodingDeployStageLabel?,
    val status: CodingDeployStatus?,
)
