// Stand-in for the push SDK's token storage (com.bytedance.push.task.TokenStorage), not in the tree and not served by
// any registry: keeps the tokens it is given in memory, one per sender type.
package com.bytedance.push.task;

import android.content.Context;

import com.bytedance.push.model.TokenCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TokenStorage {
    private static final Map<Integer, TokenCache> TOKENS = new ConcurrentHashMap<>();

    private TokenStorage() {
    }

    static Map<Integer, TokenCache> getAllToken(Context context) {
        return new HashMap<>(TOKENS);
    }

    static void save(Context context, TokenCache token) {
        TOKENS.put(token.type, token);
    }
}
