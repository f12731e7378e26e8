// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper: the type of a
// counter style's confirm page wrapper, with its release (it holds nothing to release).
package com.android.ttcjpaysdk.integrated.counter.wrapper

abstract class BaseConfirmWrapper {
    open fun onRelease() {}
}
