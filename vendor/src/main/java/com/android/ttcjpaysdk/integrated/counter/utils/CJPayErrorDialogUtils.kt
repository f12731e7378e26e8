/*
 * Builds click listeners for error dialog buttons. Each listener runs a caller callback and may
 * dismiss the dialog. It then acts on the host activity according to a numeric action code.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.view.View

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.Utils.ErrorDialogUtil
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog

object CJPayErrorDialogUtils {

    interface OnErrorDialogBtnClick {
        fun onClickBtn()
    }

    @JvmStatic
    fun getErrorClickListener(
        action: Int,
        dialog: CJPayCommonDialog?,
        activity: Activity?,
        onErrorDialogBtnClick: OnErrorDialogBtnClick?
    ): View.OnClickListener {
        // The callback runs first, before dismissal or navigation, and it runs even when activity
        // is null.
        return View.OnClickListener {
            onErrorDialogBtnClick?.onClickBtn()
            if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                dialog?.dismiss()
            }
            activity ?: return@OnClickListener
            when (action) {
                13 -> ErrorDialogUtil.goCustomerService(
                    activity,
                    CJPayHostInfo()
                )
                2, 5 -> activity.onBackPressed()
                // Actions 1 and 3 differ only in the result code stored in CJPayCallBackCenter
                // before going back. Unknown codes behave like 1, and both reuse the existing
                // payResult callback info.
                1 -> {
                    CJPayCallBackCenter.getInstance().setResultCode(104)
                        ?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                    activity.onBackPressed()
                }
                3 -> {
                    CJPayCallBackCenter.getInstance().setResultCode(113)
                        ?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                    activity.onBackPressed()
                }
                // Actions 4 and 6 do nothing beyond the callback and the dismissal check.
                4, 6 -> {
                }
                else -> {
                    CJPayCallBackCenter.getInstance().setResultCode(104)
                        ?.setCallBackInfo(CJPayCallBackCenter.getInstance().payResult?.callBackInfo)
                    activity.onBackPressed()
                }
            }
        }
    }
}
