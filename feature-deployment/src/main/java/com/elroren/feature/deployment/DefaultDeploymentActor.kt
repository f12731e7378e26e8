/*
 * Adapts a deployment application repository to the DeploymentActor contract. Each call forwards
 * to the repository and unwraps its Result with getOrThrow, so repository failures surface to
 * callers as thrown exceptions. Listed applications become cards whose kind, status, timestamp and
 * action flags come from the private extensions below, and domain resolution filters and ranks
 * domains to pick one URL. The class holds no state beyond the repository.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationRepository
import com.elroren.domain.deployment.DeploymentDomain
import com.elroren.domain.deployment.DeploymentDomainVisitStatus
import com.elroren.domain.deployment.DeploymentQrCode
import com.elroren.domain.deployment.DeploymentApplicationStatus
import com.elroren.domain.deployment.DeploymentApplicationType
import com.elroren.domain.deployment.DeploymentServiceStatus
import com.elroren.domain.deployment.DeploymentStatus

class DefaultDeploymentActor(
    private val repository: DeploymentApplicationRepository,
) : DeploymentActor {
    /**
     * The page token passes straight through, and nextPageToken and hasMore are copied unchanged,
     * so the caller drives paging.
     */
    override suspend fun load(pageToken: String?): DeploymentCardPage {
        val page = repository.listApplications(pageToken).getOrThrow()
        return DeploymentCardPage(
            page.items.map(DeploymentApplication::toCard),
            page.nextPageToken,
            page.hasMore,
        )
    }

    /**
     * Returns null when no domain passes isOpenable. Descending order on booleans puts true first,
     * so a default Active domain outranks a non-default Primary one.
     */
    override suspend fun resolveDomain(applicationId: String): DeploymentResolvedDomain? {
        return repository.listDomains(applicationId).getOrThrow()
            .asSequence()
            .filter { it.isOpenable() }
            // Prefer default domains, then system-assigned defaults, then primary ones
            .sortedWith(
                compareByDescending<DeploymentDomain> { it.isDefault }
                    .thenByDescending { it.isSystemAssignedDefault }
                    .thenByDescending { it.visitStatus == DeploymentDomainVisitStatus.Primary },
            )
            .firstOrNull()
            ?.let {
                DeploymentResolvedDomain(
                    it.url.trim(),
                    it.displayUrl.trim().ifBlank { it.url.trim() },
                )
            }
    }

    override suspend fun resolveQrCode(
        applicationId: String,
        projectId: String,
        miniProgram: Boolean,
    ): DeploymentQrCode {
        return repository.getQrCode(
            applicationId,
            projectId,
            miniProgram,
        ).getOrThrow()
    }

    /**
     * Maps to pauseApplication; stopApplication is used only inside delete.
     */
    override suspend fun stop(applicationId: String) {
        repository.pauseApplication(applicationId).getOrThrow()
    }

    override suspend fun resume(applicationId: String) {
        repository.resumeApplication(applicationId).getOrThrow()
    }

    /**
     * When stopping is requested and it fails, getOrThrow throws before deleteApplication is
     * reached.
     */
    override suspend fun delete(applicationId: String, stopBeforeDelete: Boolean) {
        if (stopBeforeDelete) {
            repository.stopApplication(applicationId).getOrThrow()
        }
        repository.deleteApplication(applicationId).getOrThrow()
    }
}

/**
 * Service states that deploymentCardStatus maps straight to a Stopped card.
 */
private val NonStoppableServices = setOf(
    DeploymentServiceStatus.Stopped,
    DeploymentServiceStatus.OverdueShutdown,
    DeploymentServiceStatus.ComputerDeleted,
)

/**
 * The deployment time takes the first non-null of online deployment, latest deployment, updated
 * and created times. Every action flag needs a non-blank deployUnitId. Pages can be deleted but
 * never stopped or resumed.
 */
