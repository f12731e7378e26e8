// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils: reads the
// payment parts of a checkout response. Where it finds the user info there is in no file: it gives a blank one.
package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo

object CJPayPaymentMethodUtils {
    @JvmStatic
    fun getUserInfo(response: CounterResponseBean?): UserInfo = UserInfo()
}
