// Stand-in for the KMP shared module's WebSocket connection state (com.example.kmp.shared.sha.WsBridgeConnectionState):
// its callers hand it on and name none of its states.
package com.example.kmp.shared.sha

class WsBridgeConnectionState
