// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo: the sign info the
// counter queries before sign-and-pay. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class QuerySignInfo : CJPayObject, Serializable
