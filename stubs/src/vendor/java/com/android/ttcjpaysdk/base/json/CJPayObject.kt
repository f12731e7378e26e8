// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.json.CJPayObject: marks the beans CJPayJsonParser fills.
package com.android.ttcjpaysdk.base.json

interface CJPayObject
