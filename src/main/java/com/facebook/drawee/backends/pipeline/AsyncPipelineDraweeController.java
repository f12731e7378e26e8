/*
 * Extends the pipeline controller so that attach and request submission can run on one shared
 * background handler thread. The hierarchy updates, resets and releases overridden here are routed
 * back to the main thread. Two inherited flags are raised after each initialize call and choose
 * between the background path and the plain superclass path. They are set from the global
 * DraweeAsyncConfig switches and, when given, the ImageRequest. While async attach is on, deferred
 * release goes through the AsyncDeferredReleaser instead of the superclass releaser.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.FrescoHandlerThread;
import com.facebook.common.internal.ImmutableList;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.components.AsyncDeferredReleaser;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.components.DraweeAsyncConfig;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;

/**
 * @描述: 异步Attach或者Request
 **/
public class AsyncPipelineDraweeController extends PipelineDraweeController {
    /**
     * Used instead of the superclass releaser only while async attach is enabled; see
     * scheduleDeferredRelease and cancelDeferredRelease.
     */
    protected final AsyncDeferredReleaser mAsyncDeferredReleaser;

    /**
     * No async flag is set here; the flags are set only after an initialize call.
     */
    public AsyncPipelineDraweeController(
            Resources resources,
            DeferredReleaser deferredReleaser,
            DrawableFactory animatedDrawableFactory,
            Executor uiThreadExecutor,
            @Nullable MemoryCache<CacheKey, CloseableImage> memoryCache,
            @Nullable ImmutableList<DrawableFactory> debugOverlayFactories,
            AsyncDeferredReleaser asyncDeferredReleaser) {
        super(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache, debugOverlayFactories);
        this.mAsyncDeferredReleaser = asyncDeferredReleaser;
    }

    /**
     * Runs the superclass setup first, then enables async modes from the global switches alone,
     * since this overload has no request to consult.
     */
    @Override
    public void initialize(
            Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
            String id,
            CacheKey cacheKey,
            Object callerContext,
            @Nullable ImmutableList<DrawableFactory> debugOverlayFactories,
            @Nullable ImageOriginListener imageOriginListener) {
        super.initialize(dataSourceSupplier, id, cacheKey, callerContext, debugOverlayFactories, imageOriginListener);
        setAsyncConfig();
    }

    /**
     * The flags here also depend on the request; a null request falls back to the global switches.
     */
    @Override
    public void initialize(
            Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
            String id,
            CacheKey cacheKey,
            Object callerContext,
            @Nullable ImmutableList<DrawableFactory> debugOverlayFactories,
            @Nullable ImageOriginListener imageOriginListener,
            ImageRequest imageRequest) {
        super.initialize(dataSourceSupplier, id, cacheKey, callerContext, debugOverlayFactories, imageOriginListener, imageRequest);
        setAsyncConfig(imageRequest);
    }


    /**
     * 根据全局配置进行设置
     */
    public void setAsyncConfig() {
        // Flags are only raised here, never lowered, so a flag that is already true stays true
        // through this call.
        if (DraweeAsyncConfig.isAttachEnabled()) {
            this.isEnableAsyncAttach = true;
        }
        if (DraweeAsyncConfig.isRequestEnabled()) {
            this.isEnableAsyncRequest = true;
        }
    }

    /**
     * 全局配置和ImageRequest同时为true，才采取异步行为
     */
    public void setAsyncConfig(ImageRequest imageRequest) {
        // With no request, the global switches decide alone. For example, attach enabled globally
        // gives async attach though no request asked for it.
        if (imageRequest == null) {
            setAsyncConfig();
            return;
        }
        // Both must agree: global attach on but request isAsyncAttach false leaves the flag
        // unchanged.
        if (DraweeAsyncConfig.isAttachEnabled() && imageRequest.isAsyncAttach()) {
            this.isEnableAsyncAttach = true;
        }
        if (DraweeAsyncConfig.isRequestEnabled() && imageRequest.isAsyncRequest()) {
            this.isEnableAsyncRequest = true;
        }
    }

    @Override
    public void runInMain(Runnable runnable) {
        // The task runs at once when already on the main thread and is otherwise posted to the
        // main looper, so main-thread callers stay synchronous.
        FrescoHandlerThread.runInMain(runnable);
    }

