/*
 * Builds a list of storage volumes: the default external storage first, when it is mounted, then
 * volumes found by scanning /proc/mounts. A shared HashSet of paths keeps a volume from being
 * listed twice. Removable volumes get the numbers 1, 2 and so on in the order they are found,
 * while a non-removable default gets -1.
 */
package com.quavodor.school.application.downloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

	private static final String TAG = "StorageUtils";

	public static class StorageInfo {
		public final String path;
		public final boolean readonly;
		public final boolean removable;
		public final int number;

		StorageInfo(String path, boolean readonly, boolean removable, int number) {
			this.path = path;
			this.readonly = readonly;
			this.removable = removable;
			this.number = number;
		}

		/**
		 * Example: a removable, read-only volume numbered 2 gives "External SD card 2 (Read
		 * only)"; number 1 omits the digit, and a non-removable volume is always "Internal SD
		 * card".
		 */
		public String getDisplayName() {
			StringBuilder res = new StringBuilder();
			if (!removable) {
				res.append("Internal SD card");
			} else if (number > 1) {
				res.append("External SD card " + number);
			} else {
				res.append("External SD card");
			}
			if (readonly) {
				res.append(" (Read only)");
			}
			return res.toString();
		}
	}

	public static List<StorageInfo> getStorageList(Context context) {

		List<StorageInfo> list = new ArrayList<StorageInfo>();
		
		
		String def_path = Environment.getExternalStorageDirectory().getPath();
		boolean def_path_removable = Environment.isExternalStorageRemovable();
		String def_path_state = Environment.getExternalStorageState();
		
		boolean def_path_available = def_path_state.equals(Environment.MEDIA_MOUNTED)
				|| def_path_state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
		boolean def_path_readonly = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED_READ_ONLY);

		HashSet<String> paths = new HashSet<String>();
		int cur_removable_number = 1;

		// Mounted or mounted read-only counts as available; in any other state the default path is
		// skipped, and numbering of /proc/mounts volumes then starts at 1.
		if (def_path_available) {
			paths.add(def_path);
			list.add(0, new StorageInfo(def_path, def_path_readonly, def_path_removable, def_path_removable ? cur_removable_number++
					: -1));
			
		}

		BufferedReader buf_reader = null;
		try {
			buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
			Log.e(TAG, "/proc/mounts");
			String line;
			while ((line = buf_reader.readLine()) != null) {
				Log.e(TAG, line);
				// Only lines naming vfat or /mnt anywhere are parsed; their space-separated fields
				// are device, mount point, file system and comma-separated options.
				if (line.contains("vfat") || line.contains("/mnt")) { 
					StringTokenizer tokens = new StringTokenizer(line, " ");
					String unused = tokens.nextToken(); //device
					String mount_point = tokens.nextToken(); //mount point
					
					String sdCardPath = null;
					if(mount_point.equals("/mnt/usbotg")) {
						
						sdCardPath = mount_point;
					}
					else {
						// A mount point maps to /storage plus its last segment, e.g.
						// /mnt/media_rw/sdcard1 becomes /storage/sdcard1, while /mnt/usbotg is
						// kept as it is.
						String[] pathSegments = mount_point.split(File.separator);
						sdCardPath = pathSegments[pathSegments.length - 1];
						sdCardPath = "/storage/" + sdCardPath;
					}
					if (paths.contains(sdCardPath)) {
						continue;
					}
					unused = tokens.nextToken(); //file system
					List<String> flags = Arrays.asList(tokens.nextToken().split(",")); //flags
					boolean readonly = flags.contains("ro");
					
					// Only vold block devices outside the secure, asec, obb, device-mapper and
					// tmpfs mounts are added, each one as removable.
					if (line.contains("/dev/block/vold")) {
						if (!line.contains("/mnt/secure")
								&& !line.contains("/mnt/asec")
								&& !line.contains("/mnt/obb")
								&& !line.contains("/dev/mapper")
								&& !line.contains("tmpfs")) {
							paths.add(sdCardPath);
							list.add(new StorageInfo(sdCardPath, readonly, true, cur_removable_number++));
						}
					}
				}
			}

		} catch (FileNotFoundException ex) {
			// A read failure ends the scan, but the volumes found so far are still returned.
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (buf_reader != null) {
				try {
					buf_reader.close();
				} catch (IOException ex) {
				}
			}
		}
		return list;
	}		
}
