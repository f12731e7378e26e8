// Stand-in for the device-security SDK's filter of stale native-library copies (ms.bd.device.LibFileFilter, not in
// the tree): accepts the files whose name starts with the library's file name.
package ms.bd.device;

import java.io.File;
import java.io.FilenameFilter;

final class LibFileFilter implements FilenameFilter {
    private final String name;

    LibFileFilter(String name) {
        this.name = name;
    }

    @Override
    public boolean accept(File dir, String fileName) {
        return fileName.startsWith(name);
    }
}
