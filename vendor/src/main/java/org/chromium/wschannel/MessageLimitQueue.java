/*
 * Bounded FIFO of WsChannelMsg values, each wrapped with the time it was pushed. Every push
 * appends first. Once the queue is over half its capacity, it sweeps out expired entries, then
 * drops the single oldest entry if still over capacity. Callers read it through peek, pop and
 * iteration, all over the same concurrent queue.
 */
package org.chromium.wschannel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

class MessageLimitQueue{
    private final ConcurrentLinkedQueue<FrontierMessage> mMessageQueue;
    private final int mCacheSize;
    private final int mExpiredTimeSeconds;

    public MessageLimitQueue(int cacheSize, int expiredTimeSeconds){
        mMessageQueue = new ConcurrentLinkedQueue<>();
        mCacheSize = cacheSize;
        mExpiredTimeSeconds = expiredTimeSeconds;
    }

    private void clearExpiredCache() {
        Iterator<FrontierMessage> iterator = mMessageQueue.iterator();
        long currentTs = System.currentTimeMillis();
        while (iterator.hasNext()) {
            FrontierMessage frontierMessage = iterator.next();
            // Age in whole seconds, truncated; only an age strictly above the expiry removes the
            // entry.
            long ttSeconds = (currentTs - frontierMessage.getTimeStamp()) / 1000;
            if (ttSeconds > mExpiredTimeSeconds) {
                // ConcurrentLinkedQueue's iterator supports remove and tolerates concurrent pushes
                // while sweeping.
                iterator.remove();
                if (Logger.debug()) {
                    Logger.d("CronetFrontierConnection", "Remove expired message:"
                            + frontierMessage.getMessage().toString());
                }
            }
        }
    }

    public void clear(){
        mMessageQueue.clear();
    }

    public boolean isEmpty(){
        return mMessageQueue.isEmpty();
    }

    @NonNull
    public Iterator<FrontierMessage> iterator(){
        // The iterator is weakly consistent and is not a snapshot, so entries may be added or
        // removed while it runs.
        return mMessageQueue.iterator();
    }

    public FrontierMessage peek(){
        return mMessageQueue.peek();
    }

    public FrontierMessage pop(){
        // Returns null when the queue is empty, like peek.
        return mMessageQueue.poll();
    }

    public void push(WsChannelMsg msg){
        mMessageQueue.add(new FrontierMessage(System.currentTimeMillis(), msg));
        // With cacheSize 10, the sweep runs whenever the queue reaches 6 or more after the append.
        if (mMessageQueue.size() > mCacheSize / 2) {
            clearExpiredCache();
        }

        // At most one entry is dropped per push, so a full queue of 10 grows to 11 and drops back
        // to 10 by losing its oldest message.
        if (mMessageQueue.size() > mCacheSize) {
            FrontierMessage pollItem = mMessageQueue.poll();
            Log.d("CronetFrontierConnection", "poll message:" + pollItem.toString());
        }

    }

    public int size(){
        // ConcurrentLinkedQueue.size walks the whole queue, so each call costs time in proportion
        // to its length.
        return mMessageQueue.size();
    }

}
