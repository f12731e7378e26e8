// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager: the stack of
// pages an SDK activity shows in its container. It keeps the pages it is given, in order; it runs no transaction.
package com.android.ttcjpaysdk.base.framework.manager

import android.app.Activity
import androidx.fragment.app.Fragment

class CJPayFragmentManager(activity: Activity?, containerId: Int) {
    private val fragments = ArrayList<Fragment>()

    fun startFragment(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        fragment?.let { fragments.add(it) }
    }

    fun hideFragment(fragment: Fragment?) {}

    fun onBackPressed() {
        fragments.removeLastOrNull()
    }

    fun finishAllFragment(withAnim: Boolean, outAnim: Int = 0) {
        fragments.clear()
    }

    fun finishAllFragmentWithLastAnim(withAnim: Boolean) {
        fragments.clear()
    }

    fun size(): Int = fragments.size
}
