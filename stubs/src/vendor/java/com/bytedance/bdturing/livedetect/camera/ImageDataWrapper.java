// Stand-in for the verification SDK's captured still (com.bytedance.bdturing.livedetect.camera.ImageDataWrapper):
// the camera picture as a bitmap.
package com.bytedance.bdturing.livedetect.camera;

import android.graphics.Bitmap;

public class ImageDataWrapper {
    public Bitmap bitmap;

    public ImageDataWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
