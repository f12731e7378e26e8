/*
 * Keeps one process-wide media session and one playback notification in step with what the app
 * reports. initialize must run first: it stores the application context and the delegate, creates
 * the session whose callbacks forward play, pause and stop to that delegate, and registers the
 * notification channel. Callers then push track details through updateMetadata, which keeps the
 * last non-empty values and fetches artwork on a background thread, and push the play state
 * through updatePlaybackState and updateNotification. Notification buttons send broadcasts to
 * MediaActionReceiver, which also ends at the delegate, and release removes both the notification
 * and the session.
 */
package com.plugin.podcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.app.NotificationCompat;

import com.elroren.podcast.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 媒体控制管理器
 * 
 * 关键特性：
 * 1. 使用 MediaSessionCompat 创建系统级媒体会话
 * 2. 通知按钮随状态切换（播放时显示暂停，暂停时显示播放）
 * 3. 使用 MediaStyle 通知并关联 MediaSession
 * 4. 设置 playbackState 状态
 */
public class MediaControlManager {
    private static final String TAG = "MediaControlManager";
    private static final String CHANNEL_ID = "podcast_playback_channel";
    /**
     * A fixed id makes each updateNotification call replace the same notification and lets
     * hideNotification cancel it.
     */
    private static final int NOTIFICATION_ID = 1001;
    
    /**
     * Created lazily by getInstance, which is synchronized so two threads making the first call
     * cannot build two managers.
     */
    private static MediaControlManager instance;
    private Context context;
    private MediaSessionCompat mediaSession;
    private NotificationManager notificationManager;
    
    // 媒体控制委托
    public interface MediaControlDelegate {
        void onPlay();
        void onPause();
        void onStop();
    }
    
