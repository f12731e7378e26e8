// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.eventbus.BaseEvent: the type EventManager delivers,
// keyed by the event's class name.
package com.android.ttcjpaysdk.base.eventbus

open class BaseEvent
