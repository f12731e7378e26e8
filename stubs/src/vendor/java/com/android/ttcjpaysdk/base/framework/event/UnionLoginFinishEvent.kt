// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.UnionLoginFinishEvent: the event that the
// UnionPay login finished.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class UnionLoginFinishEvent : BaseEvent()
