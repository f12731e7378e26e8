/*
 * Declares a service that opens a sign-only activity from a token and optional sign and host JSON,
 * or builds a pay-order Fragment that reports back through IHalfFragmentListener.
 */
package com.android.ttcjpaysdk

import android.app.Activity
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.service.ICJPayService
import org.json.JSONObject

interface ICJPaySignService : ICJPayService {

    /**
     * Only showMaskView must be implemented; every other callback has an empty default body, so a
     * listener overrides just what it needs.
     */
    interface IHalfFragmentListener {
        fun onUpdatePayType(typeText: String? = null) {

        }

        fun onBackWithPayType(typeText: String? = null) {

        }

        fun showMaskView(isShow: Boolean)

        fun onBackWithNotify(isFinish: Boolean = false, status: String = "") {

        }

        fun isShowDialog(isShow: Boolean) {

        }
    }

    fun startSignOnlyActivity(
        activity: Activity, token: String,
        signInfo: JSONObject?, hostInfo: JSONObject?
    )

    fun getPayOrderFragment(
        hostInfo: JSONObject?,
        payListUrl: String?,
        from: String,
        payType: String?,
        supportPayType: java.util.ArrayList<String>,
        listener: IHalfFragmentListener?
    ): Fragment
}
