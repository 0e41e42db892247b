package com;

import android.content.ContentResolver;
import android.provider.Settings;

public class Stack {

	// Returns the Settings.Secure value of name, or null when it is not set
	public static String secureGetString(ContentResolver resolver, String name) {
		return Settings.Secure.getString(resolver, name);
	}
}
