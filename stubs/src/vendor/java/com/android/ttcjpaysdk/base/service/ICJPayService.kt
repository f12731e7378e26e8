// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPayService: marker of the services
// CJPayServiceManager hands out.
package com.android.ttcjpaysdk.base.service

interface ICJPayService
