package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentApplication
import com.elroren.domain.deployment.DeploymentApplicationRepository
import com.elroren.domain.deployment.DeploymentDomain
import com.elroren.domain.deployment.DeploymentDomainVisitStatus
import com.elroren.domain.deployment.DeploymentQrCode

class DefaultDeploymentActor(
    private val repository: DeploymentApplicationRepository,
) : DeploymentActor {
    /**
     * Repository failures are rethrown rather than returned as an empty page.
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
     * Returns null when no domain is openable. Ties keep the repository's order because the sort
     * is stable.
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
                // A blank display URL falls back to the trimmed URL, so the shown text is never
                // empty when the URL is not.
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

    override suspend fun stop(applicationId: String) {
        repository.pauseApplication(applicationId).getOrThrow()
    }

    override suspend fun resume(applicationId: String) {
        repository.resumeApplication(applicationId).getOrThrow()
    }

    override suspend fun delete(applicationId: String, stopBeforeDelete: Boolean) {
        // A failed stop throws before the delete request, so the application is never deleted
        // while the stop has not succeeded.
        if (stopBeforeDelete) {
            repository.stopApplication(applicationId).getOrThrow()
        }
        repository.deleteApplication(applicationId).getOrThrow()
    }
}
