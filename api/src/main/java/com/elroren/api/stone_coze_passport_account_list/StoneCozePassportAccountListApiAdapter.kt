/*
 * Sends the request's JSON through the injected execute function to the contract's first endpoint
 * and decodes the reply into a Result.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

class StoneCozePassportAccountListApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : StoneCozePassportAccountListApi {
    override suspend fun publicGetAccountList(
        req: PassportApiGetAccountListRequest
    ): Result<PassportApiGetAccountListResponse> = try {
        // If fromJson returns null, an all-default response is returned instead, so a success
        // never carries null.
        Result.success(
            execute(StoneCozePassportAccountListApiContract.endpoints[0], req.toJson())
                .let(PassportApiGetAccountListResponse.Companion::fromJson)
                ?: PassportApiGetAccountListResponse()
        )
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result
        throw e
    } catch (e: Throwable) {
        // Any other thrown error becomes Result.failure instead of escaping the call.
        Result.failure(e)
    }
}
