/*
 * Loads each native library at most once per loader instance. It first tries the system library
 * path. On UnsatisfiedLinkError it falls back to a file in the app's private lib directory, which
 * is rebuilt through the reinstaller when missing. loadedLibraries records successful loads so
 * repeat calls return at once. The pathResolver's paths, the file name, the target file and this
 * loader are all handed to the reinstaller.
 */
package ms.bd.device;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

/**
 * Handles loading native libraries with automatic retry/reinstall if initial load fails.
 */
public final class NativeLibLoader {

    /**
     * Holds library names as passed to loadLibrary, not mapped file names. A name is added only
     * after a load succeeds.
     */
    public final HashSet loadedLibraries;
    public final PathResolver pathResolver;
    public final ReinstallCallback reinstaller;

    public NativeLibLoader() {
        DefaultPathResolver resolver = new DefaultPathResolver();
        LibraryReinstaller installer = new LibraryReinstaller();
        this.loadedLibraries = new HashSet();
        this.pathResolver = resolver;
        this.reinstaller = installer;
    }

    /**
     * A null context or an empty name is rejected before any loading is attempted.
     */
    public final void loadLibrary(Context context, String libName) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        } else if (libName == null || libName.length() == 0) {
            throw new IllegalArgumentException("Given library is either null or empty");
        } else {
            Locale locale = Locale.US;
            this.loadWithFallback(context, libName);
        }
    }

    public final void loadWithFallback(Context context, String libName) {
        // A name already loaded returns without calling the system loader again.
        if (this.loadedLibraries.contains(libName)) {
            Locale locale = Locale.US;
        } else {
            try {
                // Try loading from library path first
                System.loadLibrary(libName);
                this.loadedLibraries.add(libName);
                Locale locale2 = Locale.US;
            } catch (UnsatisfiedLinkError err) {
                Log.getStackTraceString(err);
                Locale locale3 = Locale.US;

                // Compute the file name
                String fileName = libName;
                // A name passing the prefix and suffix check is used as the file name. Any other
                // name is mapped by System.mapLibraryName, which on Android turns foo into
                // libfoo.so.
                if (!(libName.startsWith("lib") && libName.endsWith(""))) {
                    fileName = System.mapLibraryName(libName);
                }

                // getDir creates the private directory if needed.
                File targetFile = new File(context.getDir("lib", 0), fileName);

                // If the target location doesn't exist, try reinstalling
                if (!targetFile.exists()) {
                    // Only a missing target file triggers cleanup and reinstall; an existing file
                    // is loaded directly.
                    File libDir = context.getDir("lib", 0);

                    String mappedName = libName.startsWith("lib") && libName.endsWith("")
                        ? libName
                        : System.mapLibraryName(libName);

                    File finalTarget = new File(context.getDir("lib", 0), mappedName);

                    // Match filter for cleanup
                    String searchName = libName.startsWith("lib") && libName.endsWith("")
                        ? libName
                        : System.mapLibraryName(libName);

                    // Every file the filter selects for this name, other than the target itself,
                    // is deleted before reinstalling. listFiles returns null if the directory
                    // cannot be listed, and cleanup is then skipped.
                    LibFileFilter fileFilter = new LibFileFilter(searchName);
                    File[] files = libDir.listFiles(fileFilter);

                    // Clean up stale files
                    if (files != null) {
                        for (File f : files) {
                            if (!f.getAbsolutePath().equals(finalTarget.getAbsolutePath())) {
                                f.delete();
                            }
                        }
                    }

                    // Get paths and reinstall
                    ReinstallCallback callback = this.reinstaller;
                    // The casts match the concrete types the constructor creates.
                    String[] missingPaths = ((DefaultPathResolver) this.pathResolver).getPaths();

                    String libFileName = libName.startsWith("lib") && libName.endsWith("")
                        ? libName
                        : System.mapLibraryName(libName);

                    LibraryReinstaller reinstaller_impl = (LibraryReinstaller) callback;
                    reinstaller_impl.reinstall(context, missingPaths, libFileName, targetFile, this);
                }

                // Now load from target path
                String absolutePath = targetFile.getAbsolutePath();
                // System.load needs an absolute path. If the file is still absent or cannot be
                // loaded, UnsatisfiedLinkError leaves this method and the name is not recorded.
                System.load(absolutePath);

                this.loadedLibraries.add(libName);

                Locale locale4 = Locale.US;
            }
        }
    }
}
