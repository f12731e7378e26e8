// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.annotation.CJPayRouter: names the route a page is
// opened by.
package com.android.ttcjpaysdk.base.service.annotation

annotation class CJPayRouter(val value: String)
