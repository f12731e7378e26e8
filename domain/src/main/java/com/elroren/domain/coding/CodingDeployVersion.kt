/*
 * Identifies a deploy version by commit hash, with a label and description.
 */
package com.elroren.domain.coding

data class CodingDeployVersion(
    val commitHash: String,
    val label: String,
    val description: String,
)
