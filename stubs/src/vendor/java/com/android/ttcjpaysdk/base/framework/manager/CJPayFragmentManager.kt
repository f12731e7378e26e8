// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager: the stack of
// fragments an SDK page shows in its container. It keeps the fragments it is given, in order, and shows none.
package com.android.ttcjpaysdk.base.framework.manager

import android.app.Activity
import androidx.fragment.app.Fragment

class CJPayFragmentManager(activity: Activity, containerId: Int) {
    private val fragments = ArrayList<Fragment>()

    fun startFragment(fragment: Fragment, inAnimationType: Int, outAnimationType: Int) {
        fragments.add(fragment)
    }

    fun onBackPressed() {
        fragments.removeLastOrNull()
    }

    fun finishAllFragment(withAnimation: Boolean) {
        fragments.clear()
    }

    fun size(): Int = fragments.size
}
