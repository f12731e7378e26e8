// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPaySettingService: the settings service the
// encryption reads its version from, and whether timing events are uploaded.
package com.android.ttcjpaysdk.base.service

interface ICJPaySettingService : ICJPayService {
    fun getEncryptType(): Int

    fun isEventUpload(): Boolean
}
