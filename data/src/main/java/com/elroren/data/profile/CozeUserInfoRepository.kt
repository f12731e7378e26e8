/*
 * Fetches the signed-in user's account info over HTTP, then tries to add Coze Space details to it.
 * fetchUserInfo gets headers for the account-info URL, runs the request, logs the raw body and
 * parses it. The parsed user then goes to a second API call, whose data ProfileMapper merges in.
 * An exception on the first path becomes a failed Result, while a failed second call only leaves
 * out the extra details.
 */
package com.elroren.data.profile

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.UserGetCozeSpaceUserInfoRequest
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService

class CozeUserInfoRepository(
    private val httpClient: CozeNetworkService,
    private val cozeSpaceApi: CozeSpaceApi,
    private val accountInfoUrl: String,
    private val headersProvider: suspend (String) -> Map<String, String>,
    private val userInfoJsonMapper: UserInfoJsonMapper,
    private val profileMapper: ProfileMapper,
    private val responseLogger: (operation: String, body: String) -> Unit,
) : UserInfoRemoteDataSource {
    /**
     * headersProvider receives the same URL the request targets, so headers can vary per URL.
     * Exceptions from header building, the network call, decoding, parsing or error() are caught
     * by runCatching and returned as Result.failure.
     */
    override suspend fun fetchUserInfo(): Result<UserInfo> = runCatching {
        val headers = headersProvider(accountInfoUrl)
        val response = httpClient.execute(
            CozeHttpRequest(
                url = accountInfoUrl,
                headers = headers,
            ),
        )
        // The body is logged before parsing, so a response that fails to parse is still recorded
        // under the "getUserInfo" operation name.
        val body = response.body.decodeToString()
        responseLogger("getUserInfo", body)

        val payload = userInfoJsonMapper.parseUserInfo(body)
        // A null userInfo fails with the payload's errorDescription, or with a fixed fallback
        // message when that is also null.
        val userInfo = payload.userInfo
            ?: error(payload.errorDescription ?: "无法获取用户信息")
        enrichWithCozeSpaceUserInfo(userInfo)
    }

    // Falls back to the plain user info when the Coze Space lookup fails.
    private suspend fun enrichWithCozeSpaceUserInfo(userInfo: UserInfo): UserInfo = cozeSpaceApi
        .getCozeSpaceUserInfo(
            UserGetCozeSpaceUserInfoRequest(
                needUserJobInfo = true,
            ),
        )
        .fold(
            onSuccess = { response -> profileMapper.enrichUserInfo(userInfo, response.data) },
            onFailure = { userInfo },
        )
}
