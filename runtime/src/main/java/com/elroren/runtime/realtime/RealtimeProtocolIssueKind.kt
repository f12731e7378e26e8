package com.elroren.runtime.realtime

/**
 * Each kind matches a classification that is not Accepted.
 */
internal enum class RealtimeProtocolIssueKind {
    Malformed,
    Duplicate,
    Gap,
}
