/*
 * Supplies the sign-and-pay fragment from the registered ISignAndPayService, whose callback
 * returns the user to the confirm page through activity.toConfirm.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ISignAndPayCallback
import com.android.ttcjpaysdk.base.service.ISignAndPayService

internal class SignAndPayFragmentCreator(private val activity: IntegratedCounterActivity) :
        Function0<Fragment> {
    override fun invoke(): Fragment {
        val signService = (CJPayServiceManager.getInstance()
                .getIService(ISignAndPayService::class.java) as? ISignAndPayService)
        if (signService != null) {
            val signFragment =
                    signService.getFragment(object : ISignAndPayCallback {
                        override fun toConfirm() {
                            activity.toConfirm()
                        }
                    })

            if (signFragment != null) {
                return signFragment
            }
        }
        // When the service is not registered or gives no fragment, an empty plain Fragment is
        // returned, so callers always get a non-null fragment.
        return Fragment()
    }
}
