package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends the request through execute and parses the reply. Cancellation is rethrown,
// any other failure is returned as a failed Result.
class PermissionApiApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) : PermissionApiApi {
    override suspend fun searchOrganization(req: SearchOrganizationRequest2): Result<SearchOrganizationResponse2> = try {
        // req.toJson() runs inside the try, so a serialization error also ends as a failed Result.
        // The number picks this operation's entry in PermissionApiApiContract.endpoints.
        val result = execute(PermissionApiApiContract.endpoints.get(79), req.toJson())
        // A null from fromJson still counts as success, with a default-constructed response, so
        // callers cannot tell an unparsed reply from an empty one.
        Result.success(SearchOrganizationResponse2.fromJson(result) ?: SearchOrganizationResponse2())
    } catch (e: CancellationException) {
        // Must stay ahead of the Throwable catch so coroutine cancellation propagates instead of
        // being turned into a failed Result, which would let a cancelled caller carry on as if the
        // call had merely failed.
        throw e
    } catch (e: Throwable) {
        // Errors are wrapped here too, not only Exceptions.
        Result.failure(e)
    }

    override suspend fun searchOrganizationPeople(req: SearchOrganizationPeopleRequest2): Result<SearchOrganizationPeopleResponse2> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(84), req.toJson())
        Result.success(SearchOrganizationPeopleResponse2.fromJson(result) ?: SearchOrganizationPeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchPeopleInOtherEnterprise(req: SearchPeopleInOtherEnterpriseRequest2): Result<SearchPeopleInOtherEnterpriseResponse2> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(66), req.toJson())
        Result.success(SearchPeopleInOtherEnterpriseResponse2.fromJson(result) ?: SearchPeopleInOtherEnterpriseResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun submitAppOboInstallationReview(req: SubmitAppOboInstallationReviewRequest2): Result<SubmitAppOboInstallationReviewResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(55), req.toJson())
        Result.success(SubmitAppOboInstallationReviewResponse.fromJson(result) ?: SubmitAppOboInstallationReviewResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun uninstallAppObo(req: UninstallAppOboRequest2): Result<UninstallAppOboResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(57), req.toJson())
        Result.success(UninstallAppOboResponse.fromJson(result) ?: UninstallAppOboResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun updateEncryptionConfiguration(req: UpdateEncryptionConfigurationRequest2): Result<UpdateEncryptionConfigurationResponse> = try {
        val result = execute(PermissionApiApiContract.endpoints.get(78), req.toJson())
        Result.success(UpdateEncryptionConfigurationResponse.fromJson(result) ?: UpdateEncryptionConfigurationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
