// Stand-in for the Klay SDK's com.bytedance.kmp.klay.event.KlayEvent: the marker type of events sent through an
// EventDispatcher.
package com.bytedance.kmp.klay.event

interface KlayEvent
