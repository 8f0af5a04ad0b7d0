/*
 * Caches fetched content strings as files in a per-user directory, with one folder each for study
 * material, revision notes and NCERT content. A most-recently-used order list for each folder is
 * kept through SharedPrefUtils. createCache must run before setUpUserDirectories, and both must
 * run before any get or add, since they set the directory fields the other methods use. Each get
 * or add reads the stored order and moves the entry to the front. It evicts the oldest file when a
 * new entry would go past that folder's limit, then writes the order back.
 */
package com.quavodor.school.modules.content.model.data;

import android.content.Context;

import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {

	private static final String CACHE_TAG = "cache";
	private static final String CACHE_TAG_SEPARATOR = "-";
	/**
	 * These fields are set by createCache and setUpUserDirectories and are null until then.
	 */
	private File rootUserDir, userDir, studyMaterialDir, revNoteDir,
			ncertDir;

	public void createCache(Context context) {
		rootUserDir = context.getDir("userDir", Context.MODE_PRIVATE);
	}

	/**
	 * Creates the user id folder under the root, then smDir, revDir and ncertDir inside it. mkdir
	 * makes only one level, so the user folder has to exist first.
	 */
	public void setUpUserDirectories(int loggedInUserId) {
		userDir = new File(rootUserDir, loggedInUserId + "");
		userDir.mkdir();

		studyMaterialDir = new File(userDir, "smDir");
		studyMaterialDir.mkdir();

		revNoteDir = new File(userDir, "revDir");
		revNoteDir.mkdir();

		ncertDir = new File(userDir, "ncertDir");
		ncertDir.mkdir();

	}

	/**
	 * A hit is decided by the stored order list, not by the file on disk, and the entry then moves
	 * to the front of the order. Returns null on a miss.
	 */
	public String getStudyMaterialContent(Context context, Integer chapterId,
			Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		List<String> cacheOrder = SharedPrefUtils.getStudyMaterialCacheOrder();
		if (cacheOrder.contains(cacheName)) {
			File cacheFileDir = new File(studyMaterialDir, cacheName);
			String result = FileUtils.getFileAsString(cacheFileDir);
			cacheOrder = getUpdateCacheOrder(cacheName, cacheOrder, 5,
					studyMaterialDir);
			SharedPrefUtils.putStudyMaterialCacheOrder(cacheOrder);
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Same flow as getStudyMaterialContent, against the NCERT folder and order list, with a limit
	 * of 10.
	 */
	public String getNcertContent(Context context, Integer chapterId,
			Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		List<String> cacheOrder = SharedPrefUtils.getNcertCacheOrder();
		if (cacheOrder.contains(cacheName)) {
			File cacheFileDir = new File(ncertDir, cacheName);
			String result = FileUtils.getFileAsString(cacheFileDir);
			cacheOrder = getUpdateCacheOrder(cacheName, cacheOrder, 10,
					ncertDir);
			SharedPrefUtils.putNcertCacheOrder(cacheOrder);
			return result;
		} else {
			return null;
		}
	}

	public String getRevNoteContent(Context context, Integer chapterId,
			Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		List<String> cacheOrder = SharedPrefUtils.getRevNoteCacheOrder();
		if (cacheOrder.contains(cacheName)) {
			File cacheFileDir = new File(revNoteDir, cacheName);
			String result = FileUtils.getFileAsString(cacheFileDir);
			cacheOrder = getUpdateCacheOrder(cacheName, cacheOrder, 10,
					revNoteDir);
			SharedPrefUtils.putRevNoteCacheOrder(cacheOrder);
			return result;
		} else {
			return null;
		}
	}

	public void addToStudyMaterialCache(Context context, String content,
			Integer chapterId, Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		File cacheFileDir = new File(studyMaterialDir, cacheName);
		List<String> cacheOrder = SharedPrefUtils.getStudyMaterialCacheOrder();
		cacheOrder = addToCache(context, content, cacheName, cacheFileDir,
				studyMaterialDir, cacheOrder, 5);
		SharedPrefUtils.putStudyMaterialCacheOrder(cacheOrder);
	}

	public void addToRevNoteCache(Context context, String content,
			Integer chapterId, Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		File cacheFileDir = new File(revNoteDir, cacheName);
		List<String> cacheOrder = SharedPrefUtils.getRevNoteCacheOrder();
		cacheOrder = addToCache(context, content, cacheName, cacheFileDir,
				revNoteDir, cacheOrder, 10);
		SharedPrefUtils.putRevNoteCacheOrder(cacheOrder);
	}

	public void addToNcertCache(Context context, String content,
			Integer chapterId, Integer documentId, Integer flow) {
		String cacheName = getCacheFileName(chapterId, documentId, flow);
		File cacheFileDir = new File(ncertDir, cacheName);
		List<String> cacheOrder = SharedPrefUtils.getNcertCacheOrder();
		cacheOrder = addToCache(context, content, cacheName, cacheFileDir,
				ncertDir, cacheOrder, 10);
		SharedPrefUtils.putNcertCacheOrder(cacheOrder);
	}

	private List<String> addToCache(Context context, String content,
			String cacheName, File cacheFileDir, File dataDir,
			List<String> cacheOrder, int maxEntries) {
		FileOutputStream fos;
		try {
			// Writes the content with the platform default charset, overwriting any earlier file
			// of the same name.
			fos = new FileOutputStream(cacheFileDir);
			fos.write(content.getBytes());
			fos.close();

			// The order changes only after a successful write. On an IOException the incoming list
			// is returned unchanged, so nothing new is recorded.
			cacheOrder = getUpdateCacheOrder(cacheName, cacheOrder,
					maxEntries, dataDir);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheOrder;
	}

	/**
	 * Example: chapter 12, document 7, flow 3 gives "cache-12-7-3". A null id becomes the text
	 * "null".
	 */
	private String getCacheFileName(Integer chapterId, Integer documentId,
			Integer flow) {
		return (CACHE_TAG + CACHE_TAG_SEPARATOR + chapterId
				+ CACHE_TAG_SEPARATOR + documentId + CACHE_TAG_SEPARATOR + flow);
	}

	/**
	 * Returns a new list with cacheName first. On a hit the name moves to the front, and on a miss
	 * with room it is prepended. On a miss at the limit, the last, least recently used name loses
	 * both its file and its place. Example: with limit 5 and order [a,b,c,d,e], adding f deletes
	 * e's file and gives [f,a,b,c,d].
	 */
	private List<String> getUpdateCacheOrder(String cacheName,
			List<String> cacheOrder, int maxEntries, File dataDir) {
		List<String> result = new ArrayList<String>();
		// A null or empty name returns an empty list, which clears that folder's stored order once
		// the caller saves it.
		if (cacheName == null || cacheName.length() == 0) {
			return result;
		}
		result.add(cacheName);

		if (cacheOrder == null || cacheOrder.isEmpty()) {
			return result;
		}

		if (cacheOrder.contains(cacheName)) {
			// cache hit
			for (int i = 0; i < cacheOrder.size(); i++) {
				if (!(cacheName.equals(cacheOrder.get(i)))) {
					result.add(cacheOrder.get(i));
				}
			}
			return result;
		} else {
			// cache miss
			if (cacheOrder.size() < maxEntries) {
				result.addAll(cacheOrder);
				return result;
			} else {
				File deletedFile = new File(dataDir, cacheOrder
						.get(cacheOrder.size() - 1));
				if (deletedFile.exists()) {
					deletedFile.delete();
				}
				for (int i = 0; i < cacheOrder.size() - 1; i++) {
					result.add(cacheOrder.get(i));
				}

				return result;
			}
		}
	}
}
