package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that run permission API endpoints and turn each reply into a Result.
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {
    /**
     * Each method below follows the same pattern: pick an endpoint, send the request as JSON, and
     * parse the reply.
     */
    override suspend fun listAuthInfo_gIAlu_s(req: ListAuthInfoRequest2): Result<ListAuthInfoResponse2> = try {
        // The index must match this call's position in PermissionApiApiContract.endpoints. An
        // index out of range throws inside the try, so the caller sees it as Result.failure.
        val endpoint = PermissionApiApiContract.endpoints[114]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        // A reply that fromJson cannot map still returns success, holding a default-constructed
        // response with empty fields. It is never reported as a failure.
        val response = ListAuthInfoResponse2.fromJson(responseValue) ?: ListAuthInfoResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates to the caller. Without this,
        // the Throwable catch below would swallow it and report it as an ordinary failed Result.
        throw error
    } catch (error: Throwable) {
        // Any other error from toJson, execute or fromJson is returned as a value rather than
        // thrown.
        Result.failure(error)
    }
    override suspend fun listAuthorizedApps_gIAlu_s(req: ListAuthorizedAppsRequest): Result<ListAuthorizedAppsResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[19]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListAuthorizedAppsResponse2.fromJson(responseValue) ?: ListAuthorizedAppsResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun listEncryptionConfiguration_gIAlu_s(req: ListEncryptionConfigurationRequest): Result<ListEncryptionConfigurationResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[77]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListEncryptionConfigurationResponse2.fromJson(responseValue) ?: ListEncryptionConfigurationResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun listEnterprise_gIAlu_s(req: ListEnterpriseRequest): Result<ListEnterpriseResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[37]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListEnterpriseResponse2.fromJson(responseValue) ?: ListEnterpriseResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun listJoinApplication_gIAlu_s(req: ListJoinApplicationRequest2): Result<ListJoinApplicationResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[53]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListJoinApplicationResponse2.fromJson(responseValue) ?: ListJoinApplicationResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun listJoinInvitation_gIAlu_s(req: ListJoinInvitationRequest2): Result<ListJoinInvitationResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[62]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListJoinInvitationResponse2.fromJson(responseValue) ?: ListJoinInvitationResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    override suspend fun listJoinOrganizationApplication_gIAlu_s(req: ListJoinOrganizationApplicationRequest2): Result<ListJoinOrganizationApplicationResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[86]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        val response = ListJoinOrganizationApplicationResponse2.fromJson(responseValue) ?: ListJoinOrganizationApplicationResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
