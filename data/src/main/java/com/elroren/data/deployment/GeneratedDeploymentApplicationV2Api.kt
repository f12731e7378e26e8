/*
 * Implements DeploymentApplicationV2Api by forwarding each request unchanged to the matching V2
 * endpoint on DeployApiApi. Each endpoint's Result is returned as it is, with no unwrapping,
 * mapping or retry. The only state is the injected deployApi, and the methods need no call order.
 * Most response types carry no V2 in their names, so callers must use the types declared here
 * rather than assume one family of models.
 */
package com.elroren.data.deployment

import com.elroren.api.deploy_api.DeployApiApi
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

internal class GeneratedDeploymentApplicationV2Api(
    private val deployApi: DeployApiApi,
) : DeploymentApplicationV2Api {
    override suspend fun listApplications(
        request: PublicDeployV2ListDeployApplicationV2Request,
    ): Result<PublicDeployV2ListDeployApplicationV2Response> =
        deployApi.publicListDeployApplicationV2(request)

    /**
     * The request is a V2 model, but the response type is the shared
     * PublicDeployListDomainRelatedResponse.
     */
    override suspend fun listDomains(
        request: PublicDeployV2ListDomainRelatedV2Request,
    ): Result<PublicDeployListDomainRelatedResponse> =
        deployApi.publicListDomainRelatedV2(request)

    /**
     * Stop, pause and resume all take the same operate request but each returns its own response
     * type, so the endpoint cannot be picked from the request alone.
     */
    override suspend fun stopApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request,
    ): Result<PublicDeployStopDeployUnitResponse> = deployApi.publicStopDeployApplicationV2(request)

    override suspend fun pauseApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request,
    ): Result<PublicDeployPauseDeployUnitResponse> = deployApi.publicPauseDeployApplicationV2(request)

    /**
     * A V2 history request returns the shared PublicDeployGetOnlineDeployHistoryResponse.
     */
    override suspend fun getOnlineHistory(
        request: PublicDeployV2GetOnlineDeployHistoryV2Request,
    ): Result<PublicDeployGetOnlineDeployHistoryResponse> =
        deployApi.publicGetOnlineDeployHistoryV2(request)

    override suspend fun resumeApplication(
        request: PublicDeployV2OperateDeployApplicationV2Request,
    ): Result<PublicDeployResumeDeployUnitResponse> =
        deployApi.publicResumeDeployApplicationV2(request)

    /**
     * Delete has its own V2 request and response types, unlike stop, pause and resume.
     */
    override suspend fun deleteApplication(
        request: PublicDeployV2DeleteDeployApplicationV2Request,
    ): Result<PublicDeployV2DeleteDeployApplicationV2Response> =
        deployApi.publicDeleteDeployApplicationV2(request)
}
