// Stand-in for the verification SDK's camera frame (com.bytedance.bdturing.livedetect.camera.ImageRawData): a
// frame's size, its YUV bytes, their colour format and the rotation the camera reports.
package com.bytedance.bdturing.livedetect.camera;

public class ImageRawData {
    private final int mWidth;
    private final int mHeight;
    private final byte[] mYuvData;
    private final int mColorFormat;
    private final int mRotateDegree;

    public ImageRawData(int width, int height, byte[] yuvData, int colorFormat, int rotateDegree) {
        mWidth = width;
        mHeight = height;
        mYuvData = yuvData;
        mColorFormat = colorFormat;
        mRotateDegree = rotateDegree;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public byte[] getYuvData() {
        return mYuvData;
    }

    public int getColorFormat() {
        return mColorFormat;
    }

    public int getRotateDegree() {
        return mRotateDegree;
    }
}
