/*
 * Works out whether the signed-in account may be cancelled. It asks a developer endpoint for a
 * cancel check and, for Volcano-type accounts only, a permission endpoint for the linked instance.
 * Each method wraps its calls in runCatching, so any exception from a call or from ensureSuccess
 * becomes a failed Result. ensureSuccess is checked before any response data is read.
 */
package com.elroren.data.auth.unregister

import com.elroren.api.developer_api.DeveloperApiAccountCancelCheckStatus
import com.elroren.api.developer_api.DeveloperApiAccountCancelRequest
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.permission_api.GetVolcanoConnectInfoWithInsNameRequest
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.api.stone_coze_passport.PassportApiGetUserProfileRequest
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.api.stone_coze_passport.UserAccountType
import com.elroren.data.auth.mapper.AuthApiErrorMapper
import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountCancelCheckStatus
import com.elroren.domain.auth.VolcanoAccountCancelState

class CozeAuthUnregisterRepository(
    private val developerCodingApi: DeveloperApiApi,
    private val permissionApi: PermissionApiApi,
    private val stonePassportApi: StoneCozePassportApi,
    private val apiErrorMapper: AuthApiErrorMapper,
) {
    /**
     * The Boolean is true only for Pass. Missing data or a missing status maps to Unknown, and any
     * other status maps to Blocked.
     */
    suspend fun checkAccountCancel(): Result<AccountCancelCheck> = runCatching {
        val response = developerCodingApi.accountCancel(DeveloperApiAccountCancelRequest()).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.msg)
        val checkStatus = response.data?.checkStatus
        AccountCancelCheck(
            checkStatus == DeveloperApiAccountCancelCheckStatus.Pass,
            when (checkStatus) {
                DeveloperApiAccountCancelCheckStatus.Pass -> AccountCancelCheckStatus.Pass
                null -> AccountCancelCheckStatus.Unknown
                else -> AccountCancelCheckStatus.Blocked
            },
        )
    }

    /**
     * The first field tells whether the profile is a Volcano account, and the second tells whether
     * its instance counts as cancelled.
     */
    suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> = runCatching {
        val profileResponse = stonePassportApi.publicGetUserProfile(
            PassportApiGetUserProfileRequest(true),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(profileResponse.code, profileResponse.msg)
        // A non-Volcano account, or a missing profile, returns (false, false) without calling the
        // permission endpoint.
        if (profileResponse.data?.accountType != UserAccountType.VolcanoAccount) {
            return@runCatching VolcanoAccountCancelState(
                false,
                false,
            )
        }

        val connectInfoResponse = permissionApi.getVolcanoConnectInfoWithInsName(
            GetVolcanoConnectInfoWithInsNameRequest(),
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(connectInfoResponse.code, connectInfoResponse.msg)
        // For example, an instanceId of "  " yields (true, true), while "abc" yields (true,
        // false).
        VolcanoAccountCancelState(
            true,
            isVolcanoInstanceCancelled(
                connectInfoResponse.volcanoConnectInfoWithInsName?.volcanoAccountInfo?.instanceId,
            ),
        )
    }
}

// A missing or blank instance id means the Volcano instance is cancelled.
fun isVolcanoInstanceCancelled(instanceId: String?): Boolean {
    // A null anywhere along the connect-info chain also reaches here as null and counts as
    // cancelled.
    return instanceId.isNullOrBlank()
}
