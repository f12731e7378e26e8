/*
 * Implements PermissionApiApi by turning each overridden call into one round trip through the
 * injected execute function. The request object is encoded with toJson and sent together with an
 * endpoint taken from PermissionApiApiContract.endpoints at a fixed index. The returned object
 * value is then decoded with the response type's fromJson. If fromJson returns null, a
 * default-constructed response takes its place, so every success carries a value. The adapter
 * holds nothing besides execute, so calls are independent and need no particular order. Any
 * failure other than cancellation, including one raised by the endpoint lookup or by the encoding,
 * comes back as a failed Result instead of being thrown.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapts the permission API calls onto a shared executor: each operation sends its request
// to a numbered endpoint and converts the reply into a Result. Cancellation is rethrown,
// every other failure is wrapped.
class PermissionApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    /**
     * Trace: the request is encoded, sent to endpoints[0], and the reply decoded. If fromJson
     * returns null, the caller still gets Result.success wrapping an empty
     * CreatePersonalAccessTokenAndPermissionResponse2. A reply that decodes to null therefore
     * cannot be told apart from a real one by looking at the Result alone.
     */
    override suspend fun createPersonalAccessTokenAndPermission(
        req: CreatePersonalAccessTokenAndPermissionRequest2,
    ): Result<CreatePersonalAccessTokenAndPermissionResponse2> = try {
        // The lookup runs inside the try, so if indexing the contract's endpoint list throws, the
        // caller receives a failed Result rather than an exception. Changing the index sends the
        // request to a different endpoint, while the reply is still decoded with this method's
        // response type.
        val endpoint = PermissionApiApiContract.endpoints[0]
        // Encoding happens before execute. If toJson throws, the remote call is never made and the
        // exception is returned as a failure.
        val body = req.toJson()
        // execute is suspending. When the calling coroutine is cancelled, that normally surfaces
        // at this suspension point as a CancellationException, which the first catch lets through.
        val res = execute(endpoint, body)
        Result.success(CreatePersonalAccessTokenAndPermissionResponse2.fromJson(res) ?: CreatePersonalAccessTokenAndPermissionResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Catching Throwable means Errors as well as Exceptions end up inside the failed Result.
        // Callers see them only through exceptionOrNull, getOrThrow or similar accessors.
        Result.failure(e)
    }

    /**
     * The request and response types are fixed by the overridden PermissionApiApi signature, so
     * changing either one here breaks the override. The call goes to endpoints[1], and a null
     * decode yields an empty UpdatePersonalAccessTokenAndPermissionResponse.
     */
    override suspend fun updatePersonalAccessTokenAndPermission(
        req: UpdatePersonalAccessTokenAndPermissionRequest2,
    ): Result<UpdatePersonalAccessTokenAndPermissionResponse> = try {
        // Index 1 must line up with the contract entry that accepts this request's JSON shape. The
        // adapter itself does no check that they match.
        val endpoint = PermissionApiApiContract.endpoints[1]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(UpdatePersonalAccessTokenAndPermissionResponse.fromJson(res) ?: UpdatePersonalAccessTokenAndPermissionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Goes through endpoints[2]. Because a null decode becomes a default response, a delete whose
     * reply decodes to nothing is still reported as success.
     */
    override suspend fun deletePersonalAccessTokenAndPermission(
        req: DeletePersonalAccessTokenAndPermissionRequest2,
    ): Result<DeletePersonalAccessTokenAndPermissionResponse> = try {
        // Same flow as the calls above: lookup, encode, execute, decode. Only the index and the
        // two types change.
        val endpoint = PermissionApiApiContract.endpoints[2]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(DeletePersonalAccessTokenAndPermissionResponse.fromJson(res) ?: DeletePersonalAccessTokenAndPermissionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Sends to endpoints[3]. When fromJson returns null, the caller receives a
     * ListPersonalAccessTokensResponse2 built with its default constructor, not a failure.
     */
    override suspend fun listPersonalAccessTokens(
        req: ListPersonalAccessTokensRequest,
    ): Result<ListPersonalAccessTokensResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[3]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(ListPersonalAccessTokensResponse2.fromJson(res) ?: ListPersonalAccessTokensResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses endpoints[4]. The single-item lookup follows the same null-to-default rule, so the
     * absence of data shows only in the fields of the response.
     */
    override suspend fun getPersonalAccessTokenAndPermission(
        req: GetPersonalAccessTokenAndPermissionRequest,
    ): Result<GetPersonalAccessTokenAndPermissionResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[4]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(GetPersonalAccessTokenAndPermissionResponse2.fromJson(res) ?: GetPersonalAccessTokenAndPermissionResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses endpoints[5], the last index in the run 0 to 5 that the first six methods take in
     * order. Later methods do not keep that order.
     */
    override suspend fun listPersonalAccessTokenSupportPermissions(
        req: ListPersonalAccessTokenSupportPermissionsRequest,
    ): Result<ListPersonalAccessTokenSupportPermissionsResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[5]
        val body = req.toJson()
        val res = execute(endpoint, body)
        Result.success(ListPersonalAccessTokenSupportPermissionsResponse2.fromJson(res) ?: ListPersonalAccessTokenSupportPermissionsResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Adapter that forwards the permission API calls (token check, collaborator management and
// app metadata operations) to the shared execute function and turns each reply into a Result.
  override suspend fun checkPersonalAccessTokenInWorkspace(req: com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceRequest): Result<com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2> {
    // The try is an expression, and its value is what the method returns. Both catch branches must
    // therefore produce a Result, or else throw.
    return try {
      val inV = req.toJson()
      // The endpoint for this call is endpoints[6]. The encoded request goes in as inV and the raw
      // reply comes back as outV.
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[6], inV)
      // A null here is not an error. The next line substitutes a default
      // CheckPersonalAccessTokenInWorkspaceResponse2.
      val out = com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.CheckPersonalAccessTokenInWorkspaceResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[7]. The fully qualified type names resolve to the same package this adapter
   * lives in.
   */
  override suspend fun addCollaborator(req: com.elroren.api.permission_api.AddCollaboratorRequest2): Result<com.elroren.api.permission_api.AddCollaboratorResponse> {
    return try {
      val inV = req.toJson()
      // Index 7. If execute throws anything other than a CancellationException, that throwable
      // becomes the failed Result unchanged.
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[7], inV)
      val out = com.elroren.api.permission_api.AddCollaboratorResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.AddCollaboratorResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[8]. A null decode yields an empty RemoveCollaboratorResponse that is
   * wrapped as success.
   */
  override suspend fun removeCollaborator(req: com.elroren.api.permission_api.RemoveCollaboratorRequest2): Result<com.elroren.api.permission_api.RemoveCollaboratorResponse> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[8], inV)
      val out = com.elroren.api.permission_api.RemoveCollaboratorResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.RemoveCollaboratorResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[9]. The rest follows the same encode, execute, decode and default steps.
   */
  override suspend fun createAppMeta(req: com.elroren.api.permission_api.CreateAppMetaRequest2): Result<com.elroren.api.permission_api.CreateAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[9], inV)
      val out = com.elroren.api.permission_api.CreateAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.CreateAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[10]. An empty list reply that fromJson maps to null still produces a
   * success holding a default ListAppMetaResponse2.
   */
  override suspend fun listAppMeta(req: com.elroren.api.permission_api.ListAppMetaRequest): Result<com.elroren.api.permission_api.ListAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[10], inV)
      val out = com.elroren.api.permission_api.ListAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.ListAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[11]. The result type is fixed by the interface.
   */
  override suspend fun getAppMeta(req: com.elroren.api.permission_api.GetAppMetaRequest): Result<com.elroren.api.permission_api.GetAppMetaResponse2> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[11], inV)
      val out = com.elroren.api.permission_api.GetAppMetaResponse2.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.GetAppMetaResponse2())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

  /**
   * Sends to endpoints[12], the last of the consecutive indices 6 to 12 used by this group.
   */
  override suspend fun updateAppMeta(req: com.elroren.api.permission_api.UpdateAppMetaRequest2): Result<com.elroren.api.permission_api.UpdateAppMetaResponse> {
    return try {
      val inV = req.toJson()
      val outV = execute(com.elroren.api.permission_api.PermissionApiApiContract.endpoints[12], inV)
      val out = com.elroren.api.permission_api.UpdateAppMetaResponse.fromJson(outV)
      Result.success(out ?: com.elroren.api.permission_api.UpdateAppMetaResponse())
    } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
  }

// Adapter that sends permission API requests through an executor and converts the replies.
// A missing reply body falls back to a response with default values.
    override suspend fun uploadPublicKey(req: UploadPublicKeyRequest2): Result<UploadPublicKeyResponse2> {
        // The catch variable is named error here, but handling is identical to the other methods.
        // Endpoint index 13 is used.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[13]
            val payload = req.toJson()
            // execute receives the endpoint first and the encoded payload second, matching the
            // constructor's function type.
            val value = execute(endpoint, payload)
            Result.success(
                UploadPublicKeyResponse2.fromJson(value) ?: UploadPublicKeyResponse2()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    /**
     * Uses endpoints[14]. A null decode still counts as a successful delete, carrying an empty
     * DeletePublicKeyResponse.
     */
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

    /**
     * Uses endpoints[15]. The decoded response, or its default, is the only thing returned, and
     * nothing is cached by the adapter.
     */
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

    /**
     * Uses endpoints[16]. As everywhere, a cancellation escapes this method while other throwables
     * are wrapped.
     */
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

    /**
     * Uses endpoints[17]. If toJson throws, execute is not called and the caller gets the encoding
     * failure.
     */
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

    /**
     * Uses endpoints[18]. It is split over three lines only by formatting, and the flow is
     * unchanged.
     */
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

    /**
     * Uses endpoints[26], jumping past 19 to 25. Those indices belong to methods further down, for
     * example 19 for listAuthorizedApps and 24 for batchAddCollaborator, so method position says
     * nothing about the index.
     */
    override suspend fun appInstallationConsent(req: AppInstallationConsentRequest2): Result<AppInstallationConsentResponse> {
        return try {
            // To check which endpoint a method hits, read this index. The order of methods in the
            // class gives no hint.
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

// Suspending endpoint methods that authorize apps and credential providers and add
// collaborators and people. Each method serializes its request, runs it through the
// shared execute function, and wraps the parsed response in a Result. Cancellation
// is rethrown rather than wrapped.
    override suspend fun authorizeAppWithSpecifiedWorkspace(
        req: AuthorizeAppWithSpecifiedWorkspaceRequest2,
    ): Result<AuthorizeAppWithSpecifiedWorkspaceResponse> =
        try {
            // Index 31. The encoded request is passed straight into execute without a local
            // variable, and it is evaluated after the endpoint.
            val endpoint = PermissionApiApiContract.endpoints[31]
            val value = execute(endpoint, req.toJson())
            Result.success(AuthorizeAppWithSpecifiedWorkspaceResponse.fromJson(value) ?: AuthorizeAppWithSpecifiedWorkspaceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 69. The interface fixes the long request and response type names, and a null decode
     * falls back to the default constructor.
     */
    override suspend fun authorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermission(
        req: AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest,
    ): Result<AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse> =
        try {
            // Endpoint 69 receives the encoded request. The reply is then handed to fromJson on
            // the next line.
            val endpoint = PermissionApiApiContract.endpoints[69]
            val value = execute(endpoint, req.toJson())
            Result.success(AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse.fromJson(value) ?: AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 112, among the highest indices used in this adapter. An index the contract list cannot
     * serve throws inside the try and comes back as a failed Result.
     */
    override suspend fun authorizeCredProvider(
        req: AuthorizeCredProviderRequest,
    ): Result<AuthorizeCredProviderResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[112]
            val value = execute(endpoint, req.toJson())
            Result.success(AuthorizeCredProviderResponse.fromJson(value) ?: AuthorizeCredProviderResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 24. A batch call still returns a single response object, with a default on a null
     * decode.
     */
    override suspend fun batchAddCollaborator(
        req: BatchAddCollaboratorRequest2,
    ): Result<BatchAddCollaboratorResponse2> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[24]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddCollaboratorResponse2.fromJson(value) ?: BatchAddCollaboratorResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 41. Any partial outcome the server reports lives inside
     * BatchAddEnterprisePeopleResponse, because the adapter looks at nothing but null.
     */
    override suspend fun batchAddEnterprisePeople(
        req: BatchAddEnterprisePeopleRequest2,
    ): Result<BatchAddEnterprisePeopleResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[41]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddEnterprisePeopleResponse.fromJson(value) ?: BatchAddEnterprisePeopleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 90. The same encode, execute, decode and default path applies.
     */
    override suspend fun batchAddOrganizationPeople(
        req: BatchAddOrganizationPeopleRequest2,
    ): Result<BatchAddOrganizationPeopleResponse> =
        try {
            val endpoint = PermissionApiApiContract.endpoints[90]
            val value = execute(endpoint, req.toJson())
            Result.success(BatchAddOrganizationPeopleResponse.fromJson(value) ?: BatchAddOrganizationPeopleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

/**
 * Default implementation that routes through the provided [execute] lambda.
 * Cancellation is rethrown; any other failure is returned as a failed [Result].
 */
  public override suspend fun batchGetPeopleJoinedOrganization(req: BatchGetPeopleJoinedOrganizationRequest2):
      Result<BatchGetPeopleJoinedOrganizationResponse2> = try {
    // The endpoint lookup, the encoding and the call happen in one expression. Arguments are
    // evaluated left to right: endpoints[122], then toJson, then execute.
    val result = execute(PermissionApiApiContract.endpoints[122], req.toJson())
    Result.success(BatchGetPeopleJoinedOrganizationResponse2.fromJson(result) ?: BatchGetPeopleJoinedOrganizationResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 128, the highest index used in this adapter.
   */
  public override suspend fun batchListOrganizationPeople(req: BatchListOrganizationPeopleRequest2):
      Result<BatchListOrganizationPeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[128], req.toJson())
    Result.success(BatchListOrganizationPeopleResponse2.fromJson(result) ?: BatchListOrganizationPeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 61. The response type has no 2 suffix here, but handling is the same.
   */
  public override suspend fun batchMigrateAuthorization(req: BatchMigrateAuthorizationRequest2):
      Result<BatchMigrateAuthorizationResponse> = try {
    val result = execute(PermissionApiApiContract.endpoints[61], req.toJson())
    Result.success(BatchMigrateAuthorizationResponse.fromJson(result) ?: BatchMigrateAuthorizationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 124. Note that removing enterprise people and removing organization people use
   * neighbouring but distinct indices, 124 and 123.
   */
  public override suspend fun batchRemoveEnterprisePeople(req: BatchRemoveEnterprisePeopleRequest2):
      Result<BatchRemoveEnterprisePeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[124], req.toJson())
    Result.success(BatchRemoveEnterprisePeopleResponse2.fromJson(result) ?: BatchRemoveEnterprisePeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 123. Swapping this with 124 above would send requests to the other endpoint without any
   * type error.
   */
  public override suspend fun batchRemoveOrganizationPeople(req: BatchRemoveOrganizationPeopleRequest2):
      Result<BatchRemoveOrganizationPeopleResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[123], req.toJson())
    Result.success(BatchRemoveOrganizationPeopleResponse2.fromJson(result) ?: BatchRemoveOrganizationPeopleResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  /**
   * Index 30. This is an expression body on one line, so the try's value is returned directly.
   */
  public override suspend fun bindVolcano(req: BindVolcanoRequest): Result<BindVolcanoResponse2> = try {
    val result = execute(PermissionApiApiContract.endpoints[30], req.toJson())
    Result.success(BindVolcanoResponse2.fromJson(result) ?: BindVolcanoResponse2())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

/**
 * Suspending adapter methods that send permission API requests through the execute
 * function and convert the replies into typed responses wrapped in Result.
 * A reply that cannot be decoded yields a response with default values.
 */
    override suspend fun canCustomEncryptionConfiguration(
        req: CanCustomEncryptionConfigurationRequest,
    ): Result<CanCustomEncryptionConfigurationResponse2> {
        // The try result is returned explicitly, and the catch parameter is called t rather than
        // e. Neither choice changes behaviour.
        return try {
            val wire = req.toJson()
            // Index 89. The wire value is the encoded request object handed to execute.
            val out = execute(PermissionApiApiContract.endpoints[89], wire)
            Result.success(
                CanCustomEncryptionConfigurationResponse2.fromJson(out) ?: CanCustomEncryptionConfigurationResponse2(),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Index 95. A null decode yields a default CheckDeleteOrganizationResponse2, so a check whose
     * reply decodes to nothing reports success with default field values.
     */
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

    /**
     * Index 59. Existence is read only from the decoded response fields, and no extra logic is
     * applied here.
     */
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

    /**
     * Index 107. Any value in the reply is passed through fromJson unchanged, and nothing is
     * stored by the adapter.
     */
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

    /**
     * Index 67. It follows the same flow as the rest of this group.
     */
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

    /**
     * Index 36. A failure from execute is wrapped, not retried, because the adapter makes exactly
     * one call.
     */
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

/**
 * Adapter that implements the permission API interface. Each suspending call sends a request
 * to its endpoint, converts the reply into a response object, and wraps the outcome in a Result.
 * Cancellation is rethrown; any other failure becomes a failed Result.
 */
    // deleteApp
    override suspend fun deleteApp(req: DeleteAppRequest2): Result<DeleteAppResponse> {
        // Index 22. The result value is the reply from execute before decoding.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[22]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            // If DeleteAppResponse.fromJson returns null, a default DeleteAppResponse is wrapped,
            // so the caller sees success.
            Result.success(DeleteAppResponse.fromJson(resultValue) ?: DeleteAppResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createServiceIdentity
    override suspend fun createServiceIdentity(req: CreateServiceIdentityRequest2): Result<CreateServiceIdentityResponse2> {
        // Index 72. The returned Result comes only from this try expression.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[72]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateServiceIdentityResponse2.fromJson(resultValue) ?: CreateServiceIdentityResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createOrganization
    override suspend fun createOrganization(req: CreateOrganizationRequest2): Result<CreateOrganizationResponse2> {
        // Index 80. Creation replies that decode to null still yield a default
        // CreateOrganizationResponse2 as success.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[80]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateOrganizationResponse2.fromJson(resultValue) ?: CreateOrganizationResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // deleteAgentAccessToken
    override suspend fun deleteAgentAccessToken(req: DeleteAgentAccessTokenRequest2): Result<DeleteAgentAccessTokenResponse> {
        // Index 109. Indices 107, 108 and 109 are spread across three different methods in this
        // class.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[109]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(DeleteAgentAccessTokenResponse.fromJson(resultValue) ?: DeleteAgentAccessTokenResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createJoinOrganizationApplication
    override suspend fun createJoinOrganizationApplication(req: CreateJoinOrganizationApplicationRequest2): Result<CreateJoinOrganizationApplicationResponse> {
        // Index 85. The request is encoded once per call, and nothing is reused between calls.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[85]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateJoinOrganizationApplicationResponse.fromJson(resultValue) ?: CreateJoinOrganizationApplicationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createEnterpriseInviteLink
    override suspend fun createEnterpriseInviteLink(req: CreateEnterpriseInviteLinkRequest2): Result<CreateEnterpriseInviteLinkResponse2> {
        // Index 44. The response decodes into CreateEnterpriseInviteLinkResponse2, or its default.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[44]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateEnterpriseInviteLinkResponse2.fromJson(resultValue) ?: CreateEnterpriseInviteLinkResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
    // createJoinApplication
    override suspend fun createJoinApplication(req: CreateJoinApplicationRequest2): Result<CreateJoinApplicationResponse> {
        // Index 45, next to 44 above, although the two methods use different request types.
        return try {
            val endpoint = PermissionApiApiContract.endpoints[45]
            val reqValue = req.toJson()
            val resultValue = execute(endpoint, reqValue)
            Result.success(CreateJoinApplicationResponse.fromJson(resultValue) ?: CreateJoinApplicationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

// Suspending endpoint calls that delete organizations, project secrets, project users and
// service identities, download remote attestation evidence, and encrypt project secrets.
// Each call sends its request to the endpoint, then turns the reply into a Result. A reply
// that does not parse gives an empty response. Cancellation is rethrown, not wrapped.
	override suspend fun deleteOrganization(
		req: DeleteOrganizationRequest2,
	): Result<DeleteOrganizationResponse> =
		try {
			// Index 96. Tabs for indentation are only formatting; this is the same try/catch shape
			// as above.
			val endpoint = PermissionApiApiContract.endpoints[96]
			val request = req.toJson()
			val response = execute(endpoint, request)
			// A null decode becomes an empty DeleteOrganizationResponse wrapped as success.
			Result.success(DeleteOrganizationResponse.fromJson(response) ?: DeleteOrganizationResponse())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	/**
	 * Index 103. Secret values travel only inside the encoded request and the returned response;
	 * the adapter keeps no copy in its own fields.
	 */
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

	/**
	 * Index 98, while its V2 sibling below uses 117.
	 */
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

	/**
	 * Index 117. The V2 request and response types must match whatever endpoint 117 expects.
	 */
	override suspend fun deleteProjectUserV2(
		req: DeleteProjectUserV2Request2,
	): Result<DeleteProjectUserV2Response> =
		try {
			val endpoint = PermissionApiApiContract.endpoints[117]
			val request = req.toJson()
			val response = execute(endpoint, request)
			Result.success(DeleteProjectUserV2Response.fromJson(response) ?: DeleteProjectUserV2Response())
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			Result.failure(e)
		}

	/**
	 * Index 75. The request type here has no 2 suffix, but the encoding step is the same toJson
	 * call.
	 */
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

	/**
	 * Index 93. Whatever evidence the reply holds is exposed only through the decoded response
	 * type.
	 */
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

	/**
	 * Index 104. The encryption itself is done by whatever handles the endpoint, since this method
	 * only forwards the request and decodes the reply.
	 */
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

/**
 * Forwards permission API calls to the shared execute function. Each method sends a request to
 * its endpoint, then parses the reply into its response type, falling back to an empty response,
 * and returns a Result that carries either the value or the failure.
 */
  override suspend fun generateInviteCode(req: GenerateInviteCodeRequest): Result<GenerateInviteCodeResponse2> =
      try {
    // get(110) is the same lookup as indexing with brackets. It sits inside the try, so a failing
    // lookup becomes a failed Result.
    val endpoint = PermissionApiApiContract.endpoints.get(110)
      val value = req.toJson()
    val result = execute(endpoint, value)
      // response may be null. The next line falls back to a default GenerateInviteCodeResponse2.
      val response = GenerateInviteCodeResponse2.fromJson(result)
      Result.success(response ?: GenerateInviteCodeResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  /**
   * Index 94. The indentation differs from the other methods, but the statements run in the usual
   * order.
   */
  override suspend fun getAgentAiccInfo(req: GetAgentAiccInfoRequest): Result<GetAgentAiccInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(94)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAgentAiccInfoResponse2.fromJson(result)
      Result.success(response ?: GetAgentAiccInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  /**
   * Index 20, one of the low indices that appear only in this later part of the class.
   */
  override suspend fun getAppAuthorizationRequestInfo(req: GetAppAuthorizationRequestInfoRequest): Result<GetAppAuthorizationRequestInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(20)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAppAuthorizationRequestInfoResponse2.fromJson(result)
      Result.success(response ?: GetAppAuthorizationRequestInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  /**
   * Index 25. This is the last of the 19 to 25 run that appInstallationConsent skipped.
   */
  override suspend fun getAppInstallationRequestInfo(req: GetAppInstallationRequestInfoRequest): Result<GetAppInstallationRequestInfoResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(25)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetAppInstallationRequestInfoResponse2.fromJson(result)
      Result.success(response ?: GetAppInstallationRequestInfoResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  /**
   * Index 68, one above createApplicationForEnterpriseMember's 67.
   */
  override suspend fun getApplicationForEnterpriseMember(req: GetApplicationForEnterpriseMemberRequest2): Result<GetApplicationForEnterpriseMemberResponse2> =
      try {
    val endpoint = PermissionApiApiContract.endpoints.get(68)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response = GetApplicationForEnterpriseMemberResponse2.fromJson(result)
      Result.success(response ?: GetApplicationForEnterpriseMemberResponse2())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  /**
   * The declaration is split over several lines, but it is a normal suspend override.
   */
  override suspend
      fun
      getAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorization(req: GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest):
      Result<GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse> =
      try {
    // Index 71. The long response type is decoded, and a null decode is replaced by its default.
    val endpoint = PermissionApiApiContract.endpoints.get(71)
      val value = req.toJson()
    val result = execute(endpoint, value)
      val response =
          GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse.fromJson(
              result)
      Result.success(
          response
              ?: GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

    /**
     * run only evaluates its block and returns the block's value. The Result therefore comes from
     * the try inside, and dropping run would not change behaviour.
     */
    override suspend fun getCertificationInfo(req: GetCertificationInfoRequest): Result<GetCertificationInfoResponse2> {
        return run {
            try {
                // Index 34. Certification details come only from the decoded fields.
                val endpoint = PermissionApiApiContract.endpoints[34]
                val body = req.toJson()
                val json = execute(endpoint, body)
                Result.success(GetCertificationInfoResponse2.fromJson(json) ?: GetCertificationInfoResponse2())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    /**
     * Index 58. Uses the same run-wrapped try as the method above.
     */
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

    /**
     * Index 38. Listing enterprises uses 37 and creating one uses 36.
     */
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

    /**
     * Index 50. A null decode produces an empty settings response rather than a failure.
     */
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

    /**
     * Index 111. Generating an invite code uses 110 and reading its info uses 111.
     */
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

    /**
     * Index 46. It follows the same flow as the others.
     */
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

// Runs the permission endpoints through [execute] and decodes their responses;
// a missing response body falls back to an empty response object.
  override suspend fun getJoinInvitation(req: GetJoinInvitationRequest2): Result<GetJoinInvitationResponse2> = try {
    // Index 65. Here a single Throwable catch does the work of the two-clause form used elsewhere.
    val endpoint = PermissionApiApiContract.endpoints[65]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetJoinInvitationResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetJoinInvitationResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    // Only non-cancellation throwables reach this line.
    Result.failure(t)
  }

  /**
   * Index 81. It uses the same single-catch pattern as getJoinInvitation.
   */
  override suspend fun getOrganization(req: GetOrganizationRequest2): Result<GetOrganizationResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[81]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  /**
   * Index 88. A null decode yields a default
   * GetOrganizationApplicationForEnterpriseMemberResponse2.
   */
  override suspend fun getOrganizationApplicationForEnterpriseMember(req: GetOrganizationApplicationForEnterpriseMemberRequest2): Result<GetOrganizationApplicationForEnterpriseMemberResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[88]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationApplicationForEnterpriseMemberResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationApplicationForEnterpriseMemberResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  /**
   * Index 125. Writing organization settings uses 126.
   */
  override suspend fun getOrganizationSettings(req: GetOrganizationSettingsRequest2): Result<GetOrganizationSettingsResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[125]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetOrganizationSettingsResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetOrganizationSettingsResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  /**
   * Index 99. Its V2 counterpart below uses 121.
   */
  override suspend fun getProjectAuthConfig(req: GetProjectAuthConfigRequest): Result<GetProjectAuthConfigResponse2> = try {
    val endpoint = PermissionApiApiContract.endpoints[99]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetProjectAuthConfigResponse2.fromJson(tmp1)
    Result.success(decoded ?: GetProjectAuthConfigResponse2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

  /**
   * Index 121. The V2 types decode independently of the V1 ones.
   */
  override suspend fun getProjectAuthConfigV2(req: GetProjectAuthConfigV2Request2): Result<GetProjectAuthConfigV2Response2> = try {
    val endpoint = PermissionApiApiContract.endpoints[121]
    val requestPayload = req.toJson()
    val tmp1 = execute(endpoint, requestPayload)
    val decoded = GetProjectAuthConfigV2Response2.fromJson(tmp1)
    Result.success(decoded ?: GetProjectAuthConfigV2Response2())
  } catch (t: Throwable) {
    if (t is CancellationException) {
      throw t
    }
    Result.failure(t)
  }

// Each call sends the encoded request to its endpoint and decodes the response, returning
// the outcome as a Result. Cancellation is rethrown rather than wrapped.
    override suspend fun getSSOSetting(req: GetSSOSettingRequest2): Result<GetSSOSettingResponse2> = try {
        // Index 60. The comment above the success line already covers the null case. Encoding and
        // the call happen first.
        val endpoint = PermissionApiApiContract.endpoints[60]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // An undecodable response falls back to an empty one
        Result.success(GetSSOSettingResponse2.fromJson(response) ?: GetSSOSettingResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 73, between createServiceIdentity at 72 and updateServiceIdentity at 74.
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

    /**
     * Index 32. Profile data is only what the decoded response carries.
     */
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

    /**
     * Index 28. Each of these getters needs a matching contract entry at its index.
     */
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

    /**
     * Index 119. The related getter below uses 29, not a neighbouring index.
     */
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

    /**
     * Index 29. It follows the same flow as the other methods.
     */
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

/**
 * Suspending adapter calls that send a request to an endpoint through [execute]
 * and turn the reply into a typed response or failure.
 */
    override suspend fun githubAuthCallback(req: GithubAuthCallbackRequest): Result<GithubAuthCallbackResponse> = try {
        // Everything is nested in one expression, evaluated as endpoints[127], then toJson, then
        // execute, then fromJson. A throw at any step lands in the matching catch.
        Result.success(GithubAuthCallbackResponse.fromJson(execute(PermissionApiApiContract.endpoints[127], req.toJson())) ?: GithubAuthCallbackResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 27. The same nested single-expression form is used, with a default on a null decode.
     */
    override suspend fun impersonateCozeUser(req: ImpersonateCozeUserRequest2): Result<ImpersonateCozeUserResponse2> = try {
        Result.success(ImpersonateCozeUserResponse2.fromJson(execute(PermissionApiApiContract.endpoints[27], req.toJson())) ?: ImpersonateCozeUserResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 105. Inserting a secret goes to a different index than updating it, which uses 102.
     */
    override suspend fun insertProjectSecret(req: InsertProjectSecretRequest2): Result<InsertProjectSecretResponse2> = try {
        Result.success(InsertProjectSecretResponse2.fromJson(execute(PermissionApiApiContract.endpoints[105], req.toJson())) ?: InsertProjectSecretResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 56. Uninstalling uses 57 and submitting a review uses 55.
     */
    override suspend fun installAppObo(req: InstallAppOboRequest2): Result<InstallAppOboResponse> = try {
        Result.success(InstallAppOboResponse.fromJson(execute(PermissionApiApiContract.endpoints[56], req.toJson())) ?: InstallAppOboResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 108. A null decode yields an empty ListAgentAccessTokensResponse.
     */
    override suspend fun listAgentAccessTokens(req: ListAgentAccessTokensRequest): Result<ListAgentAccessTokensResponse> = try {
        Result.success(ListAgentAccessTokensResponse.fromJson(execute(PermissionApiApiContract.endpoints[108], req.toJson())) ?: ListAgentAccessTokensResponse())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 33. It follows the same nested form as the rest of this group.
     */
    override suspend fun listAppAuthorizations(req: ListAppAuthorizationsRequest): Result<ListAppAuthorizationsResponse2> = try {
        Result.success(ListAppAuthorizationsResponse2.fromJson(execute(PermissionApiApiContract.endpoints[33], req.toJson())) ?: ListAppAuthorizationsResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

    /**
     * Index 49. If the reply decodes to null, the caller gets a default installations response as
     * success.
     */
    override suspend fun listAppInstallations(req: ListAppInstallationsRequest): Result<ListAppInstallationsResponse2> = try {
        Result.success(ListAppInstallationsResponse2.fromJson(execute(PermissionApiApiContract.endpoints[49], req.toJson())) ?: ListAppInstallationsResponse2())
    } catch (t: CancellationException) { throw t } catch (t: Throwable) { Result.failure(t) }

// Suspending calls that run permission API endpoints and turn each reply into a Result.
    override suspend fun listAuthInfo(req: ListAuthInfoRequest2): Result<ListAuthInfoResponse2> = try {
        // Index 114. The response is first resolved to a non-null value and only then wrapped.
        val endpoint = PermissionApiApiContract.endpoints[114]
        val requestValue = req.toJson()
        val responseValue = execute(endpoint, requestValue)
        // The elvis operator guarantees a non-null value before Result.success, so getOrNull on a
        // success is never null here.
        val response = ListAuthInfoResponse2.fromJson(responseValue) ?: ListAuthInfoResponse2()
        Result.success(response)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
    /**
     * Index 19, the lowest index outside the 0 to 18 sequence of the earlier methods.
     */
    override suspend fun listAuthorizedApps(req: ListAuthorizedAppsRequest): Result<ListAuthorizedAppsResponse2> = try {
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
    /**
     * Index 77. Updating the configuration uses 78.
     */
    override suspend fun listEncryptionConfiguration(req: ListEncryptionConfigurationRequest): Result<ListEncryptionConfigurationResponse2> = try {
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
    /**
     * Index 37. It follows the same flow as the others.
     */
    override suspend fun listEnterprise(req: ListEnterpriseRequest): Result<ListEnterpriseResponse2> = try {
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
    /**
     * Index 53. A null decode gives an empty ListJoinApplicationResponse2.
     */
    override suspend fun listJoinApplication(req: ListJoinApplicationRequest2): Result<ListJoinApplicationResponse2> = try {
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
    /**
     * Index 62. Revoking uses 63 and updating uses 64.
     */
    override suspend fun listJoinInvitation(req: ListJoinInvitationRequest2): Result<ListJoinInvitationResponse2> = try {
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
    /**
     * Index 86. It follows the same flow as the others.
     */
    override suspend fun listJoinOrganizationApplication(req: ListJoinOrganizationApplicationRequest2): Result<ListJoinOrganizationApplicationResponse2> = try {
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

// Suspending request methods that send a call to a Bam endpoint and turn the reply into a
// typed response, or a failure. Cancellation is rethrown instead of being wrapped.
    override suspend fun listPersonalAccessTokensByCreator(req: ListPersonalAccessTokensByCreatorRequest): Result<ListPersonalAccessTokensByCreatorResponse2> =
        try {
            // Index 48. The lookup and the encoding are passed straight into execute, endpoint
            // first.
            val value = execute(PermissionApiApiContract.endpoints[48], req.toJson())
            Result.success(
                ListPersonalAccessTokensByCreatorResponse2.fromJson(value) ?: ListPersonalAccessTokensByCreatorResponse2()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 101. A listing that decodes to null still yields an empty ListProjectSecretResponse2
     * as success.
     */
    override suspend fun listProjectSecret(req: ListProjectSecretRequest2): Result<ListProjectSecretResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[101], req.toJson())
            Result.success(ListProjectSecretResponse2.fromJson(value) ?: ListProjectSecretResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 97. The V2 variant below uses 120.
     */
    override suspend fun listProjectUsers(req: ListProjectUsersRequest2): Result<ListProjectUsersResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[97], req.toJson())
            Result.success(ListProjectUsersResponse2.fromJson(value) ?: ListProjectUsersResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 120. Its types are separate from the V1 listing.
     */
    override suspend fun listProjectUsersV2(req: ListProjectUsersV2Request2): Result<ListProjectUsersV2Response2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[120], req.toJson())
            Result.success(ListProjectUsersV2Response2.fromJson(value) ?: ListProjectUsersV2Response2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 76. It follows the same flow as the others.
     */
    override suspend fun listServiceIdentities(req: ListServiceIdentitiesRequest): Result<ListServiceIdentitiesResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[76], req.toJson())
            Result.success(ListServiceIdentitiesResponse2.fromJson(value) ?: ListServiceIdentitiesResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 23. A modification whose reply decodes to null still reports success.
     */
    override suspend fun modifyCollaborator(req: ModifyCollaboratorRequest2): Result<ModifyCollaboratorResponse> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[23], req.toJson())
            Result.success(ModifyCollaboratorResponse.fromJson(value) ?: ModifyCollaboratorResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * Index 35. Whether creation is needed is read only from the decoded response fields.
     */
    override suspend fun needCreateEnterprise(req: NeedCreateEnterpriseRequest): Result<NeedCreateEnterpriseResponse2> =
        try {
            val value = execute(PermissionApiApiContract.endpoints[35], req.toJson())
            Result.success(NeedCreateEnterpriseResponse2.fromJson(value) ?: NeedCreateEnterpriseResponse2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

// Each call runs its endpoint and wraps the outcome in a Result; cancellation is rethrown
// instead of being wrapped, and a missing response body falls back to an empty response.
    override suspend fun outboundAuthCallback(
        req: OutboundAuthCallbackRequest,
    ): Result<OutboundAuthCallbackResponse> =
        runCatching {
            // runCatching first captures every Throwable, cancellation included. onFailure then
            // rethrows a CancellationException, so the outcome matches the try/catch methods.
            val endpoint = PermissionApiApiContract.endpoints[106]
            // The elvis expression is the block's last value, so a default
            // OutboundAuthCallbackResponse becomes the success value when fromJson returns null.
            OutboundAuthCallbackResponse.fromJson(execute(endpoint, req.toJson()))
                ?: OutboundAuthCallbackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 54. onFailure returns the same Result when nothing is rethrown, so that Result is what
     * the method returns.
     */
    override suspend fun postAdapterMpV1Code2Session(
        req: PostAdapterMpV1Code2SessionRequest,
    ): Result<PostAdapterMpV1Code2SessionResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[54]
            PostAdapterMpV1Code2SessionResponse.fromJson(execute(endpoint, req.toJson()))
                ?: PostAdapterMpV1Code2SessionResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 113. It uses the same runCatching and rethrow form as above.
     */
    override suspend fun projectSecretAuthCallback(
        req: ProjectSecretAuthCallbackRequest,
    ): Result<ProjectSecretAuthCallbackResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[113]
            ProjectSecretAuthCallbackResponse.fromJson(execute(endpoint, req.toJson()))
                ?: ProjectSecretAuthCallbackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 42. A failure other than cancellation stays inside the Result that runCatching
     * produced.
     */
    override suspend fun removeEnterprisePeople(
        req: RemoveEnterprisePeopleRequest2,
    ): Result<RemoveEnterprisePeopleResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[42]
            RemoveEnterprisePeopleResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RemoveEnterprisePeopleResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 91. It follows the same flow as the others.
     */
    override suspend fun removeOrganizationPeople(
        req: RemoveOrganizationPeopleRequest2,
    ): Result<RemoveOrganizationPeopleResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[91]
            RemoveOrganizationPeopleResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RemoveOrganizationPeopleResponse()
        }.onFailure { if (it is CancellationException) throw it }

    /**
     * Index 70. The grant counterpart,
     * authorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermission, uses 69.
     */
    override suspend fun revokeAppAndPersonalaccesstokenPersonalAccountPermission(
        req: RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest,
    ): Result<RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[70]
            RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse()
        }.onFailure { if (it is CancellationException) throw it }

// Each call sends its request to an endpoint and wraps the parsed response, or any failure
// other than cancellation, in a Result.
    override suspend fun revokeAppAuthorizedPermission(req: RevokeAppAuthorizedPermissionRequest2): Result<RevokeAppAuthorizedPermissionResponse> = try {
        // Index 21. It returns to the two-clause try/catch form.
        val endpoint = PermissionApiApiContract.endpoints[21]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(RevokeAppAuthorizedPermissionResponse.fromJson(response) ?: RevokeAppAuthorizedPermissionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 115. A null decode gives an empty RevokeAuthorizationResponse.
     */
    override suspend fun revokeAuthorization(req: RevokeAuthorizationRequest2): Result<RevokeAuthorizationResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[115]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(RevokeAuthorizationResponse.fromJson(response) ?: RevokeAuthorizationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 63. It follows the same flow as the others.
     */
    override suspend fun revokeJoinInvitation(req: RevokeJoinInvitationRequest2): Result<RevokeJoinInvitationResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[63]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(RevokeJoinInvitationResponse.fromJson(response) ?: RevokeJoinInvitationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 51. Search results come only from the decoded response.
     */
    override suspend fun searchCanAddEnterprisePeople(req: SearchCanAddEnterprisePeopleRequest2): Result<SearchCanAddEnterprisePeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[51]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchCanAddEnterprisePeopleResponse2.fromJson(response) ?: SearchCanAddEnterprisePeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 83. The enterprise variant uses 51.
     */
    override suspend fun searchCanAddOrganizationPeople(req: SearchCanAddOrganizationPeopleRequest2): Result<SearchCanAddOrganizationPeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[83]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchCanAddOrganizationPeopleResponse2.fromJson(response) ?: SearchCanAddOrganizationPeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 52. It follows the same flow as the others.
     */
    override suspend fun searchEnterprisePeople(req: SearchEnterprisePeopleRequest2): Result<SearchEnterprisePeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[52]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchEnterprisePeopleResponse2.fromJson(response) ?: SearchEnterprisePeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Each call sends the request through execute and parses the reply. Cancellation is rethrown,
// any other failure is returned as a failed Result.
    override suspend fun searchOrganization(req: SearchOrganizationRequest2): Result<SearchOrganizationResponse2> = try {
        // get(79) is evaluated before toJson, and both happen inside the try.
        val result = execute(PermissionApiApiContract.endpoints.get(79), req.toJson())
        Result.success(SearchOrganizationResponse2.fromJson(result) ?: SearchOrganizationResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 84. It follows the same flow as the others.
     */
    override suspend fun searchOrganizationPeople(req: SearchOrganizationPeopleRequest2): Result<SearchOrganizationPeopleResponse2> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(84), req.toJson())
        Result.success(SearchOrganizationPeopleResponse2.fromJson(result) ?: SearchOrganizationPeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 66. A null decode becomes a default response.
     */
    override suspend fun searchPeopleInOtherEnterprise(req: SearchPeopleInOtherEnterpriseRequest2): Result<SearchPeopleInOtherEnterpriseResponse2> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(66), req.toJson())
        Result.success(SearchPeopleInOtherEnterpriseResponse2.fromJson(result) ?: SearchPeopleInOtherEnterpriseResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 55. It follows the same flow as the others.
     */
    override suspend fun submitAppOboInstallationReview(req: SubmitAppOboInstallationReviewRequest2): Result<SubmitAppOboInstallationReviewResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(55), req.toJson())
        Result.success(SubmitAppOboInstallationReviewResponse.fromJson(result) ?: SubmitAppOboInstallationReviewResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 57. An uninstall whose reply decodes to null still reports success.
     */
    override suspend fun uninstallAppObo(req: UninstallAppOboRequest2): Result<UninstallAppOboResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(57), req.toJson())
        Result.success(UninstallAppOboResponse.fromJson(result) ?: UninstallAppOboResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Index 78. It follows the same flow as the others.
     */
    override suspend fun updateEncryptionConfiguration(req: UpdateEncryptionConfigurationRequest2): Result<UpdateEncryptionConfigurationResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(78), req.toJson())
        Result.success(UpdateEncryptionConfigurationResponse.fromJson(result) ?: UpdateEncryptionConfigurationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

// Each adapter method converts its request to JSON, runs it through the stored executor,
// and parses the reply into a response or a default.
  override suspend fun updateEnterprise(req: UpdateEnterpriseRequest2): Result<UpdateEnterpriseResponse> = try {
    // Index 39. The trailing comma in the call is only formatting.
    val endpoint = PermissionApiApiContract.endpoints[39] // updateEnterprise
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateEnterpriseResponse.fromJson(ret) ?: UpdateEnterpriseResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 43. It follows the same flow as the others.
   */
  override suspend fun updateEnterprisePeople(req: UpdateEnterprisePeopleRequest2): Result<UpdateEnterprisePeopleResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[43] // updateEnterprisePeople
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateEnterprisePeopleResponse.fromJson(ret) ?: UpdateEnterprisePeopleResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 40. Reading enterprise settings uses 50.
   */
  override suspend fun updateEnterpriseSettings(req: UpdateEnterpriseSettingsRequest2): Result<UpdateEnterpriseSettingsResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[40] // updateEnterpriseSettings
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateEnterpriseSettingsResponse.fromJson(ret) ?: UpdateEnterpriseSettingsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 47. It follows the same flow as the others.
   */
  override suspend fun updateJoinApplication(req: UpdateJoinApplicationRequest2): Result<UpdateJoinApplicationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[47] // updateJoinApplication
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinApplicationResponse.fromJson(ret) ?: UpdateJoinApplicationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 64. It follows the same flow as the others.
   */
  override suspend fun updateJoinInvitation(req: UpdateJoinInvitationRequest2): Result<UpdateJoinInvitationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[64] // updateJoinInvitation
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinInvitationResponse.fromJson(ret) ?: UpdateJoinInvitationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 87. It follows the same flow as the others.
   */
  override suspend fun updateJoinOrganizationApplication(req: UpdateJoinOrganizationApplicationRequest2): Result<UpdateJoinOrganizationApplicationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[87] // updateJoinOrganizationApplication
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateJoinOrganizationApplicationResponse.fromJson(ret) ?: UpdateJoinOrganizationApplicationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

  /**
   * Index 82. It follows the same flow as the others.
   */
  override suspend fun updateOrganization(req: UpdateOrganizationRequest2): Result<UpdateOrganizationResponse> = try {
    val endpoint = PermissionApiApiContract.endpoints[82] // updateOrganization
    val ret = execute(
      endpoint,
      req.toJson(),
    )
    Result.success(UpdateOrganizationResponse.fromJson(ret) ?: UpdateOrganizationResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: kotlin.Throwable) {
    Result.failure(e)
  }

// Suspending endpoint calls that send a request to the API and convert the
// reply into a Result, turning any failure into a failed Result while
// rethrowing cancellation.
    override suspend fun updateOrganizationPeople(req: UpdateOrganizationPeopleRequest2): Result<UpdateOrganizationPeopleResponse> {
        return try {
            // Index 92. The encoded request and the endpoint are passed inline to execute.
            val value = execute(PermissionApiApiContract.endpoints[92], req.toJson())
            Result.success(UpdateOrganizationPeopleResponse.fromJson(value) ?: UpdateOrganizationPeopleResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 126. Reading organization settings uses 125.
     */
    override suspend fun updateOrganizationSettings(req: UpdateOrganizationSettingsRequest2): Result<UpdateOrganizationSettingsResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[126], req.toJson())
            Result.success(UpdateOrganizationSettingsResponse.fromJson(value) ?: UpdateOrganizationSettingsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 100. The V2 variant uses 116.
     */
    override suspend fun updateProjectAuthConfig(req: UpdateProjectAuthConfigRequest2): Result<UpdateProjectAuthConfigResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[100], req.toJson())
            Result.success(UpdateProjectAuthConfigResponse.fromJson(value) ?: UpdateProjectAuthConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 116. Its response type differs from the V1 one.
     */
    override suspend fun updateProjectAuthConfigV2(req: UpdateProjectAuthConfigV2Request2): Result<UpdateProjectAuthConfigV2Response2> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[116], req.toJson())
            Result.success(UpdateProjectAuthConfigV2Response2.fromJson(value) ?: UpdateProjectAuthConfigV2Response2())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 102. It follows the same flow as the others.
     */
    override suspend fun updateProjectSecret(req: UpdateProjectSecretRequest2): Result<UpdateProjectSecretResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[102], req.toJson())
            Result.success(UpdateProjectSecretResponse.fromJson(value) ?: UpdateProjectSecretResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 74. It follows the same flow as the others.
     */
    override suspend fun updateServiceIdentity(req: UpdateServiceIdentityRequest2): Result<UpdateServiceIdentityResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[74], req.toJson())
            Result.success(UpdateServiceIdentityResponse.fromJson(value) ?: UpdateServiceIdentityResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Index 118. A null decode gives an empty VisibilityConfigResponse wrapped as success.
     */
    override suspend fun visibilityConfig(req: VisibilityConfigRequest): Result<VisibilityConfigResponse> {
        return try {
            val value = execute(PermissionApiApiContract.endpoints[118], req.toJson())
            Result.success(VisibilityConfigResponse.fromJson(value) ?: VisibilityConfigResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
