// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper: the type of a
// counter style's method page wrapper. Its callers here only check for it, so it carries no members.
package com.android.ttcjpaysdk.integrated.counter.wrapper

abstract class BaseMethodWrapper
