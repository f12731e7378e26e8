/*
 * Adds a remote error string and extra error details to a ResponseContent of
 * HandleConsumerResponseParam.
 */
package com.bytedance.android.sdk.bdticketguard

class ConsumerResponseContent(
    handleConsumerResponseParam: HandleConsumerResponseParam,
    logid: String,
    val remoteError: String,
    val extra: ConsumerResponseExtra = ConsumerResponseExtra(),
) : ResponseContent<HandleConsumerResponseParam>(handleConsumerResponseParam, logid)
