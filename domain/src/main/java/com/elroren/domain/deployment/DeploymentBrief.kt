/*
 * Summarises one deployment; its version, creation time in epoch seconds and snapshot URL may be
 * null.
 */
package com.elroren.domain.deployment

data class DeploymentBrief(
    val id: String,
    val version: Long?,
    val commitHash: String,
    val commitHashShort: String,
    val status: DeploymentStatus,
    val createdAtEpochSeconds: Long?,
    val snapshotUrl: String?,
)
