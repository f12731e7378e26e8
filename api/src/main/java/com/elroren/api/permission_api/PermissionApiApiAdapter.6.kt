package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending adapter methods that send permission API requests through the execute
 * function and convert the replies into typed responses wrapped in Result.
 * A reply that cannot be decoded yields a response with default values.
 */
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {

    override suspend fun canCustomEncryptionConfiguration(
        req: CanCustomEncryptionConfigurationRequest,
    ): Result<CanCustomEncryptionConfigurationResponse2> {
        return try {
            // Serialization happens inside the try, so a request that fails to encode returns a
            // failure rather than throwing.
            val wire = req.toJson()
            // The endpoint is picked by a fixed position in PermissionApiApiContract.endpoints;
            // reordering that list silently sends this request to a different endpoint.
            val out = execute(PermissionApiApiContract.endpoints[89], wire)
            // A reply that fromJson cannot map still counts as success, with a default-constructed
            // response, so an empty or unexpected reply is indistinguishable from one carrying
            // default values.
            Result.success(
                CanCustomEncryptionConfigurationResponse2.fromJson(out) ?: CanCustomEncryptionConfigurationResponse2(),
            )
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating to the caller; without this
            // clause the Throwable catch below would swallow it as an ordinary failure.
            throw e
        } catch (t: Throwable) {
            // Any other exception becomes Result.failure instead of escaping. This covers encoding
            // the request, the execute call and decoding the reply, so callers only need to
            // inspect the Result.
            Result.failure(t)
        }
    }

    override suspend fun checkDeleteOrganization(
        req: CheckDeleteOrganizationRequest2,
    ): Result<CheckDeleteOrganizationResponse2> {
        return try {
            val wire = req.toJson()
            val out = execute(PermissionApiApiContract.endpoints[95], wire)
            Result.success(
                CheckDeleteOrganizationResponse2.fromJson(out) ?: CheckDeleteOrganizationResponse2(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun checkEnterpriseExist(
        req: CheckEnterpriseExistRequest,
    ): Result<CheckEnterpriseExistResponse2> {
        return try {
            val wire = req.toJson()
            val out = execute(PermissionApiApiContract.endpoints[59], wire)
            Result.success(
                CheckEnterpriseExistResponse2.fromJson(out) ?: CheckEnterpriseExistResponse2(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun createAgentAccessToken(
        req: CreateAgentAccessTokenRequest2,
    ): Result<CreateAgentAccessTokenResponse2> {
        return try {
            val wire = req.toJson()
            val out = execute(PermissionApiApiContract.endpoints[107], wire)
            Result.success(
                CreateAgentAccessTokenResponse2.fromJson(out) ?: CreateAgentAccessTokenResponse2(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun createApplicationForEnterpriseMember(
        req: CreateApplicationForEnterpriseMemberRequest2,
    ): Result<CreateApplicationForEnterpriseMemberResponse> {
        return try {
            val wire = req.toJson()
            val out = execute(PermissionApiApiContract.endpoints[67], wire)
            Result.success(
                CreateApplicationForEnterpriseMemberResponse.fromJson(out) ?: CreateApplicationForEnterpriseMemberResponse(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun createEnterprise(
        req: CreateEnterpriseRequest2,
    ): Result<CreateEnterpriseResponse2> {
        return try {
            val wire = req.toJson()
            val out = execute(PermissionApiApiContract.endpoints[36], wire)
            Result.success(
                CreateEnterpriseResponse2.fromJson(out) ?: CreateEnterpriseResponse2(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
