// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.UnionPayBindCardCloseEvent: the event that
// the UnionPay bind card page was closed, with whether a bindable card is left.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class UnionPayBindCardCloseEvent(@JvmField val hasBindableCard: Boolean) : BaseEvent()
