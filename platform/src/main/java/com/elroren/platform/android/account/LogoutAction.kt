/*
 * Logs the user out through the SDK's core API as a function of a completion callback.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.impl.BDAccountCoreApiImpl

internal val LogoutAction: (((Result<Unit>) -> Unit) -> Unit) = { complete ->
    BDAccountCoreApiImpl.instance().logout(
        "user_logout",
        emptyMap(),
        LogoutCallback(complete),
    )
}
