// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.eventbus.Observer: an EventManager subscriber, named by
// the event classes it lists.
package com.android.ttcjpaysdk.base.eventbus

interface Observer {
    fun listEvents(): Array<Class<out BaseEvent>>

    fun onEvent(event: BaseEvent)
}
