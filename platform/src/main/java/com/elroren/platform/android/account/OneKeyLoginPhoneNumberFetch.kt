/*
 * Wraps the one-key login service's phone-info request as a function that takes a completion
 * callback, answered through OneKeyLoginPhoneCallback.
 */
package com.elroren.platform.android.account

import android.os.Bundle
import com.bytedance.sdk.account.platform.api.IOnekeyLoginService

internal class OneKeyLoginPhoneNumberFetch(
    private val service: IOnekeyLoginService,
) : ((Result<Bundle>) -> Unit) -> Unit {
    override fun invoke(complete: (Result<Bundle>) -> Unit) {
        service.getPhoneInfo(OneKeyLoginPhoneCallback(complete))
    }
}
