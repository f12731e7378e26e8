// Stand-in for the ticket-guard SDK's header result types (HeaderResult, ResultValue): the value a key attestation
// callback is handed on success; none of their members is called here.
package com.bytedance.android.sdk.bdticketguard

class HeaderResult {
    class ResultValue
}
