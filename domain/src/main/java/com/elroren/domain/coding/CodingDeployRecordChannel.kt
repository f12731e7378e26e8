/*
 * Describes one target's part in a deploy, with its own status, stages, log location and optional
 * connector.
 */
package com.elroren.domain.coding

data class CodingDeployRecordChannel(
    val target: CodingDeployTarget?,
    val status: CodingDeployStatus?,
    val stages: List<CodingDeployStage>,
    val deployLogUrl: String,
    val deployLogKey: String,
    val connector: CodingDeployConnector?,
)
