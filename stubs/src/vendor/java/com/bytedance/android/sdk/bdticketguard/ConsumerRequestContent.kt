// Stand-in for the ticket-guard SDK's consumer request content (ConsumerRequestContent): a ticket consumer request's
// param, headers and context, as its response handlers read them.
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

class ConsumerRequestContent(
    consumerRequestParam: ConsumerRequestParam,
    headers: List<Pair<String?, String?>?>?,
    requestContext: RequestContext?
) : RequestContent<ConsumerRequestParam>(consumerRequestParam, headers, requestContext)
