/*
 * Defines the closed set of events for the deployment feature: a paged load lifecycle,
 * per-application QR code and domain lookups, and the outcomes of delete, stop and resume
 * operations. Each lookup or operation result carries the applicationId it concerns. Domain
 * results also carry a purpose, so results for different purposes of one application stay
 * distinct.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentQrCode

/**
 * Because the interface is sealed, a when over these actions can be exhaustive without an else
 * branch.
 */
sealed interface DeploymentAction {
    data class LoadStarted(
        val requestId: Long,
        val append: Boolean,
    ) : DeploymentAction

    /**
     * Carries both a nullable nextPageToken and a separate hasMore flag; nothing here ties one to
     * the other.
     */
    data class LoadSucceeded(
        val requestId: Long,
        val cards: List<DeploymentCard>,
        val nextPageToken: String?,
        val hasMore: Boolean,
        val append: Boolean,
    ) : DeploymentAction

    data class LoadFailed(
        val requestId: Long,
        val message: String,
        val append: Boolean,
    ) : DeploymentAction

    data class QrCodeResolved(
        val applicationId: String,
        val qrCode: DeploymentQrCode,
    ) : DeploymentAction

    /**
     * Carries no message, which keeps an absent QR code apart from QrCodeFailed.
     */
    data class QrCodeUnavailable(
        val applicationId: String,
    ) : DeploymentAction

    data class QrCodeFailed(
        val applicationId: String,
        val message: String,
    ) : DeploymentAction

    data class DomainResolved(
        val applicationId: String,
        val purpose: DeploymentDomainPurpose,
        val url: String,
        val displayUrl: String,
    ) : DeploymentAction

    data class DomainUnavailable(
        val applicationId: String,
        val purpose: DeploymentDomainPurpose,
    ) : DeploymentAction

    data class DomainFailed(
        val applicationId: String,
        val purpose: DeploymentDomainPurpose,
        val message: String,
    ) : DeploymentAction

    /**
     * Each operation has its own success and failure type; only the failures carry a message.
     */
    data class DeleteSucceeded(
        val applicationId: String,
    ) : DeploymentAction

    data class StopSucceeded(
        val applicationId: String,
    ) : DeploymentAction

    data class ResumeSucceeded(
        val applicationId: String,
    ) : DeploymentAction

    data class DeleteFailed(
        val applicationId: String,
        val message: String,
    ) : DeploymentAction

    data class StopFailed(
        val applicationId: String,
        val message: String,
    ) : DeploymentAction

    data class ResumeFailed(
        val applicationId: String,
        val message: String,
    ) : DeploymentAction
}
