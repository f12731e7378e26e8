package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter that sends permission API requests through an executor and converts the replies.
// A missing reply body falls back to a response with default values.
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : PermissionApiApi {

    /**
     * Every method below follows the same steps: look up the endpoint, serialize, execute, then
     * parse with a default fallback.
     */
    override suspend fun uploadPublicKey(req: UploadPublicKeyRequest2): Result<UploadPublicKeyResponse2> {
        return try {
            // Endpoints are picked by position in the contract list, so reordering that list
            // silently sends each call to a different endpoint; an out-of-range index surfaces as
            // a failed Result.
            val endpoint = PermissionApiApiContract.endpoints[13]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            // If fromJson returns null, the call still succeeds with a default-valued response, so
            // callers cannot tell an empty reply from one with default fields.
            Result.success(
                UploadPublicKeyResponse2.fromJson(value) ?: UploadPublicKeyResponse2()
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown, not wrapped, so a cancelled coroutine stops instead of
            // reporting an ordinary failure; it must stay before the Throwable catch.
            throw error
        } catch (error: Throwable) {
            // Any other error, including one from toJson or the executor, becomes a failed Result
            // instead of propagating.
            Result.failure(error)
        }
    }

    override suspend fun deletePublicKey(req: DeletePublicKeyRequest2): Result<DeletePublicKeyResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[14]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                DeletePublicKeyResponse.fromJson(value) ?: DeletePublicKeyResponse()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun createClientSecret(req: CreateClientSecretRequest2): Result<CreateClientSecretResponse2> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[15]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                CreateClientSecretResponse2.fromJson(value) ?: CreateClientSecretResponse2()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun deleteClientSecret(req: DeleteClientSecretRequest2): Result<DeleteClientSecretResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[16]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                DeleteClientSecretResponse.fromJson(value) ?: DeleteClientSecretResponse()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun putOAuth2Configuration(req: PutOAuth2ConfigurationRequest2): Result<PutOAuth2ConfigurationResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[17]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                PutOAuth2ConfigurationResponse.fromJson(value) ?: PutOAuth2ConfigurationResponse()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun authorizeAppWithDeclaredPermission(
        req: AuthorizeAppWithDeclaredPermissionRequest2
    ): Result<AuthorizeAppWithDeclaredPermissionResponse> {
        return try {
            val endpoint = PermissionApiApiContract.endpoints[18]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                AuthorizeAppWithDeclaredPermissionResponse.fromJson(value) ?: AuthorizeAppWithDeclaredPermissionResponse()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    override suspend fun appInstallationConsent(req: AppInstallationConsentRequest2): Result<AppInstallationConsentResponse> {
        return try {
            // This index skips ahead of the others, so it depends on the contract list keeping
            // this endpoint at position 26.
            val endpoint = PermissionApiApiContract.endpoints[26]
            val payload = req.toJson()
            val value = execute(endpoint, payload)
            Result.success(
                AppInstallationConsentResponse.fromJson(value) ?: AppInstallationConsentResponse()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

}
