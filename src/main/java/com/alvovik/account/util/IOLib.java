/*
 * String helpers that build random upper-case UUID names and pull a file name or an extension out
 * of a path.
 */
package com.alvovik.account.util;

import android.annotation.SuppressLint;

import java.util.Locale;

public class IOLib {
	
	public static String UUID() {
		return java.util.UUID.randomUUID().toString().toUpperCase();
	}
	
	public static String getFileName(String path) {
		String result = null;
		if (path != null && path.length() > 0) {
			int position = path.lastIndexOf('/');
			if (position > -1 && position < path.length()) {
				// The substring starts at the slash itself, so "a/b.png" gives "/b.png"; a path
				// with no slash falls through to the timestamp prefix below.
				result = path.substring(position);
			}
		}
		
		if (result == null) {
			result = System.currentTimeMillis()+path;
		}
		
		return result;
	}

	@SuppressLint("DefaultLocale")
	public static String extractUUIdName(String name) {

		StringBuilder res = new StringBuilder();
		if (name != null && name.length() > 0) {
			int position = name.lastIndexOf('.');
			if (position > -1 && position < name.length()) {
				// The extension keeps its dot and is lower-cased, so "Photo.JPG" becomes the UUID
				// followed by ".jpg"; with no dot, the whole name is appended unchanged.
				final String extension = name.substring(position);
				res.append(UUID().toUpperCase(Locale.getDefault()));
				res.append(extension.toLowerCase(Locale.getDefault()));
			} else {
				res.append(UUID().toUpperCase(Locale.getDefault()));
				res.append(name);
			}
		} else {
			res.append(UUID().toUpperCase(Locale.getDefault()));
			res.append(name);
		}
		return res.toString();
	}
}
