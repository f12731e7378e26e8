// Stand-in for the device-security SDK's APK signing-block reader (ms.bd.device.ApkSigningBlockReader, not in the
// tree): how it finds and splits the block is in no file, so it finds no block and reads no values.
package ms.bd.device;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

final class ApkSigningBlockReader {
    private ApkSigningBlockReader() {
    }

    static BufferKeyPair findSigningBlock(FileChannel channel) {
        return null;
    }

    static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer block) {
        return new HashMap<>();
    }
}
