// Stand-in for the network-quota SDK's request-tag context (BDNetworkTagContextProviderAdapter): the caller tells
// whether a request was triggered by the user (1) or made automatically (0).
package com.ss.android.ugc.quota

open class BDNetworkTagContextProviderAdapter {
    open fun triggerType(): Int = 1
}
