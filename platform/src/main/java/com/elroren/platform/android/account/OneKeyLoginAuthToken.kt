/*
 * Wraps the one-key login service's token request as a function that takes a completion callback
 * and reports the returned bundle as a Result.
 */
package com.elroren.platform.android.account

import android.os.Bundle
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService

internal class OneKeyLoginAuthToken(
    private val service: IOnekeyLoginService,
) : ((Result<Bundle>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<Bundle>) -> Unit) {
        service.getAuthToken(OneKeyLoginAuthorizeCallback(complete))
    }
}
