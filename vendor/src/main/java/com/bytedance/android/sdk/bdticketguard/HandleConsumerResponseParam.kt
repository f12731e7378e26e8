package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

/**
 * Carries a consumer request together with its response headers.
 */
internal class HandleConsumerResponseParam(
    consumerRequestContent: ConsumerRequestContent,
    responseHeaders: List<Pair<String, String>>
) : ResponseParam<ConsumerRequestContent>(consumerRequestContent, responseHeaders)
