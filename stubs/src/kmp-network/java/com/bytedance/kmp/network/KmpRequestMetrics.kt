// Stand-in for the KMP network SDK's per-request metrics holder (com.bytedance.kmp.network), which no
// registry serves. It records when the request was handed to the transport.
package com.bytedance.kmp.network

class KmpRequestMetrics {
    var createdAtMillis: Long = System.currentTimeMillis()
}
