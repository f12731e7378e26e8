package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends the encoded request to its endpoint and decodes the response, returning
// the outcome as a Result. Cancellation is rethrown rather than wrapped.
class PermissionApiApiAdapter(

    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {

    override suspend fun getSSOSetting(req: GetSSOSettingRequest2): Result<GetSSOSettingResponse2> = try {
        // The endpoint is chosen by its fixed position in the contract list, so this index must
        // match the operation. The lookup sits inside the try, so an out-of-range index becomes a
        // failure instead of a throw.
        val endpoint = PermissionApiApiContract.endpoints[60]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // An undecodable response falls back to an empty one
        Result.success(GetSSOSettingResponse2.fromJson(response) ?: GetSSOSettingResponse2())
    } catch (e: CancellationException) {
        // This clause must stay above the Throwable one, which would otherwise catch the
        // cancellation and turn a cancelled coroutine into an ordinary failure Result.
        throw e
    } catch (e: Throwable) {
        // Errors from encoding, transport or decoding all end here, including JVM Errors, since
        // Throwable is caught.
        Result.failure(e)
    }

    /**
     * Each method below follows the same pattern and differs only in the endpoint index and the
     * request and response types.
     */
    override suspend fun getServiceIdentity(req: GetServiceIdentityRequest): Result<GetServiceIdentityResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[73]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(GetServiceIdentityResponse2.fromJson(response) ?: GetServiceIdentityResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserProfile(req: GetUserProfileRequest): Result<GetUserProfileResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[32]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(GetUserProfileResponse2.fromJson(response) ?: GetUserProfileResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVolcanoConnectInfoWithInsName(req: GetVolcanoConnectInfoWithInsNameRequest): Result<GetVolcanoConnectInfoWithInsNameResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[28]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(GetVolcanoConnectInfoWithInsNameResponse2.fromJson(response) ?: GetVolcanoConnectInfoWithInsNameResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVolcanoLoginMaskedMobile(req: GetVolcanoLoginMaskedMobileRequest): Result<GetVolcanoLoginMaskedMobileResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[119]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(GetVolcanoLoginMaskedMobileResponse2.fromJson(response) ?: GetVolcanoLoginMaskedMobileResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getVolcanoMaskedMobile(req: GetVolcanoMaskedMobileRequest): Result<GetVolcanoMaskedMobileResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[29]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(GetVolcanoMaskedMobileResponse2.fromJson(response) ?: GetVolcanoMaskedMobileResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
