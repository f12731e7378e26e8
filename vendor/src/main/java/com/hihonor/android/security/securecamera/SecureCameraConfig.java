package com.hihonor.android.security.securecamera;

/**
 * Holds the settings that SecureCamera.startService takes as its first argument.
 */
public class SecureCameraConfig {
    public SecureCameraConfig() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Each setter returns a Builder, so calls can be chained before create. Every constructor and
     * method body here throws RuntimeException, so none of these calls completes at run time.
     */
    public static class Builder {
        public Builder() {
            throw new RuntimeException("Stub!");
        }

        /**
         * The int setters take raw values, and no constants for their allowed values are declared
         * in this class.
         */
        public Builder setTaType(int taType) {
            throw new RuntimeException("Stub!");
        }

        public Builder setTaUuid(byte[] taUuid) {
            throw new RuntimeException("Stub!");
        }

        public Builder setCameraType(int cameraType) {
            throw new RuntimeException("Stub!");
        }

        public Builder setFps(int fps) {
            throw new RuntimeException("Stub!");
        }

        public Builder setImageFormat(int imageFormat) {
            throw new RuntimeException("Stub!");
        }

        public Builder setWidth(int width) {
            throw new RuntimeException("Stub!");
        }

        public Builder setHeight(int height) {
            throw new RuntimeException("Stub!");
        }

        public Builder setReserveSize(int size) {
            throw new RuntimeException("Stub!");
        }

        public Builder setReserve(byte[] reserve) {
            throw new RuntimeException("Stub!");
        }

        /**
         * Only create returns a SecureCameraConfig. Every other Builder method returns a Builder.
         */
        public SecureCameraConfig create() {
            throw new RuntimeException("Stub!");
        }
    }
}
