// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJNotifyHeightChangeFromPayMethod: the
// event that a pay method page asks for a page height change (the height, and whether it is removed, animated with its
// layer or set silently).
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJNotifyHeightChangeFromPayMethod(
    @JvmField val unknownHeight: Int,
    @JvmField val isRemove: Boolean,
    @JvmField val isDoLayerAnimation: Boolean,
    @JvmField val isAdjustHeightSilently: Boolean
) : BaseEvent()
