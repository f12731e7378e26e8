// Stand-in for the KMP shared module's multi-network state change (com.example.kmp.shared.sha.MultiNetStateBridge):
// its callers hand it on and read none of it.
package com.example.kmp.shared.sha

class MultiNetStateBridge
