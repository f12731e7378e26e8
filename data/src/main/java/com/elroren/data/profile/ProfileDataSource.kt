/*
 * Declares the remote profile and account-setting operations: profile edits, the data-experience
 * toggle, job selection and enterprise account state. Every method suspends and returns a Result,
 * so callers handle failures as values.
 */
package com.elroren.data.profile

import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserJobOption

interface ProfileDataSource {
    /**
     * Each field is nullable, and the result is a UserProfilePatch rather than a full profile.
     */
    suspend fun updateUserProfile(
        name: String?,
        userName: String?,
        avatar: String?,
    ): Result<UserProfilePatch>

    suspend fun getDataExperienceEnabled(): Result<Boolean>

    suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit>

    suspend fun getUserJobList(): Result<List<UserJobOption>>

    suspend fun updateUserJob(jobId: String): Result<Unit>

    suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState>
}
