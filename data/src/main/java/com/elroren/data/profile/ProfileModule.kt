/*
 * Exposes profile and user-info operations through one ProfileRepository singleton that forwards
 * each call unchanged to one of two injected flow repositories. User info goes to the user-info
 * repository, and every other operation goes to the profile repository. initialize must run before
 * any call, because both backing fields are lateinit.
 */
package com.elroren.data.profile

import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.profile.ProfileRepository

object ProfileModule : ProfileRepository {
    /**
     * Until initialize assigns these, any repository call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profileFlowRepository: CozeProfileFlowRepository
    private lateinit var userInfoFlowRepository: CozeUserInfoFlowRepository

    /**
     * Calling this again replaces both delegates for all later calls.
     */
    fun initialize(
        profileFlowRepository: CozeProfileFlowRepository,
        userInfoFlowRepository: CozeUserInfoFlowRepository,
    ) {
        this.profileFlowRepository = profileFlowRepository
        this.userInfoFlowRepository = userInfoFlowRepository
    }

    /**
     * The Result, whether success or failure, comes straight from the delegate without mapping.
     */
    override suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> =
        userInfoFlowRepository.getUserInfo(forceRefresh)

    /**
     * Null arguments are passed through untouched, so the delegate decides what null means.
     */
    override suspend fun updateUserProfile(
        name: String?,
        userName: String?,
        avatar: String?,
    ): Result<Unit> =
        profileFlowRepository.updateUserProfile(name, userName, avatar)

    override suspend fun getUserJobList(): Result<List<UserJobOption>> =
        profileFlowRepository.getUserJobList()

    override suspend fun updateUserJob(jobId: String): Result<Unit> =
        profileFlowRepository.updateUserJob(jobId)

    override suspend fun getDataExperienceEnabled(): Result<Boolean> =
        profileFlowRepository.getDataExperienceEnabled()

    override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> =
        profileFlowRepository.updateDataExperienceEnabled(enabled)

    override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> =
        profileFlowRepository.getEnterpriseAccountState()
}
