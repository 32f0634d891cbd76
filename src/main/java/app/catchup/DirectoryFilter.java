/*
 * Accepts only directories, for use as a FileFilter with File.listFiles.
 */
package app.catchup;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
