/*
 * Pairs consumer request content with response header pairs as a ResponseParam, adding nothing
 * else.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

class HandleConsumerResponseParam(
    consumerRequestContent: ConsumerRequestContent,
    responseHeaders: List<Pair<String?, String?>>
) : ResponseParam<ConsumerRequestContent>(consumerRequestContent, responseHeaders)
