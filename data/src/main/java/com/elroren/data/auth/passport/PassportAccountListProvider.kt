/*
 * Fetches the Passport account list from the remote API and reads native Passport sessions from
 * the account service. The mapping store refreshes its uid-to-secUserId map from both, and
 * mergeAccountIdentities then turns the API users into PassportAccountIdentity values.
 * loadAccountIdentities runs these steps in order.
 */
package com.elroren.data.auth.passport

import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApi
import com.elroren.data.auth.AuthTechnicalOperation
import com.elroren.data.auth.AuthTechnicalReporter
import com.elroren.data.auth.reportSafely
import com.elroren.runtime.account.CozeAccountService
import com.elroren.runtime.account.CozePassportAccountSession
import java.util.concurrent.CancellationException
import com.elroren.api.stone_coze_passport_account_list.PassportApiUserInfo

/**
 * The API and account service are supplied as lambdas, so each call to loadAccountIdentities
 * resolves them again.
 */
class PassportAccountListProvider(
    private val accountListApiProvider: () -> StoneCozePassportAccountListApi,
    private val accountServiceProvider: () -> CozeAccountService,
    private val mappingStore: PassportAccountSessionMappingStore,
    private val logError: (String, Throwable) -> Unit,
    private val nativeSessionsProvider: suspend () -> List<CozePassportAccountSession> = {
        accountServiceProvider().passportAccountSessions()
    },
    private val technicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None,
) {
    suspend fun loadAccountIdentities(): Result<List<PassportAccountIdentity>> {
        return try {
            // getOrThrow turns a transport failure into an exception, which the outer catch
            // returns as Result.failure. A null response code counts as 0, which is success.
            val response = accountListApiProvider().publicGetAccountList().getOrThrow()
            if ((response.code?.toInt() ?: 0) != 0) {
                throw IllegalStateException(response.msg ?: "获取账号列表失败")
            }

            // A failure to read native sessions yields an empty list instead of an error.
            val nativeSessions = try {
                nativeSessionsProvider()
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                logError("passportAccountSessions error", throwable)
                technicalReporter.reportSafely(
                    AuthTechnicalOperation.PassportAccountListNativeSessions,
                    throwable,
                )
                // This returns from the whole function, so the fetched API users are dropped as
                // well.
                return Result.success(emptyList())
            }

            val userInfos = response.data?.userInfos.orEmpty()
            // The returned map is keyed by uid, which is why mergeAccountIdentities looks
            // secUserId up by uid.
            val mappings = mappingStore.refresh(userInfos, nativeSessions)
            Result.success(mergeAccountIdentities(userInfos, mappings))
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}

fun mergeAccountIdentities(
    users: List<PassportApiUserInfo>,
    secUserIdsByUid: Map<String, String> = emptyMap()
): List<PassportAccountIdentity> {
    return users.map { user ->
        val uid = user.uid.orEmpty()
        val academyUid = user.accountId.orEmpty()
        // The uid is preferred, and the account's accountId is used only when uid is blank. For
        // example, uid "" with accountId "a1" gives identity "a1" and id 0, because toLongOrNull
        // returns null.
        val accountId = uid.ifBlank { academyUid }
        PassportAccountIdentity(
            id = uid.toLongOrNull() ?: 0L,
            identity = accountId,
            // Passport accounts carry no Volcano trn.
            trn = "",
            accountId = accountId,
            displayName = user.name.orEmpty().ifBlank { user.nickname.orEmpty() },
            userName = user.nickname
                .orEmpty()
                .ifBlank { null }
                ?.let { "@$it" }
                .orEmpty(),
            avatarUrl = user.avatarUrl.orEmpty(),
            volcanoUserName = user.volcanoUserName.orEmpty(),
            isRecent = user.isCurrentUser == true,
            secUserId = secUserIdsByUid[uid].orEmpty(),
            )
    }
}
