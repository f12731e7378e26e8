/*
 * Lists the two realtime operations, Connect and Send.
 */
package com.elroren.runtime.realtime

enum class RealtimeOperation {
    Connect,
    Send,
}
