// Stand-in for the verification SDK's native YUV library (com.bytedance.bdturing.livedetect.yuv.TuringYuv), which
// rotates, mirrors, crops and scales camera frames. The native library is not here: each call fails, and the video
// recorder skips the frame as it does for any failed conversion.
package com.bytedance.bdturing.livedetect.yuv;

public final class TuringYuv {
    private TuringYuv() {
    }

    public static void I420RotateCropScale(byte[] src, byte[] dst, int width, int height, int degree,
                                           int dstWidth, int dstHeight) {
        throw new UnsupportedOperationException("native YUV library not available");
    }

    public static void I420RotateMirrorCropScale(byte[] src, byte[] dst, int width, int height, int degree,
                                                 int dstWidth, int dstHeight) {
        throw new UnsupportedOperationException("native YUV library not available");
    }
}
