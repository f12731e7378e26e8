/*
 * Exposes user profile, job and data-experience settings through two remote APIs, plus enterprise
 * account state from an injected provider. Each operation runs inside runCatching, so transport
 * errors, server error codes and failed preconditions all come back as a failed Result instead of
 * being thrown. Network calls follow the same order: send the request, rethrow a transport failure
 * with getOrThrow, check the server code through apiErrorMapper, then map the payload.
 */
package com.elroren.data.profile

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.basic_api.UserPublicApiUpdateUserProfileRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.UserGetCozeSpaceUserInfoRequest
import com.elroren.api.coze_space.UserGetUserJobListRequest
import com.elroren.api.coze_space.UserUpdateCozeSpaceUserInfoRequest
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.enterprise.EnterpriseState

class CozeProfileRepository(
    private val basicApi: BasicApiApi,
    private val cozeSpaceApi: CozeSpaceApi,
    private val profileMapper: ProfileMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val enterpriseStateProvider: () -> EnterpriseState?
) : ProfileDataSource {
    override suspend fun updateUserProfile(
        name: String?,
        userName: String?,
        avatar: String?
    ): Result<UserProfilePatch> = runCatching {
        // Blank input counts as absent, so a name of "  " becomes null just like a missing one.
        val normalizedName = name.takeIf { !it.isNullOrBlank() }
        val normalizedUserName = userName.takeIf { !it.isNullOrBlank() }
        val normalizedAvatar = avatar.takeIf { !it.isNullOrBlank() }

        // The exception comes before any request, so a call with nothing to change fails without
        // contacting the server.
        check(normalizedName != null || normalizedUserName != null || normalizedAvatar != null) {
            "没有需要更新的用户信息"
        }

        val response = basicApi.publicUpdateUserProfile(
            UserPublicApiUpdateUserProfileRequest(
                userUniqueName = normalizedUserName,
                name = normalizedName,
                avatar = normalizedAvatar
            )
        ).getOrThrow()
        // A successful transport can still carry a server error code, which this turns into a
        // failure.
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // The patch echoes the normalized request values; nothing is read back from the response.
        UserProfilePatch(
            name = normalizedName,
            userName = normalizedUserName,
            avatarUrl = normalizedAvatar
        )
    }

    override suspend fun getUserJobList(): Result<List<UserJobOption>> = runCatching {
        val response = cozeSpaceApi.getUserJobList(UserGetUserJobListRequest()).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.msg)
        // A missing data or jobInfos field yields an empty list, and entries the mapper returns
        // null for are dropped.
        response.data?.jobInfos.orEmpty().mapNotNull(profileMapper::mapUserJobOption)
    }

    override suspend fun updateUserJob(jobId: String): Result<Unit> = runCatching {
        // Only jobId is set here, the same request type that updateDataExperienceEnabled uses for
        // its flag.
        val response = cozeSpaceApi.updateCozeSpaceUserInfo(
            UserUpdateCozeSpaceUserInfoRequest(
                jobId = jobId
            )
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.msg)
    }

    // Enabled unless the server reports user data management as turned off.
    override suspend fun getDataExperienceEnabled(): Result<Boolean> = runCatching {
        val response = cozeSpaceApi.getCozeSpaceUserInfo(
            UserGetCozeSpaceUserInfoRequest()
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.msg)
        // A missing data object or flag also counts as enabled; only an explicit true disables.
        response.data?.turnOffUserDataManagement != true
    }

    // The server stores the inverse flag (data management turned off).
    override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> = runCatching {
        val response = cozeSpaceApi.updateCozeSpaceUserInfo(
            UserUpdateCozeSpaceUserInfoRequest(
                turnOffUserDataManagement = !enabled
            )
        ).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.msg)
    }

    override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> = runCatching {
        // The provider is read on every call, and a null result becomes a failed Result without
        // any network request.
        checkNotNull(enterpriseStateProvider()) { "Enterprise account state is unavailable" }.let(profileMapper::mapEnterpriseAccountState)
    }
}
