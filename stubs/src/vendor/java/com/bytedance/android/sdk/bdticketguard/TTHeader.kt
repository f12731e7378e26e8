// Stand-in for the ticket-guard SDK's HTTP header pair (TTHeader): one request or response header, name and value.
package com.bytedance.android.sdk.bdticketguard

data class TTHeader(val name: String, val value: String)
