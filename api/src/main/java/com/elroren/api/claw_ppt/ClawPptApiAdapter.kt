/*
 * Implements ClawPptApi by passing the endpoint and encoded request to the injected execute
 * function, then decoding the returned object into a Result.
 */
package com.elroren.api.claw_ppt

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class ClawPptApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : ClawPptApi {
    override suspend fun getPPTTemplates(req: ResourceGetPPTTemplatesRequest): Result<ResourceGetPPTTemplatesResponse> {
        return try {
            // Index 0 is the getPPTTemplates descriptor, the only entry in the contract list.
            val endpoint = ClawPptApiContract.endpoints[0]
            Result.success(ResourceGetPPTTemplatesResponse.fromJson(execute(endpoint, req.toJson())) ?: ResourceGetPPTTemplatesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