    private MediaControlDelegate delegate;
    private String currentTitle = "";
    /**
     * Defaults shown until updateMetadata supplies values; a null or empty title or artist keeps
     * the previous value, so the artist starts as this fallback label.
     */
    private String currentArtist = "播客";
    private String currentAlbum = "";
    /**
     * URL most recently requested; the loader compares against it to discard images that arrive
     * after a newer URL was set.
     */
    private String currentArtwork = "";
    /**
     * Decoded image for the artwork, or null until a download succeeds; it keeps the previous
     * image while a new URL loads or if that load fails.
     */
    private Bitmap currentArtworkBitmap = null;
    /**
     * Decoded images are posted through this handler so the shared fields are written on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    private MediaControlManager() {}
    
    public static synchronized MediaControlManager getInstance() {
        if (instance == null) {
            instance = new MediaControlManager();
        }
        return instance;
    }

    public void initialize(Context context, MediaControlDelegate delegate) {
        // Only the application context is kept, so the singleton holds no reference to the calling
        // component.
        this.context = context.getApplicationContext();
        this.delegate = delegate;

        // The session has to exist before any metadata, playback-state or notification call, since
        // those methods dereference mediaSession.
        setupMediaSession();
        createNotificationChannel();
    }
    
    public MediaControlDelegate getDelegate() {
        return delegate;
    }
    
    /** 创建 MediaSession */
    private void setupMediaSession() {
        try {
            mediaSession = new MediaSessionCompat(context, "PodcastMediaSession");
            // These flags route media buttons and transport controls to the callback below.
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | 
                                 MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setCallback(new MediaSessionCompat.Callback() {
                @Override
                public void onPlay() {
                    if (delegate != null) {
                        delegate.onPlay();
                    }
                }
                
                @Override
                public void onPause() {
                    if (delegate != null) {
                        delegate.onPause();
                    }
                }
                
                @Override
                public void onStop() {
                    if (delegate != null) {
                        delegate.onStop();
                    }
                }
            });
            // Only an active session receives media-button events.
            mediaSession.setActive(true);
        } catch (Exception e) {
            // A failure is only logged, leaving mediaSession null.
            Log.e(TAG, "❌ MediaSession 创建失败: " + e.getMessage());
        }
    }
    
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
            CHANNEL_ID,
            "音频播放",
            NotificationManager.IMPORTANCE_LOW  // LOW，减少系统干预
        );
        channel.setDescription("音频播放控制");
        channel.setShowBadge(false);  // 不显示角标
        // Public visibility lets the full controls appear on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void updateMetadata(String title, String artist, String album, String artwork) {
        // A null or empty title or artist is ignored, while the album accepts an empty string; for
        // example updateMetadata("Ep 2", "", "", null) keeps the old artist, clears the album and
        // leaves the artwork alone.
        if (title != null && !title.isEmpty()) currentTitle = title;
        if (artist != null && !artist.isEmpty()) currentArtist = artist;
        if (album != null) currentAlbum = album;

        // Artwork is fetched only when the URL differs from the last one, so repeating the same
        // URL costs no download.
        if (artwork != null && !artwork.equals(currentArtwork)) {
            currentArtwork = artwork;
            loadArtworkBitmap(artwork);
        }

        // The text is published at once with whatever bitmap is already held; a new image is
        // published later by the loader.
        updateMediaSessionMetadata();
    }
    
    /** 异步加载 Artwork 图片 */
    private void loadArtworkBitmap(String artworkUrl) {
        if (artworkUrl == null || artworkUrl.isEmpty()) return;

        // Network I/O is not allowed on the main thread, so each changed URL starts its own
        // download thread.
        new Thread(() -> {
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(artworkUrl).openConnection();
                conn.setDoInput(true);
                // Five-second connect and read timeouts limit how long a stalled server keeps the
                // thread alive.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.connect();
                is = conn.getInputStream();
                // decodeStream returns null for data it cannot decode; then nothing is posted and
                // the previous image stays.
                Bitmap bitmap = BitmapFactory.decodeStream(is);

                if (bitmap != null) {
                    mainHandler.post(() -> {
                        // Drops a stale image: if URLs A and then B are requested and A finishes
                        // last, A no longer equals currentArtwork, so B's image is kept.
                        if (!artworkUrl.equals(currentArtwork)) return;
                        currentArtworkBitmap = bitmap;
                        if (mediaSession != null) updateMediaSessionMetadata();
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "❌ Artwork 图片加载失败: " + e.getMessage());
            } finally {
                // The stream and the connection are closed whether the download succeeded or
                // threw.
                try { if (is != null) is.close(); } catch (Exception ignored) {}
                if (conn != null) conn.disconnect();
            }
        }, "ArtworkLoader").start();
    }
    
    private void updateMediaSessionMetadata() {
        // Rebuilds the metadata from the cached fields on every call, so the title, artist, album
        // and artwork URL are always republished together.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentArtist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, currentAlbum)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, currentArtwork);

        // The art bitmap is attached only once one has been decoded.
        if (currentArtworkBitmap != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, currentArtworkBitmap);
        }

        mediaSession.setMetadata(builder.build());
    }
    
    public void updatePlaybackState(boolean isPlaying) {
        // Only playing and paused are reported; the position is given as unknown and the speed as
        // 1.0.
        int state = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        // The action mask tells controllers which buttons this session accepts.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
                .setActions(PlaybackStateCompat.ACTION_STOP |
                           PlaybackStateCompat.ACTION_PAUSE |
                           PlaybackStateCompat.ACTION_PLAY |
                           PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                           PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

        mediaSession.setPlaybackState(stateBuilder.build());
    }
    
    /**
     * Same as updateNotification.
     */
    public void showNotification(boolean isPlaying) {
        updateNotification(isPlaying);
    }
    
    public void updateNotification(boolean isPlaying) {
        // 复用 notificationManager，仅在为空时获取
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The session token ties the notification to this session's controls; index 0 in the
        // compact view is the single play or pause action added below.
        NotificationCompat.MediaStyle mediaStyle = new NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(0)
                .setShowCancelButton(false)
                .setCancelButtonIntent(null);
        
        // The notification is ongoing only while playing, so the user can swipe it away once
        // paused.
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(currentTitle)
                .setContentText(currentArtist)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(isPlaying)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW)  // 低优先级
                .setStyle(mediaStyle);

        if (currentArtworkBitmap != null) {
            builder.setLargeIcon(currentArtworkBitmap);
        }

        // Only the opposite action is offered: a pause button while playing, a play button while
        // paused.
        if (isPlaying) {
            builder.addAction(R.drawable.ic_pause, "暂停", createPendingIntent(MediaActionReceiver.ACTION_PAUSE));
        } else {
            builder.addAction(R.drawable.ic_play, "播放", createPendingIntent(MediaActionReceiver.ACTION_PLAY));
        }

        Notification notification = builder.build();
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }
    
    private PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(context, MediaActionReceiver.class);
        intent.setAction(action);
        // The action string's hash is the request code, so play and pause get separate
        // PendingIntents instead of overwriting each other; newer Android releases require the
        // immutability flag.
        return PendingIntent.getBroadcast(context, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
    
    public void hideNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
    
    /**
     * The notification is cancelled before the session is released; afterwards mediaSession is
     * null, so initialize must run again before any metadata, state or notification call.
     */
    public void release() {
        hideNotification();
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * Null before initialize, after release, or when creating the session failed.
     */
    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }
}
