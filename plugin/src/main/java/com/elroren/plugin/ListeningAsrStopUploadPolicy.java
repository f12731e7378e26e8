/*
 * Derives an overall upload timeout from the size of the upload and copies a stream by an exact
 * byte count. The helpers saturate at Long.MAX_VALUE instead of wrapping, and the final clamp to
 * 30 minutes keeps huge sizes bounded.
 */
package com.elroren.plugin;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ListeningAsrStopUploadPolicy {
  private static final long MIN_EXPECTED_UPLOAD_BYTES_PER_SECOND = 512L * 1024L;

  static final long MIN_IO_TIMEOUT_MS = 1000;

  static final long MAX_OVERALL_TIMEOUT_MS = 30 * 60 * 1000L;

  private ListeningAsrStopUploadPolicy() {}

  /**
   * Adds the I/O timeout to the time needed to send the bytes at 512 KiB/s, rounded up to whole
   * milliseconds, then clamps the sum to between the I/O timeout and 30 minutes. For example, 5000
   * ms and 1 MiB give 5000 + 1048576000 / 524288 = 7000 ms. An I/O timeout below 1000 ms is raised
   * to 1000, and negative sizes count as zero.
   */
  static long resolveOverallTimeoutMs(long ioTimeoutMs, long expectedBytes) {
    long safeIoTimeoutMs = Math.max(MIN_IO_TIMEOUT_MS, ioTimeoutMs);
    long safeExpectedBytes = Math.max(0L, expectedBytes);
    long uploadBudgetMs =
        safeAdd(
            safeIoTimeoutMs,
            divideRoundUp(
                safeMultiply(safeExpectedBytes, 1000L),
                MIN_EXPECTED_UPLOAD_BYTES_PER_SECOND));
    return Math.min(
        MAX_OVERALL_TIMEOUT_MS,
        Math.max(safeIoTimeoutMs, uploadBudgetMs));
  }

  /**
   * Reads at most one buffer, or the remaining count if smaller, on each pass, and never reads
   * past expectedBytes. Extra bytes left in the source stay unread. Hitting end of stream early
   * throws EOFException with the expected and remaining counts.
   */
  static void copyExactly(
      InputStream source, OutputStream destination, long expectedBytes, byte[] buffer)
      throws IOException {
    long remainingBytes = Math.max(0L, expectedBytes);
    while (remainingBytes > 0L) {
      int count = (int) Math.min(buffer.length, remainingBytes);
      int read = source.read(buffer, 0, count);
      if (read < 0) {
        throw new EOFException(
            "STOP_MEETING_AUDIO_FILE_CHANGED expectedBytes=" + expectedBytes
                + " remainingBytes=" + remainingBytes);
      }
      destination.write(buffer, 0, read);
      remainingBytes -= read;
    }
  }

  private static long divideRoundUp(long numerator, long denominator) {
    if (numerator <= 0L) return 0L;
    // Rounds up without adding denominator - 1 first, which could overflow. For example, 2001 /
    // 1000 gives 1999 / 1000 + 1 = 2 + 1 = 3.
    return ((numerator - 1L) / denominator) + 1L;
  }

  private static long safeAdd(long left, long right) {
    if (right > Long.MAX_VALUE - left) return Long.MAX_VALUE;
    return left + right;
  }

  private static long safeMultiply(long left, long right) {
    if (left == 0L || right == 0L) return 0L;
    // Here right is positive, so comparing with MAX_VALUE / right finds a product that would
    // overflow, and such a product is returned as Long.MAX_VALUE.
    if (left > Long.MAX_VALUE / right) return Long.MAX_VALUE;
    return left * right;
  }
}
