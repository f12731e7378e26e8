// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent:
// the event that asks every single-fragment page of the SDK to close.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFinishAllSingleFragmentActivityEvent : BaseEvent()
