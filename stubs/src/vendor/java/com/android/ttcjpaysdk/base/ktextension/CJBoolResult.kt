// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ktextension.CJBoolResult: a value with the outcome of
// the predicate `tf` tested it with.
package com.android.ttcjpaysdk.base.ktextension

class CJBoolResult<R>(val value: R, val result: Boolean)
