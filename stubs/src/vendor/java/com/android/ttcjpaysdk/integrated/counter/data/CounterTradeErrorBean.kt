// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.CounterTradeErrorBean: a counter
// response's error. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CounterTradeErrorBean : CJPayObject, Serializable
