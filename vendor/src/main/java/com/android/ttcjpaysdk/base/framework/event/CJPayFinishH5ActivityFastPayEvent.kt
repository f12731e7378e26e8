/*
 * Event whose from field is an empty string unless the sender passes one.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFinishH5ActivityFastPayEvent(val from: String = "") : BaseEvent()
