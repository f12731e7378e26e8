package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Every method follows one pattern: look up its endpoint, serialize the request, execute it, parse
 * the response and wrap the outcome in a Result.
 */
class PermissionApiApiAdapter(
    // Sends the JSON request body to the given endpoint and returns the JSON response
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {

    override suspend fun getCertificationInfo(req: GetCertificationInfoRequest): Result<GetCertificationInfoResponse2> {
        return run {
            try {
                // The index is a fixed position in the contract's endpoint list; reordering that
                // list would send this request to a different endpoint.
                val endpoint = PermissionApiApiContract.endpoints[34]
                val body = req.toJson()
                val json = execute(endpoint, body)
                // When fromJson returns null the call still succeeds with a default-constructed
                // response, so callers cannot tell an unparsed body from an empty one.
                Result.success(GetCertificationInfoResponse2.fromJson(json) ?: GetCertificationInfoResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getChecklistForWorkspaceMigration(req: GetChecklistForWorkspaceMigrationRequest2): Result<GetChecklistForWorkspaceMigrationResponse2> {
        return run {
            try {
                val endpoint = PermissionApiApiContract.endpoints[58]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetChecklistForWorkspaceMigrationResponse2.fromJson(json) ?: GetChecklistForWorkspaceMigrationResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getEnterprise(req: GetEnterpriseRequest): Result<GetEnterpriseResponse2> {
        return run {
            try {
                val endpoint = PermissionApiApiContract.endpoints[38]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetEnterpriseResponse2.fromJson(json) ?: GetEnterpriseResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getEnterpriseSettings(req: GetEnterpriseSettingsRequest2): Result<GetEnterpriseSettingsResponse2> {
        return run {
            try {
                val endpoint = PermissionApiApiContract.endpoints[50]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetEnterpriseSettingsResponse2.fromJson(json) ?: GetEnterpriseSettingsResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getInviteCodeInfo(req: GetInviteCodeInfoRequest): Result<GetInviteCodeInfoResponse2> {
        return run {
            try {
                val endpoint = PermissionApiApiContract.endpoints[111]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetInviteCodeInfoResponse2.fromJson(json) ?: GetInviteCodeInfoResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    override suspend fun getInviteInfo(req: GetInviteInfoRequest): Result<GetInviteInfoResponse2> {
        return run {
            try {
                val endpoint = PermissionApiApiContract.endpoints[46]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetInviteInfoResponse2.fromJson(json) ?: GetInviteInfoResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

}
