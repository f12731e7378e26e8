/*
 * Supplies the current user's info by trying the session repository's cache, then its restored
 * cache, and then the remote data source. A mutex serializes the restore and fetch steps, so a
 * caller that waited on the lock can reuse what an earlier holder cached. A fetched result gets
 * its blank avatar filled from the account session before it is saved. The refresh methods force a
 * reload and only log failures.
 */
package com.elroren.data.profile

import com.elroren.data.auth.session.CozeAuthSessionRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.account.CozeAccountSession
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coze 用户信息流程数据源。
 */
class CozeUserInfoFlowRepository(
    private val userInfoRemoteDataSource: UserInfoRemoteDataSource,
    private val sessionRepository: CozeAuthSessionRepository,
    private val accountSessionProvider: (suspend () -> CozeAccountSession?)? = null,
    private val debugLogger: (String) -> Unit = {},
    private val errorLogger: (String, Throwable) -> Unit = { _, _ -> },
) {
    private val userInfoMutex = Mutex()

    suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> {
        // Lock-free fast path; what forceRefresh bypasses is decided by the session repository.
        sessionRepository.cachedUserInfo(forceRefresh)?.let { return Result.success(it) }
        return userInfoMutex.withLock {
            // 加锁后再查一次缓存，避免并发请求重复拉取
            sessionRepository.cachedUserInfo(forceRefresh)?.let { return@withLock Result.success(it) }

            sessionRepository.restoreCachedUserInfo(forceRefresh)?.let {
                return@withLock Result.success(it)
            }

            fetchUserInfoFromNetwork()
        }
    }

    fun updateCachedUserInfo(update: (UserInfo) -> UserInfo) {
        sessionRepository.updateCachedUserInfo(update)
    }

    suspend fun hasLocalSession(): Boolean = sessionRepository.hasLocalSession()

    suspend fun refreshUserInfoAfterLogin(loginMethod: String) {
        // The login method is recorded before the forced reload, so it is updated even when the
        // fetch fails.
        sessionRepository.updateLastLoginMethod(loginMethod)
        getUserInfo(forceRefresh = true)
            .onFailure { throwable ->
                debugLogger("refreshUserInfoAfterLogin failed: ${throwable.message}")
            }
    }

    suspend fun refreshUserInfoAfterProfileUpdate() {
        getUserInfo(forceRefresh = true)
            .onFailure { throwable ->
                debugLogger("refresh user info after profile update failed: ${throwable.message}")
            }
    }

    suspend fun refreshUserInfoAfterJobUpdate() {
        getUserInfo(forceRefresh = true)
            .onFailure { throwable ->
                debugLogger("refresh user info after job update failed: ${throwable.message}")
            }
    }

    private suspend fun fetchUserInfoFromNetwork(): Result<UserInfo> {
        return try {
            val result = userInfoRemoteDataSource.fetchUserInfo()
            val failure = result.exceptionOrNull()
            // A cancellation wrapped in the Result is rethrown so coroutine cancellation
            // propagates instead of becoming an ordinary failure.
            if (failure is CancellationException) {
                throw failure
            }
            if (result.isSuccess) {
                val userInfo = withAccountSessionAvatar(result.getOrThrow())
                val successResult = Result.success(userInfo)
                // Saving after the avatar merge means the stored copy holds the merged avatar.
                sessionRepository.saveFetchedUserInfo(userInfo)
                successResult
            } else {
                result
            }
        } catch (throwable: Exception) {
            // The Exception catch would also catch cancellation, so it is rethrown before logging.
            if (throwable is CancellationException) {
                throw throwable
            }
            errorLogger("getUserInfo error", throwable)
            Result.failure(throwable)
        }
    }

    private suspend fun withAccountSessionAvatar(userInfo: UserInfo): UserInfo {
        // Only a blank avatar is filled; a non-blank server value always wins.
        if (userInfo.avatarUrl.isNotBlank()) return userInfo

        val accountSession = try {
            accountSessionProvider?.invoke()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            // A provider error other than cancellation counts as having no session, leaving the
            // avatar blank.
            null
        }
            ?: return userInfo
        val avatarUrl = accountSession.avatarUrl.takeIf(String::isNotBlank)
            ?: return userInfo
        val accountUserId = accountSession.userId
        // For example, account "u1" with user "u2" keeps the blank avatar, while a blank id on
        // either side lets the copy go ahead.
        if (accountUserId.isNotBlank() && userInfo.userId.isNotBlank() && accountUserId != userInfo.userId) {
            return userInfo
        }
        return userInfo.copy(avatarUrl = avatarUrl)
    }
}
