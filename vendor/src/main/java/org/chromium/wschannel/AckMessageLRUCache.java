/*
 * Stores WsChannelMsg values by log id in a size-bounded LRU cache, each entry stamped with its
 * insert time. Once the cache holds more than half its capacity, each put first sweeps out entries
 * older than the expiry. Stale entries are therefore dropped by age before LRU eviction has to
 * push out newer ones.
 */
package org.chromium.wschannel;

import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.frameworks.baselib.network.http.util.LRUCache;

import java.util.Iterator;
import java.util.Map;

class AckMessageLRUCache {
    private final int mCacheSize;
    private final int mExpiredTimeSeconds;
    private final LRUCache<Long, FrontierMessage> mWsAckMsgMap;

    public AckMessageLRUCache(int cacheSize, int expiredTimeSeconds) {
        mWsAckMsgMap = new LRUCache<>(cacheSize);
        mExpiredTimeSeconds = expiredTimeSeconds;
        mCacheSize = cacheSize;
    }

    private void clearExpiredCache() {
        long currentTs = System.currentTimeMillis();

        // Holds the backing map's monitor for the whole sweep so that it does not interleave with
        // other code locking the same map.
        synchronized (mWsAckMsgMap.map()) {
            Iterator<Map.Entry<Long, FrontierMessage>> iterator = mWsAckMsgMap.map().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, FrontierMessage> next = iterator.next();
                // Age in whole seconds, truncated, and removal needs it strictly greater than the
                // expiry. For example, with an expiry of 60, an entry 60.9 s old gives 60 and
                // stays.
                long ttSeconds = (currentTs - next.getValue().getTimeStamp()) / 1000;
                if (ttSeconds > mExpiredTimeSeconds) {
                    mWsAckMsgMap.remove(next.getKey());
                    if (Logger.debug()) {
                        Logger.d("CronetFrontierConnection", "Remove expired ack message:"
                                + next.getValue().getMessage().toString());
                    }
                }
            }
        }
    }

    public void clear(){
        mWsAckMsgMap.evictAll();
    }

    @Nullable
    public WsChannelMsg get(Long logId){
        FrontierMessage frontierMessage = mWsAckMsgMap.get(logId);
        // Returns null both for an unknown id and for an entry already evicted or expired.
        if(frontierMessage == null){
            return null;
        }
        return frontierMessage.getMessage();
    }

    public void put(Long logId, WsChannelMsg msg) {
        // With cacheSize 10, a put sweeps once the cache already holds 6 or more entries.
        if (mWsAckMsgMap.size() > mCacheSize / 2) {
            clearExpiredCache();
        }
        mWsAckMsgMap.put(logId, new FrontierMessage(System.currentTimeMillis(), msg));
    }

    public void remove(Long logId) {
        mWsAckMsgMap.remove(logId);
    }
}
