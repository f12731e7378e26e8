/*
 * Lists the endpoint descriptions for the passport account-list API. The adapter picks
 * publicGetAccountList by index 0, so the order of this list matters.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamEndpoint

object StoneCozePassportAccountListApiContract {
val endpoints: List<BamEndpoint> = listOf(
    BamEndpoint(
            name = "publicGetAccountList",
            path = "/api/passport/v1/user/accounts/list",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet(),
        )
)
}
