/*
 * Resets the SDK's stored account to a logged-out state and then saves it.
 */
package com.elroren.platform.android.account

import com.bytedance.sdk.account.api.IBDAccount
import com.bytedance.sdk.account.impl.BDAccountDelegateInner

/**
 * saveData comes after every field is reset, so the saved data holds the cleared login flag,
 * session key and both IDs.
 */
internal val ClearSessionAction: () -> Unit = {
    val bdAccount: IBDAccount = BDAccountDelegateInner.instance()
    bdAccount.setLogin(false)
    bdAccount.setSessionKey("")
    bdAccount.setUserId(0)
    bdAccount.setSecUserId("")
    bdAccount.saveData()
}
