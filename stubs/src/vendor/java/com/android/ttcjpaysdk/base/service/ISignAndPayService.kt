// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ISignAndPayService: the sign-and-pay page and its
// back handling.
package com.android.ttcjpaysdk.base.service

import androidx.fragment.app.Fragment

interface ISignAndPayService : ICJPayService {
    fun getSignAndPayFragment(): Fragment?
    fun getFragment(callback: ISignAndPayCallback?): Fragment?
    fun isSignAndPayFragment(fragment: Fragment?): Boolean
    fun interceptBackPressed(fragment: Fragment?): Boolean
}
