package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending endpoint calls that delete organizations, project secrets, project users and
// service identities, download remote attestation evidence, and encrypt project secrets.
// Each call sends its request to the endpoint, then turns the reply into a Result. A reply
// that does not parse gives an empty response. Cancellation is rethrown, not wrapped.
class PermissionApiApiAdapter(
	private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
	override suspend fun deleteOrganization(
		req: DeleteOrganizationRequest2,
	): Result<DeleteOrganizationResponse> =
		try {
			// Endpoints are looked up by fixed position in the contract list, so its entries must
			// keep their order. An index past the end throws here and comes back as a failure, as
			// does any error from building the request or running the call.
			val endpoint = PermissionApiApiContract.endpoints[96]
			val request = req.toJson()
			val response = execute(endpoint, request)
			// A reply that does not parse and one with no fields both end as a default response,
			// so the caller cannot tell them apart.
			Result.success(DeleteOrganizationResponse.fromJson(response) ?: DeleteOrganizationResponse())
		} catch (e: CancellationException) {
			// Catching Throwable below would otherwise take in coroutine cancellation and return
			// it as a failed Result, so the calling coroutine would carry on as if the call had
			// simply failed.
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun deleteProjectSecret(
		req: DeleteProjectSecretRequest2,
	): Result<DeleteProjectSecretResponse> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[103]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DeleteProjectSecretResponse.fromJson(response) ?: DeleteProjectSecretResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun deleteProjectUser(
		req: DeleteProjectUserRequest2,
	): Result<DeleteProjectUserResponse> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[98]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DeleteProjectUserResponse.fromJson(response) ?: DeleteProjectUserResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun deleteProjectUserV2(
		req: DeleteProjectUserV2Request2,
	): Result<DeleteProjectUserV2Response> =
		try {
			// Version 2 has its own endpoint, separate from the one deleteProjectUser uses.
			val endpoint = PermissionApiApiContract.endpoints[117]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DeleteProjectUserV2Response.fromJson(response) ?: DeleteProjectUserV2Response())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun deleteServiceIdentity(
		req: DeleteServiceIdentityRequest,
	): Result<DeleteServiceIdentityResponse> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[75]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DeleteServiceIdentityResponse.fromJson(response) ?: DeleteServiceIdentityResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun downloadRemoteAttestationEvidence(
		req: DownloadRemoteAttestationEvidenceRequest,
	): Result<DownloadRemoteAttestationEvidenceResponse> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[93]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DownloadRemoteAttestationEvidenceResponse.fromJson(response) ?: DownloadRemoteAttestationEvidenceResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	override suspend fun encryptProjectSecret(
		req: EncryptProjectSecretRequest2,
	): Result<EncryptProjectSecretResponse2> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[104]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(EncryptProjectSecretResponse2.fromJson(response) ?: EncryptProjectSecretResponse2())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

}
