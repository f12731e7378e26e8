/*
 * Declares suspending operations that page through deployment cards, resolve an application's
 * domain or QR code, and stop, resume or delete an application.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentQrCode

interface DeploymentActor {
    suspend fun load(pageToken: String?): DeploymentCardPage?
    suspend fun resolveDomain(applicationId: String): DeploymentResolvedDomain?
    suspend fun resolveQrCode(applicationId: String, projectId: String, miniProgram: Boolean): DeploymentQrCode?
    suspend fun stop(applicationId: String)
    suspend fun resume(applicationId: String)
    suspend fun delete(applicationId: String, stopBeforeDelete: Boolean)
}
