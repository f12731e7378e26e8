// Stand-in for the mini-app host's preload check (com.tt.miniapphost.appbase.listener.MiniAppPreloadListCheckListener);
// no caller here tells it anything.
package com.tt.miniapphost.appbase.listener;

public interface MiniAppPreloadListCheckListener {
}
