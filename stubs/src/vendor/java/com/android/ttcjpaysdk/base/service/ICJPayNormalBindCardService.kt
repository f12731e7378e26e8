// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService: the bind-card
// service, with the business and source types a counter scene binds a new card under, and its release.
package com.android.ttcjpaysdk.base.service

interface ICJPayNormalBindCardService : ICJPayService {
    enum class BizType {
        ECommerce,
        LocalLife,
        Integrated,
        Integrated_Outer,
        BDPay_Outer
    }

    enum class SourceType {
        FrontPay,
        Pay
    }

    fun release()
}
