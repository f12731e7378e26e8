// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayIntegratedQrCodeService: the counter's QR
// code pay page and its callback.
package com.android.ttcjpaysdk.base.service

import androidx.fragment.app.Fragment

interface ICJPayIntegratedQrCodeService : ICJPayService {
    val fragment: Fragment?
    fun setCallBack(callback: ICJPayIntegratedQrCodeServiceCallback?)
    fun setOutAnim(anim: Int)
    fun release()
}
