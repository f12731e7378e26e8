// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayIntegratedQrCodeServiceCallback: what the QR
// code pay page asks of the counter.
package com.android.ttcjpaysdk.base.service

interface ICJPayIntegratedQrCodeServiceCallback {
    fun gotoCompleteFragment()
    fun closeAll()
}
