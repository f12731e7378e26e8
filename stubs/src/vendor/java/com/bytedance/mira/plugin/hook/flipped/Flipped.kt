// Stand-in for the plug-in framework's hidden-API unlocker (Flipped), which lifts the device's hidden-API
// restrictions before the ticket-guard SDK reads key-store internals by reflection. Device internals: the JVM host
// has no such restrictions, so there is nothing to lift.
package com.bytedance.mira.plugin.hook.flipped

object Flipped {
    @JvmStatic
    fun invokeHiddenApiRestrictions() = Unit
}
