// Stand-in for the push SDK's long-connection choice (com.bytedance.push.frontier.FrontierStrategy), not in the tree
// and not served by any registry: the host's choice is the SDK's own connection.
package com.bytedance.push.frontier;

public enum FrontierStrategy {
    STRATEGY_USE_SDK
}
