// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager: of the outer
// pay manager only its kinds of outer caller (a third-party app, a browser).
package com.android.ttcjpaysdk.integrated.counter.outerpay

class CJOuterPayManager {
    enum class OuterType { TYPE_THIRD_APP, TYPE_BROWSER }
}
