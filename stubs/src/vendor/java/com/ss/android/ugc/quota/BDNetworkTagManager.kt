// Stand-in for the network-quota SDK's request-tag builder (BDNetworkTagManager): builds the x-tt-request-tag header
// (name, value) from the context's trigger type.
package com.ss.android.ugc.quota

class BDNetworkTagManager private constructor() {
    fun buildBDNetworkTag(provider: BDNetworkTagContextProviderAdapter): Pair<String, String> =
        "x-tt-request-tag" to "t=${provider.triggerType()}"

    companion object {
        private val instance = BDNetworkTagManager()

        @JvmStatic
        fun getInstance(): BDNetworkTagManager = instance
    }
}
