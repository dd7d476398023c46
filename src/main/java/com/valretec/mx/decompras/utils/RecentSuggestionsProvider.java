/*
 * Registers a search recent-suggestions provider under a fixed authority that keeps only query
 * text, so the declared authority must equal AUTHORITY.
 */
package com.valretec.mx.decompras.utils;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionsProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = "com.valretec.mx.decompras.utils.RecentSuggestionsProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public RecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
