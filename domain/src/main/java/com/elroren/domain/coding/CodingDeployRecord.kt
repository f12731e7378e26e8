/*
 * Holds one deploy with its commit, status, project type, version and rollback flag, plus its
 * domains, mobile artifacts, connectors, per-target channels, stages and a log URL.
 */
package com.elroren.domain.coding

/**
 * Status and projectType may be null, so readers must handle a missing value.
 */
data class CodingDeployRecord(
    val id: String,
    val projectId: String,
    val commitHash: String,
    val commitHashShort: String,
    val status: CodingDeployStatus?,
    val projectType: CodingDeployProjectType?,
    val createdAt: String,
    val createdAtText: String,
    val version: String,
    val canRollback: Boolean,
    val domainList: List<String>,
    val domains: List<CodingDeployDomain>,
    val mobileArtifacts: List<CodingDeployArtifact>,
    val connectors: List<CodingDeployConnector>,
    val channels: List<CodingDeployRecordChannel>,
    val stages: List<CodingDeployStage>,
    val deployLogUrl: String,
)
