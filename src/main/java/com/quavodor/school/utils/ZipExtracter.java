/*
 * Unpacks every entry of a zip stream into files and folders under a target path. Entry names are
 * appended straight to that path, and names with ".." segments are skipped. Returns whether the
 * whole stream was read without an IOException.
 */
package com.quavodor.school.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtracter {
	private static String TAG="ZipExtracter";
	/**
	 * Synchronized on the class, so only one extraction runs at a time. Entries that are skipped
	 * do not make the result false. On an IOException the result stays false, and files already
	 * written stay on disk.
	 */
	public static synchronized boolean extract(InputStream inputStream, String targetLocation, String zipName) {
		Log.i(TAG, "ZIP EXTRACTION STARTED");
		boolean status=false;
		try {
			ZipInputStream zis = new ZipInputStream(inputStream);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();

				// Skip entries that would be written outside the target location
				if (isUnsafeEntryName(filename)) {
					zis.closeEntry();
					continue;
				}
				
				// Plain string concatenation, so targetLocation must end with a separator:
				// "/data/x/" + "img/a.png" gives "/data/x/img/a.png", but "/data/x" would give
				// "/data/ximg/a.png".
				String path=targetLocation + filename;
				File folder=new File(path);
				
				if(folder.exists())
						folder.delete();
				
				if (ze.isDirectory()) {
					folder.mkdirs();
				} else {
					// Need to create folder
					if (!folder.getParentFile().exists()) {
						folder.getParentFile().mkdirs();
					}
					Log.i(TAG, "EXTRACTING FILE : "+folder.toString());
					FileOutputStream fout = new FileOutputStream(targetLocation+ filename);
					BufferedOutputStream bufout = new BufferedOutputStream(fout,4096);
					byte[] buffer = new byte[4096];
					int read = 0;
					// Copies the current entry in 4096-byte chunks; -1 marks the end of this
					// entry, not of the archive.
					while ((read = zis.read(buffer, 0, 4096)) != -1) {
						bufout.write(buffer, 0, read);
					}
					bufout.flush();
					bufout.close();
					fout.close();
				}
				zis.closeEntry();
			}
			zis.close();
			Log.i(TAG, "ZIP EXTRACTIN SUCCESSFULLY DONE");
			status=true;
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG, "PROBLEM OCCURED WHILE ZIP EXTRACTION");
		}
		
		Log.i(TAG, "ZIP EXTRACTION ENDED WITH STATUS : "+status);
		return status;
	}

	// True when the entry name contains a ".." path segment
	private static boolean isUnsafeEntryName(String filename) {
		// Splits on both forward and back slashes, so "a/../b" and "a\..\b" are rejected, while
		// "a..b/c" is allowed because ".." is not a whole segment.
		for (String segment : filename.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Recurses to the parent first, so each missing ancestor exists before mkdirs runs on this
	 * path.
	 */
	public static void createDir(String dir)
	{
		if(!new File(dir).exists())
		{
			File file=new File(dir);
			createDir(file.getParentFile().getPath());
			file.mkdirs();
		}
	}
}
