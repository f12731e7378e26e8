/*
 * Fetches the current user's info, reporting failure through Result rather than throwing.
 */
package com.elroren.data.profile

import com.elroren.domain.auth.UserInfo

interface UserInfoRemoteDataSource {
    suspend fun fetchUserInfo(): Result<UserInfo>
}
