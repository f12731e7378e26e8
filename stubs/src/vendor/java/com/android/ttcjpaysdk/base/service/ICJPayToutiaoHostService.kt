// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayToutiaoHostService: the host service that
// hands the SaaS access token.
package com.android.ttcjpaysdk.base.service

interface ICJPayToutiaoHostService : ICJPayService {
    fun getSaasAccessToken(): String
}
