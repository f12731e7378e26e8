/*
 * Carries one application's identifiers, kind, status, optional deploy time in epoch seconds,
 * optional snapshot URL and domain, and flags for whether stop, resume or delete is allowed.
 */
package com.elroren.feature.deployment

data class DeploymentCard(
    val applicationId: String,
    val deployUnitId: String,
    val projectId: String,
    val name: String,
    val kind: DeploymentCardKind,
    val status: DeploymentCardStatus,
    val deployedAtEpochSeconds: Long? = null,
    val snapshotUrl: String?,
    val primaryDomain: String?,
    val sourceRoot: String,
    val canStop: Boolean,
    val canResume: Boolean,
    val canDelete: Boolean,
)
