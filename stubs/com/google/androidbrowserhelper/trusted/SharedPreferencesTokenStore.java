// Stand-in for Android Browser Helper's SharedPreferencesTokenStore (com.google.androidbrowserhelper.trusted):
// keeps the verified browser's token in SharedPreferences.
package com.google.androidbrowserhelper.trusted;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.browser.trusted.Token;
import androidx.browser.trusted.TokenStore;

/**
 * Keeps the token as Base64 under one preferences key; load gives null until one is stored.
 */
public class SharedPreferencesTokenStore implements TokenStore {
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;

    public SharedPreferencesTokenStore(Context context) {
        prefs = context.getSharedPreferences("TrustedWebActivityTokenStore", Context.MODE_PRIVATE);
    }

    @Override
    public void store(Token token) {
        prefs.edit().putString(KEY_TOKEN, Base64.encodeToString(token.serialize(), Base64.NO_WRAP)).apply();
    }

    @Override
    public Token load() {
        String stored = prefs.getString(KEY_TOKEN, null);
        return stored == null ? null : Token.deserialize(Base64.decode(stored, Base64.NO_WRAP));
    }
}
