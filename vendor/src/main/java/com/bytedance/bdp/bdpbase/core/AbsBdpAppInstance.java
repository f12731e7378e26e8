/*
 * Holds the schema and optional startup parameters that an app instance is built with, and gives
 * empty defaults for the lifecycle and host callbacks it overrides. A subclass overrides only the
 * callbacks it needs, and the stored values stay readable through the getters.
 */
package com.bytedance.bdp.bdpbase.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * 应用实例抽象类
 */
public abstract class AbsBdpAppInstance implements IBdpAppInstance {

    private String schema;
    private BdpStartUpParam startUpParam;

    public AbsBdpAppInstance(@NonNull String schema, @Nullable BdpStartUpParam startUpParam) {
        this.schema = schema;
        this.startUpParam = startUpParam;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onTrimMemory(int level) {

    }


    /**
     * Default result for subclasses that do not handle the back press themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {

    }

    @Override
    public void sendCustomEvent(@NotNull String event, @Nullable Bundle params) {

    }

    @NonNull
    @Override
    public String getSchema() {
        return schema;
    }

    @Nullable
    public BdpStartUpParam getStartUpParam() {
        // May be null, because the constructor accepts a null startup parameter.
        return startUpParam;
    }
}
