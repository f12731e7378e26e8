/*
 * One event type key, "at-members.select", kept as a compile-time constant.
 */
package com.elroren.inputarea

object AtMembersInputAreaPluginEventType {
    const val Select = "at-members.select"
}
