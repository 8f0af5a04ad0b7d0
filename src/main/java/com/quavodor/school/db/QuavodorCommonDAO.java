package com.quavodor.school.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavodor.school.application.QuavodorApplication;

/**
 * Base class for DAOs that use raw SQLite. Subclasses must supply add, delete and getById.
 */
public abstract class QuavodorCommonDAO<T> {

	protected static final String TAG = "MERTINATON-QuavodorCommonDAO-";
	protected SQLiteDatabase mDb;
	protected final Context mCtx;

	
	

	public QuavodorCommonDAO(Context ctx) {

		this.mCtx = ctx;
		// The handle is read once, at construction. Later calls through mDb use this instance, not
		// a fresh lookup.
		this.mDb = QuavodorApplication.getInstance().getSQLiteDatabase();

	}

	/**
	 * 
	 * @param object
	 *            the object to be added into the database
	 * 
	 * @return the result of the insert
	 */
	public abstract long add(T object);

	/**
	 * 
	 * @param object
	 *            the object to be deleted from the database
	 * 
	 * @return true if successful else false
	 */
	public abstract boolean delete(T object);

	/**
	 * Looks up an object by its id.
	 * 
	 * @return the matching object
	 */

	public abstract T getById(long id);

}
