// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJLynxCardCounterIndependentBindCard: the
// event that a lynx card asks the counter to bind a card on its own page.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJLynxCardCounterIndependentBindCard : BaseEvent()
