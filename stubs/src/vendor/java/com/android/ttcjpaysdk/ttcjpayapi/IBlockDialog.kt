// Stand-in for the payment SDK's com.android.ttcjpaysdk.ttcjpayapi.IBlockDialog: a host's dialog shown before the
// cashier closes, with the callback it closes by.
package com.android.ttcjpaysdk.ttcjpayapi

import android.app.Activity

interface IBlockDialog {
    fun showBlockDialog(activity: Activity?, isFromCounter: Boolean, callback: IDialogCallback?)

    interface IDialogCallback {
        fun onClose()
    }
}