    @Override
    public void doAttach() {
        // On the async path this returns before attach has happened, and the superclass attach
        // runs later on the worker thread, or inline if already there.
        if (isEnableAsyncAttach) {
            FrescoHandlerThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    AsyncPipelineDraweeController.super.doAttach();
                }
            });
        } else {
            super.doAttach();
        }
    }

    @Override
    public void submitRequestInner() {
        if (isEnableAsyncRequest) {
            FrescoHandlerThread.runAsync(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the queued task runs, not when it was posted, so if it
                    // is false by then the submission is skipped.
                    if (!mIsRequestSubmitted) {
                        return;
                    }
                    AsyncPipelineDraweeController.super.submitRequestInner();
                }
            });
        } else {
            super.submitRequestInner();
        }
    }

    @Override
    public void setImageInHierarchy(final Drawable drawable, final float progress, final boolean applySubmittedChanges) {
        // From a thread other than the main one, the update runs after this method returns, in
        // posting order with other main-thread posts; the arguments are captured as finals.
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.setImageInHierarchy(drawable, progress, applySubmittedChanges);
            }
        });
    }

    @Override
    public void setProgressInHierarchy(final float progress, final boolean applySubmittedChanges) {
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.setProgressInHierarchy(progress, applySubmittedChanges);
            }
        });
    }

    @Override
    public void setFailureInHierarchy(final Throwable throwable) {
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.setFailureInHierarchy(throwable);
            }
        });
    }

    @Override
    public void setRetryInHierarchy(final Throwable throwable) {
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.setRetryInHierarchy(throwable);
            }
        });
    }

    @Override
    public void resetHierarchy(@Nullable final SettableDraweeHierarchy settableDraweeHierarchy) {
        // A null hierarchy returns early so nothing is posted, and the superclass never receives
        // null here.
        if (settableDraweeHierarchy == null) {
            return;
        }
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.resetHierarchy(settableDraweeHierarchy);
            }
        });
    }

    @Override
    public void clearControllerOverlayInHierarchy(@Nullable final SettableDraweeHierarchy settableDraweeHierarchy) {
        if (settableDraweeHierarchy == null) {
            return;
        }
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.clearControllerOverlayInHierarchy(settableDraweeHierarchy);
            }
        });
    }

    @Override
    public void setControllerOverlayInHierarchy(@Nullable final SettableDraweeHierarchy settableDraweeHierarchy, @Nullable final Drawable overLay) {
        // Only the hierarchy is checked; a null overlay is still passed on.
        if (settableDraweeHierarchy == null) {
            return;
        }
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.setControllerOverlayInHierarchy(settableDraweeHierarchy, overLay);
            }
        });
    }

    @Override
    public void resetHierarchyAndClearOverlay(@Nullable final SettableDraweeHierarchy settableDraweeHierarchy) {
        if (settableDraweeHierarchy == null) {
            return;
        }
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.resetHierarchyAndClearOverlay(settableDraweeHierarchy);
            }
        });
    }

    @Override
    public void releaseDrawable(@Nullable final Drawable drawable) {
        // Null drawables return early; others are released on the main thread, possibly after this
        // call returns.
        if (drawable == null) {
            return;
        }
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.releaseDrawable(drawable);
            }
        });
    }

    @Override
    public void releaseImage(@Nullable final CloseableReference<CloseableImage> image) {
        if (image == null) {
            return;
        }
        // When posted from another thread, the image is released later, not before this method
        // returns.
        runInMain(new Runnable() {
            @Override
            public void run() {
                AsyncPipelineDraweeController.super.releaseImage(image);
            }
        });
    }

    @Override
    public void scheduleDeferredRelease() {
        // This controller itself is handed to the async releaser; without async attach the
        // superclass releaser is used.
        if (isEnableAsyncAttach) {
            mAsyncDeferredReleaser.scheduleDeferredRelease(this);
        } else {
            super.scheduleDeferredRelease();
        }
    }

    @Override
    public void cancelDeferredRelease() {
        // The releaser is chosen by the current async attach flag. If that flag changed between
        // schedule and cancel, the cancel would go to the other releaser. A null async releaser
        // makes the cancel a no-op.
        if (isEnableAsyncAttach) {
            if (mAsyncDeferredReleaser != null) {
                mAsyncDeferredReleaser.cancelDeferredRelease(this);
            }
        } else {
            super.cancelDeferredRelease();
        }
    }
}