private fun DeploymentApplication.toCard(): DeploymentCard {
    val status = deploymentCardStatus()
    val page = isPage
    return DeploymentCard(
        applicationId = id,
        deployUnitId = deployUnitId,
        projectId = projectId,
        name = name.ifBlank { "未命名应用" },
        kind = deploymentCardKind(),
        status = status,
        deployedAtEpochSeconds = onlineDeployment?.createdAtEpochSeconds
            ?: latestDeployment?.createdAtEpochSeconds
            ?: updatedAtEpochSeconds
            ?: createdAtEpochSeconds,
        snapshotUrl = preferredSnapshotUrl,
        primaryDomain = primaryDomain,
        sourceRoot = sourceRoot,
        canStop = deployUnitId.isNotBlank() && !page && status == DeploymentCardStatus.Running,
        canResume = deployUnitId.isNotBlank() && !page && serviceStatus == DeploymentServiceStatus.Paused,
        canDelete = deployUnitId.isNotBlank() && (
            page || status in setOf(
            DeploymentCardStatus.Paused,
            DeploymentCardStatus.Stopped,
        )
        ),
    )
}

/**
 * The isPage check comes first, so a page is always Page whatever its type. Unmatched types become
 * Web.
 */
private fun DeploymentApplication.deploymentCardKind(): DeploymentCardKind = when {
    isPage -> DeploymentCardKind.Page
    type == DeploymentApplicationType.App -> DeploymentCardKind.App
    type == DeploymentApplicationType.MiniProgram -> DeploymentCardKind.MiniProgram
    type == DeploymentApplicationType.Agent -> DeploymentCardKind.Agent
    type == DeploymentApplicationType.Workflow -> DeploymentCardKind.Workflow
    else -> DeploymentCardKind.Web
}

/**
 * Branches are tried in order and the first match wins. For example, an Active application with a
 * Ready service but a Failed latest deployment yields Failed, because the deployment check comes
 * before the Active branch.
 */
private fun DeploymentApplication.deploymentCardStatus(): DeploymentCardStatus = when {
    status in setOf(
        DeploymentApplicationStatus.Stopped,
        DeploymentApplicationStatus.Archived,
        DeploymentApplicationStatus.Deleted,
    ) -> DeploymentCardStatus.Stopped

    serviceStatus == DeploymentServiceStatus.Paused -> DeploymentCardStatus.Paused
    serviceStatus == DeploymentServiceStatus.Banned -> DeploymentCardStatus.Failed
    serviceStatus in NonStoppableServices -> DeploymentCardStatus.Stopped
    // A null latest deployment gives a null status, which is in neither set, so evaluation falls
    // through.
    latestDeployment?.status in setOf(
        DeploymentStatus.Failed,
        DeploymentStatus.Canceled,
        DeploymentStatus.Interrupted,
    ) -> DeploymentCardStatus.Failed

    latestDeployment?.status in setOf(
        DeploymentStatus.Pending,
        DeploymentStatus.Running,
        DeploymentStatus.PreDeploy,
    ) -> DeploymentCardStatus.Building

    status == DeploymentApplicationStatus.Pending ||
        serviceStatus == DeploymentServiceStatus.Created -> DeploymentCardStatus.Building

    // An Active application counts as Running when its service is Ready, its latest deployment
    // succeeded, or it has an online deployment. Otherwise it is Unknown.
    status == DeploymentApplicationStatus.Active -> when {
        serviceStatus == DeploymentServiceStatus.Ready -> DeploymentCardStatus.Running
        latestDeployment?.status == DeploymentStatus.Succeeded || onlineDeployment != null -> DeploymentCardStatus.Running
        else -> DeploymentCardStatus.Unknown
    }

    else -> DeploymentCardStatus.Unknown
}

/**
 * Only https URLs, matched case-insensitively after trimming, with visit status Active, Primary or
 * Redirected can be opened.
 */
private fun DeploymentDomain.isOpenable(): Boolean {
    val value = url.trim()
    return value.startsWith("https://", ignoreCase = true) &&
        visitStatus in setOf(
            DeploymentDomainVisitStatus.Active,
            DeploymentDomainVisitStatus.Primary,
            DeploymentDomainVisitStatus.Redirected,
        )
}
