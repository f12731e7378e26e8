/*
 * Names the three kinds of protocol issue a report can carry.
 */
package com.elroren.runtime.realtime

enum class RealtimeProtocolIssueKind {
    Malformed,
    Duplicate,
    Gap,
}
