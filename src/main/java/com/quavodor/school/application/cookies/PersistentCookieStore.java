/*
 * Implements the Apache HTTP client CookieStore on top of an in-memory ConcurrentHashMap mirrored
 * into a private SharedPreferences file. The constructor loads every stored entry whose key starts
 * with "cookie_" and then drops expired ones; addCookie, clearExpired and clear change the map and
 * the file together, and getCookies reads only the map. Each cookie is written through
 * SerializedCookie and Base64 and read back as a BasicClientCookie.
 */
package com.quavodor.school.application.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quavodor.school.common.MLog;
import com.quavodor.school.init.SerializedCookie;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store of the HTTP client that keeps every cookie in shared preferences, so the session
 * cookie (MNATION) survives a restart. Cookies are keyed by name and domain; expired ones are
 * dropped when read.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, 0);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Entries with another key or a non-String value are skipped, so other data in the
            // same file is left alone.
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX) && entry.getValue() instanceof String) {
                Cookie cookie = decodeCookie((String) entry.getValue());
                // An entry that fails to decode is skipped; it stays in the file and is not
                // loaded.
                if (cookie != null) {
                    // Stripping the prefix restores the map key, e.g. "cookie_SIDhost" becomes
                    // "SIDhost", the same name-plus-domain key addCookie uses.
                    cookies.put(entry.getKey().substring(COOKIE_NAME_PREFIX.length()), cookie);
                }
            }
        }
        // Cookies that expired while the app was closed are removed from both the map and the file
        // before first use.
        clearExpired(new Date());
    }

    @Override
    public void addCookie(Cookie cookie) {
        // Name and domain form the key, so a cookie with the same name on another domain is kept
        // separately, while the same name and domain replaces the old one.
        String key = cookie.getName() + cookie.getDomain();
        // A server removes a cookie by sending it with a past expiry, so an expired cookie here
        // acts as a delete.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            cookiePrefs.edit().remove(COOKIE_NAME_PREFIX + key).apply();
        } else {
            cookies.put(key, cookie);
            // apply writes in the background; if encodeCookie returns null, putString with null
            // removes the key, so the cookie lives in memory only.
            cookiePrefs.edit().putString(COOKIE_NAME_PREFIX + key, encodeCookie(cookie)).apply();
        }
    }

    @Override
    public List<Cookie> getCookies() {
        // A copy, so a caller changing the list doesn't change the store.
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean clearedAny = false;
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // ConcurrentHashMap iteration tolerates removal during the loop without
        // ConcurrentModificationException.
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            if (entry.getValue().isExpired(date)) {
                cookies.remove(entry.getKey());
                editor.remove(COOKIE_NAME_PREFIX + entry.getKey());
                clearedAny = true;
            }
        }
        // One apply commits all removals together, even when none were made.
        editor.apply();
        return clearedAny;
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // The file entries are removed first because the loop needs the map's keys, which
        // cookies.clear() would erase.
        for (String key : cookies.keySet()) {
            editor.remove(COOKIE_NAME_PREFIX + key);
        }
        editor.apply();
        cookies.clear();
    }

    private String encodeCookie(Cookie cookie) {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(new SerializedCookie(cookie));
            objectStream.close();
            // NO_WRAP keeps the serialized bytes as one line, fitting a single preference string.
            return Base64.encodeToString(byteStream.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            MLog.e(TAG, "cookie not stored " + e.getMessage());
            return null;
        }
    }

    private Cookie decodeCookie(String encoded) {
        try {
            ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            SerializedCookie stored = (SerializedCookie) objectStream.readObject();
            objectStream.close();
            // Only name, value, domain, path and expiry are restored; any other attribute is not
            // copied back.
            BasicClientCookie cookie = new BasicClientCookie(stored.getName(), stored.getValue());
            cookie.setDomain(stored.getDomain());
            cookie.setPath(stored.getPath());
            // A null expiry makes a session cookie, which isExpired never reports as expired, so
            // it survives restarts here.
            cookie.setExpiryDate(stored.getExpireDate());
            return cookie;
        } catch (Exception e) {
            MLog.e(TAG, "cookie not read " + e.getMessage());
            return null;
        }
    }
}
