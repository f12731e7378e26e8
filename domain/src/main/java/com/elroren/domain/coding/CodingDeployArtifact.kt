/*
 * Holds one deploy artifact; its type may be null, so the kind can be missing.
 */
package com.elroren.domain.coding

data class CodingDeployArtifact(
    val type: CodingDeployArtifactType?,
    val artifactUrl: String,
    val size: String,
)
