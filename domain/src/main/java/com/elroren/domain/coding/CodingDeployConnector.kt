/*
 * Records one deploy connector with its share link, related id, reason and two statuses.
 */
package com.elroren.domain.coding

data class CodingDeployConnector(
    val connectorId: String,
    val connectorName: String,
    val shareLink: String,
    val auditStatus: CodingDeployConnectorAuditStatus?,
    val relatedId: String,
    val appStatus: CodingDeployConnectorAppStatus?,
    val reason: String,
)
