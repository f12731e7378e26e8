// Stand-in for the KMP shared module's Android network utilities (com.example.kmp.shared.sha.AndroidTTNetworkUtils, in
// no file): no network stack stands behind it, so pre-connecting does nothing and the multi-network state is unknown
// (a state with nothing in it).
package com.example.kmp.shared.sha

class AndroidTTNetworkUtils : TTNetworkUtilsBridge() {
    override fun preConnect(host: String) {}

    override suspend fun getMultiNetState(): MultiNetStateBridge = MultiNetStateBridge()
}
