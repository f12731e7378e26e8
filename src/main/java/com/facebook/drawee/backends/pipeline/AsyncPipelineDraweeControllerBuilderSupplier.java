/*
 * Builder supplier whose factory hook returns an AsyncPipelineDraweeControllerFactory, unless the
 * DraweeConfig already supplies a controller factory, in which case the superclass choice is kept.
 * The shorter constructors chain into the four-argument one. They fill in the shared
 * ImagePipelineFactory instance, null listeners and a null config.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * @描述: 修改AsyncPipelineDraweeControllerFactory
 **/
public class AsyncPipelineDraweeControllerBuilderSupplier extends PipelineDraweeControllerBuilderSupplier {
    public AsyncPipelineDraweeControllerBuilderSupplier(Context context) {
        this(context, null);
    }

    public AsyncPipelineDraweeControllerBuilderSupplier(Context context, @Nullable DraweeConfig draweeConfig) {
        this(context, ImagePipelineFactory.getInstance(), draweeConfig);
    }

    public AsyncPipelineDraweeControllerBuilderSupplier(Context context, ImagePipelineFactory imagePipelineFactory, @Nullable DraweeConfig draweeConfig) {
        this(context, imagePipelineFactory, null, draweeConfig);
    }

    public AsyncPipelineDraweeControllerBuilderSupplier(Context context, ImagePipelineFactory imagePipelineFactory, Set<ControllerListener> boundControllerListeners, @Nullable DraweeConfig draweeConfig) {
        super(context, imagePipelineFactory, boundControllerListeners, draweeConfig);
    }

    @Override
    public PipelineDraweeControllerFactory initFactory(Context context, ImagePipelineFactory imagePipelineFactory, @Nullable DraweeConfig draweeConfig) {
        Log.i("pqr", "AsyncPipelineDraweeControllerBuilderSupplier.initFactory");

        // A factory from the config takes precedence; only without one is the async factory built.
        if (draweeConfig != null && draweeConfig.getPipelineDraweeControllerFactory() != null) {
            return super.initFactory(context, imagePipelineFactory, draweeConfig);
        }
        AsyncPipelineDraweeControllerFactory pipelineDraweeControllerFactory = new AsyncPipelineDraweeControllerFactory();

        // Config-derived arguments become null when no config is given. mImagePipeline is read
        // here, so it must already be set whenever this method runs.
        pipelineDraweeControllerFactory.init(
                context.getResources(),
                DeferredReleaser.getInstance(),
                imagePipelineFactory.getAnimatedDrawableFactory(context),
                UiThreadImmediateExecutorService.getInstance(),
                mImagePipeline.getBitmapMemoryCache(),
                (draweeConfig != null) ? draweeConfig.getCustomDrawableFactories() : null,
                (draweeConfig != null) ? draweeConfig.getDebugOverlayEnabledSupplier() : null,
                (draweeConfig != null) ? draweeConfig.getGlobalControllerListeners() : null);
        return pipelineDraweeControllerFactory;
    }
}
