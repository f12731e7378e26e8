/*
 * Declares the profile operations a data layer must supply: user info, profile and job edits, the
 * data experience switch and enterprise account state, each returned as a Result.
 */
package com.elroren.domain.profile

import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption

interface ProfileRepository {
    /** 读取用户信息；forceRefresh 为 true 时强制刷新。 */
    suspend fun getUserInfo(forceRefresh: Boolean = false): Result<UserInfo>

    /**
     * Each field defaults to null, so callers can name only the arguments they set.
     */
    suspend fun updateUserProfile(
        name: String? = null,
        userName: String? = null,
        avatar: String? = null
    ): Result<Unit>

    /** 获取职位下拉选项。 */
    suspend fun getUserJobList(): Result<List<UserJobOption>>

    /** 更新用户职位。 */
    suspend fun updateUserJob(jobId: String): Result<Unit>

    /** 查询数据体验计划开关。 */
    suspend fun getDataExperienceEnabled(): Result<Boolean>

    /** 修改数据体验计划开关。 */
    suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit>

    /** 查询当前用户企业账号状态。 */
    suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState>
}
