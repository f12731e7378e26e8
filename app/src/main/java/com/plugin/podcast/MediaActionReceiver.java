/*
 * Turns taps on the notification's buttons into playback commands. onReceive maps each of the
 * three action strings to a word, and triggerMediaAction maps that word to a method on the
 * delegate held by the MediaControlManager singleton. A delegate must therefore have been passed
 * to MediaControlManager.initialize for any tap to have an effect.
 */
package com.plugin.podcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 媒体通知广播接收器
 * 接收来自通知栏和锁屏控制的点击事件
 */
public class MediaActionReceiver extends BroadcastReceiver {
    private static final String TAG = "MediaActionReceiver";
    
    public static final String ACTION_PLAY = "com.elroren.podcast.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.elroren.podcast.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.elroren.podcast.ACTION_STOP";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action carries no command, and switching on a null string would
        // throw, so it is dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        
        String action = intent.getAction();
        
        // Any action other than the three constants matches no case and is ignored.
        switch (action) {
            case ACTION_PLAY:
                triggerMediaAction("play");
                break;
                
            case ACTION_PAUSE:
                triggerMediaAction("pause");
                break;
                
            case ACTION_STOP:
                triggerMediaAction("stop");
                break;
        }
    }
    
    private void triggerMediaAction(String action) {
        MediaControlManager manager = MediaControlManager.getInstance();
        // The delegate is looked up on every broadcast, so the one most recently given to
        // initialize is called; before initialize it is null and the tap does nothing.
        MediaControlManager.MediaControlDelegate delegate = manager.getDelegate();
        
        if (delegate != null) {
            switch (action) {
                case "play":
                    delegate.onPlay();
                    break;
                case "pause":
                    delegate.onPause();
                    break;
                case "stop":
                    delegate.onStop();
                    break;
            }
        }
    }
}
