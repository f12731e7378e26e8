package com.elroren.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioVolumeUtils {

    // 沉默下限（dBFS），对应 0 ── rmsToNormalized 会把任何比它更低的 RMS 钳到这个值。
    private static final float MIN_DB = -60.0f;

    // 满幅（dBFS），对应 1。
    private static final float MAX_DB = 0.0f;

    /**
     * 计算 16-bit 小端 PCM 数据的响度，以 dB 域归一化到 [0,1] 区间。
     *
     * @param audioData  PCM 字节（16-bit signed，小端）。
     * @param dataLength 应当参与计算的字节数。
     * @return 响度，0.0（静音）到 1.0（满幅）。
     */
    public static double normalizedVolume(byte[] audioData, int dataLength) {
        long sum = 0L;
        // An odd trailing byte is not a whole sample, so it is left out of both the count and the
        // sum. The loop bound dataLength - 1 keeps i + 1 in range. Fewer than two bytes gives 0.0.
        int sampleCount = dataLength / 2;
        if (sampleCount <= 0) {
            return 0.0;
        }

        for (int i = 0; i < dataLength - 1; i += 2) {
            // 按小端序拼接为 16-bit 样本。
            int sample = (short) ((audioData[i] & 0xff) | (audioData[i + 1] << 8));
            // Each square is at most 32768² = 2^30, so the long sum cannot overflow for any array
            // length.
            sum += (long) sample * sample;
        }

        final double rms = Math.sqrt((double) sum / sampleCount);
        return rmsToNormalized(rms);
    }

    /**
     * 与 {@link #normalizedVolume(byte[], int)} 结果相同，但通过小端 {@link ByteBuffer} 读取样本。
     *
     * @param audioData PCM 字节（16-bit signed，小端）。
     * @param length    应当参与计算的字节数。
     * @return 响度，0.0（静音）到 1.0（满幅）。
     */
    public static double normalizedVolumeFromBuffer(byte[] audioData, int length) {
        long sum = 0L;
        int sampleCount = length / 2;
        if (sampleCount <= 0) {
            return 0.0;
        }

        // 以小端序逐个读取 16-bit 样本。
        ShortBuffer samples = ByteBuffer.wrap(audioData, 0, length)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer();
        // wrap throws IndexOutOfBoundsException if length exceeds the array. An odd final byte is
        // never read.
        for (int i = 0; i < sampleCount; i++) {
            int s = samples.get();
            sum += (long) s * s;
        }

        final double rms = Math.sqrt((double) sum / sampleCount);
        return rmsToNormalized(rms);
    }

    // dBFS(20 * log10(rms / 32767)) -> [0,1]。0 固定为静音。
    private static double rmsToNormalized(double rms) {
        // Example: an rms of 3276.7 gives -20 dBFS, which maps to (-20 + 60) / 60 ≈ 0.667. Runs of
        // -32768 can push the rms past 32767; the resulting positive dBFS is clamped to 1.0.
        final float dBFS = rms > 0
                ? (float) (20.0 * Math.log10(rms / Short.MAX_VALUE))
                : MIN_DB;
        final float clamped = Math.max(MIN_DB, Math.min(MAX_DB, dBFS));
        return (clamped - MIN_DB) / (MAX_DB - MIN_DB);
    }

    private AudioVolumeUtils() {
    }
}
