/*
 * Loads the feature keys hidden for a scope's enterprise and organization on the CozeSpace
 * platform. The request is an injected suspend function, which the secondary constructor binds to
 * the API. Transport errors, non-success codes and other exceptions become Result.failure, but
 * cancellation is rethrown.
 */
package com.elroren.data.featureaccess

import com.elroren.api.stone_coze_passport.FeatureAccessFeaturePlatform
import com.elroren.api.stone_coze_passport.FeatureAccessListInvisibleFeatureAccessRequest
import com.elroren.api.stone_coze_passport.FeatureAccessListInvisibleFeatureAccessResponse
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.domain.featureaccess.FeatureAccessRepository
import com.elroren.domain.featureaccess.FeatureAccessScope
import java.util.concurrent.CancellationException

class CozeFeatureAccessRepository(
    private val listInvisibleFeatureAccess: suspend (FeatureAccessListInvisibleFeatureAccessRequest) ->
    Result<FeatureAccessListInvisibleFeatureAccessResponse>,
) : FeatureAccessRepository {
    constructor(api: StoneCozePassportApi) : this(api::listInvisibleFeatureAccess)

    override suspend fun loadInvisibleFeatureKeys(scope: FeatureAccessScope): Result<Set<String>> =
        try {
            val response = listInvisibleFeatureAccess(
                FeatureAccessListInvisibleFeatureAccessRequest(
                    enterpriseId = scope.enterpriseId,
                    platform = FeatureAccessFeaturePlatform.CozeSpace,
                    organizationId = scope.organizationId,
                    needDetail = false,
                ),
            ).getOrThrow()
            // Success is code "0" or its "0.0" form. Keys are trimmed and blanks dropped, so [" a
            // ", "", "a"] yields {"a"}, and null data yields an empty set.
            when (response.code) {
                "0",
                "0.0",
                -> Result.success(response.data?.featureKeys.orEmpty().asSequence()
                    .map(String::trim)
                    .filter(String::isNotEmpty)
                    .toSet())

                else -> throw FeatureAccessBusinessException(response.code ?: "missing_code")
            }
        } catch (throwable: CancellationException) {
            // Rethrown so cancellation propagates instead of becoming a failed Result.
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
}
