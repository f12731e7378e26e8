/*
 * Serializes the request, sends it through the injected execute function to the contract's first
 * endpoint, and parses the reply into a response.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class ClawCollabRiskApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, request: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawCollabRiskApi {
    override suspend fun getProjectInfo(req: ProjectGetProjectInfoRequest): Result<ProjectGetProjectInfoResponse> {
        return try {
            // Index 0 is getProjectInfo, the list's only entry.
            val endpoint = ClawCollabRiskApiContract.endpoints[0]
            val requestJson = req.toJson()
            val responseJson = execute(endpoint, requestJson)
            // A null parse gives an all-default response, not a failure.
            Result.success(ProjectGetProjectInfoResponse.fromJson(responseJson) ?: ProjectGetProjectInfoResponse())
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being wrapped as a failure
            throw e
        } catch (e: Throwable) {
            // Other errors become a failed Result.
            Result.failure(e)
        }
    }
}
