/*
 * Gates Frontier connection requests on two conditions, a bound delegate and foreground state, and
 * uses a flag so each foreground period requests at most once. bind and onForeground update state
 * under the object's lock and decide there whether to claim the request. They call
 * requestConnection only after leaving the lock. The calls may come in either order: binding then
 * foregrounding, or the reverse, each yields one request. onBackground clears both foreground and
 * the flag.
 */
package com.elroren.app

import com.elroren.plugin.FrontierPlugin.FrontierPluginDelegate

/**
 * 灰度 Ionic 的 Frontier 连接只在前台且已绑定 delegate 时请求，
 * 同一前台周期内只请求一次。
 */
class GrayIonicFrontierLifecycle
{
    private var delegate: FrontierPluginDelegate? = null
    private var foreground = false
    private var connectionRequested = false

    /**
     * 绑定 delegate；若已在前台且尚未请求连接，则立即请求。
     */
    fun bind(delegate: FrontierPluginDelegate): Unit
    {
        // The check and the flag are set together under the lock, so a concurrent onForeground
        // cannot claim the same request.
        val shouldRequest = synchronized(this)
        {
            // A later bind replaces the delegate even after a request went to the old one; the new
            // delegate waits for the next foreground period.
            this.delegate = delegate
            if (foreground && !connectionRequested)
            {
                connectionRequested = true
                true
            }
            else
            {
                false
            }
        }

        if (shouldRequest)
        {
            // Runs outside the lock, so delegate code never executes while this object is held.
            delegate.requestConnection()
        }
    }

    /**
     * 进入前台；已绑定 delegate 且尚未请求时请求连接。
     */
    fun onForeground(): Unit
    {
        val delegateToRequest = synchronized(this)
        {
            foreground = true
            val current = delegate
            if (connectionRequested || current == null)
            {
                null
            }
            else
            {
                connectionRequested = true
                current
            }
        }
        delegateToRequest?.requestConnection()
    }

    /**
     * 离开前台时清除请求标记，下次回到前台可重新请求连接。
     */
    fun onBackground(): Unit
    {
        synchronized(this)
        {
            foreground = false
            connectionRequested = false
        }
    }
}
