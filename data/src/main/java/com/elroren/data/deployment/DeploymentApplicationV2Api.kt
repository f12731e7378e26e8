/*
 * Declares the suspend calls the repository makes, one for each deploy operation. Each returns a
 * Result wrapping the raw response: the repository unwraps it with getOrThrow and checks the
 * response code itself. Pause, stop and resume share one request type carrying the application id.
 */
package com.elroren.data.deployment

import com.elroren.api.deploy_api.PublicDeployGetOnlineDeployHistoryResponse
import com.elroren.api.deploy_api.PublicDeployListDomainRelatedResponse
import com.elroren.api.deploy_api.PublicDeployPauseDeployUnitResponse
import com.elroren.api.deploy_api.PublicDeployResumeDeployUnitResponse
import com.elroren.api.deploy_api.PublicDeployStopDeployUnitResponse
import com.elroren.api.deploy_api.PublicDeployV2DeleteDeployApplicationV2Request
import com.elroren.api.deploy_api.PublicDeployV2DeleteDeployApplicationV2Response
import com.elroren.api.deploy_api.PublicDeployV2GetOnlineDeployHistoryV2Request
import com.elroren.api.deploy_api.PublicDeployV2ListDeployApplicationV2Request
import com.elroren.api.deploy_api.PublicDeployV2ListDeployApplicationV2Response
import com.elroren.api.deploy_api.PublicDeployV2ListDomainRelatedV2Request
import com.elroren.api.deploy_api.PublicDeployV2OperateDeployApplicationV2Request

/** Application capability contract. */
interface DeploymentApplicationV2Api {
    /**
     * Takes a page token, page size and sort order, and returns a page of raw application items.
     */
    suspend fun listApplications(
        request: PublicDeployV2ListDeployApplicationV2Request
    ): Result<PublicDeployV2ListDeployApplicationV2Response>

    /**
     * Used for QR codes, keyed by application id, and for type resolution, keyed by deploy unit
     * id.
     */
    suspend fun getOnlineHistory(
        request: PublicDeployV2GetOnlineDeployHistoryV2Request
    ): Result<PublicDeployGetOnlineDeployHistoryResponse>

    suspend fun deleteApplication(
        request: PublicDeployV2DeleteDeployApplicationV2Request
    ): Result<PublicDeployV2DeleteDeployApplicationV2Response>

    suspend fun stopApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request
    ): Result<PublicDeployStopDeployUnitResponse>

    suspend fun pauseApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request
    ): Result<PublicDeployPauseDeployUnitResponse>

    suspend fun resumeApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request
    ): Result<PublicDeployResumeDeployUnitResponse>

    /**
     * The caller sets the unit type; the repository always passes Prod.
     */
    suspend fun listDomains(
        request: PublicDeployV2ListDomainRelatedV2Request
    ): Result<PublicDeployListDomainRelatedResponse>
}
