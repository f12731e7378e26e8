// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper: the type of a
// counter style's confirm page wrapper. Its callers here only check for it, so it carries no members.
package com.android.ttcjpaysdk.integrated.counter.wrapper

abstract class BaseConfirmWrapper
