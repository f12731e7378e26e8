/*
 * Wraps a profile data source. It also pushes successful profile and job changes into the
 * user-info repository and keeps the last fetched job list in memory. A profile update first
 * patches the cached user info with the returned patch and then triggers a refresh, while a job
 * update only triggers a refresh. The job cache lasts until a successful fetch replaces it or an
 * account switch clears it.
 */
package com.elroren.data.profile

import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption

class CozeProfileFlowRepository(
    private val profileDataSource: ProfileDataSource,
    private val userInfoFlowRepository: CozeUserInfoFlowRepository
) {
    /**
     * Null means there has been no successful fetch since creation or the last reset; a failed
     * fetch leaves the previous list in place.
     */
    private var cachedUserJobs: List<UserJobOption>? = null

    suspend fun updateUserProfile(
        name: String?,
        userName: String?,
        avatar: String?
    ): Result<Unit> {
        // The patch is applied before the refresh call, so the cached user already holds the new
        // values when the refresh runs. The map then drops the patch, so callers see only success
        // or failure.
        return profileDataSource.updateUserProfile(name, userName, avatar).onSuccess { patch ->
            userInfoFlowRepository.updateCachedUserInfo { current ->
                current.applyProfilePatch(patch)
            }
            userInfoFlowRepository.refreshUserInfoAfterProfileUpdate()
        }.map { Unit }
    }

    suspend fun getUserJobList(): Result<List<UserJobOption>> {
        return profileDataSource.getUserJobList().onSuccess { jobs ->
            cachedUserJobs = jobs
        }
    }

    fun getCachedUserJobList(): List<UserJobOption>? = cachedUserJobs

    fun resetForAccountSwitch() {
        cachedUserJobs = null
    }

    suspend fun updateUserJob(jobId: String): Result<Unit> {
        return profileDataSource.updateUserJob(jobId).onSuccess {
            userInfoFlowRepository.refreshUserInfoAfterJobUpdate()
        }
    }

    suspend fun refreshMaskedPhone(): Result<String> {
        // A failure from getUserInfo passes through unchanged; on success only maskedPhone is
        // returned.
        return userInfoFlowRepository.getUserInfo(true).map { it.maskedPhone }
    }

    suspend fun getDataExperienceEnabled(): Result<Boolean> {
        return profileDataSource.getDataExperienceEnabled()
    }

    suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> {
        return profileDataSource.updateDataExperienceEnabled(enabled)
    }

    suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> {
        return profileDataSource.getEnterpriseAccountState()
    }

    private fun com.elroren.domain.auth.UserInfo.applyProfilePatch(
        patch: UserProfilePatch
    ): com.elroren.domain.auth.UserInfo {
        // A null patch field keeps the current value, so a patch with only avatarUrl set leaves
        // name and userName untouched. This path can never clear a field to null.
        return copy(
            name = patch.name ?: name,
            userName = patch.userName ?: userName,
            avatarUrl = patch.avatarUrl ?: avatarUrl
        )
    }
}
