package com.quavodor.school.application.downloader.data;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a directory, keeping the archive's relative entry paths.
 */
public class UnzipFilesUtils {

    private static final int BUFFER_SIZE = 4096;

    public static void extractZipFiles(String zipFilePath, String destinationDir) throws IOException {

        UnzipFilesUtils unzipUtil = new UnzipFilesUtils();
        unzipUtil.unzip(zipFilePath, destinationDir);
    }

    public void unzip(String zipFilePath, String destinationDir) throws IOException {

        // Create the destination directory if it does not exist
        File destDir = new File(destinationDir);
        // mkdir creates only the last path level, so the parent must already exist.
        if (!destDir.exists()) {
            destDir.mkdir();
        }

        // Read the content of zip file entry by entry
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry entry = zipIn.getNextEntry();

        // Iterate through all the entries including sub directories
        while (entry != null) {

            String filePath = destinationDir + File.separator + entry.getName();

            // Skip entries that would land outside the destination directory
            if (!new File(filePath).getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
                continue;
            }

            // Check if the entry is a directory
            if (!entry.isDirectory()) {

                // Create any missing parent directories, then extract the file
                new File(filePath).getParentFile().mkdirs();
                extractFile(zipIn, filePath);

            } else {

                // Create the directory
                File dir = new File(filePath);
                // Creates one level only and relies on its parent already existing.
                dir.mkdir();
            }

            zipIn.closeEntry();

            // Read out the next zip Entry
            entry = zipIn.getNextEntry();
        }

        zipIn.close();
    }

    /**
     * Copies the current entry to filePath. read() returns -1 at the end of the entry, not the
     * archive. A failure to write it is thrown, so the extraction fails instead of reporting success.
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {

        try {
            // To write the extracted file
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));

            // Copies in 4096-byte chunks.
            byte[] bytesIn = new byte[BUFFER_SIZE];
            int read;

            // Copy the entry's bytes to the output file
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }

            // Close the output stream
            bos.close();

        } catch (Exception e) {
            throw new IOException("Could not extract " + filePath, e);
        }
    }
}
