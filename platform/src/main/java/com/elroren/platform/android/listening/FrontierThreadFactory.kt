/*
 * Creates the daemon threads, named coze-listening-frontier, that run the audio streamer's sends
 * and connection setup.
 */
package com.elroren.platform.android.listening

import java.util.concurrent.ThreadFactory

internal object FrontierThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, "coze-listening-frontier").apply { isDaemon = true }
}
