/*
 * Clears the token held by the SDK's token manager and takes no arguments.
 */
package com.elroren.platform.android.account

import com.ss.android.token.TTTokenManager

internal val ClearTokenAction: () -> Unit = {
    TTTokenManager.clearToken()
}
