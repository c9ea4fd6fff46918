/*
 * Stores and serves the queries searched before; the static helpers write and clear that history
 * through the same authority and mode as the provider.
 */
package com.veltelin.gzplayer.model;

import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

import com.veltelin.gzplayer.util.AppUtils;

/**
 * The search dialog's suggestions: the queries searched before.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    public static final String AUTHORITY = "com.veltelin.gzplayer.SearchSuggestionProvider";
    /**
     * Queries mode keeps one line per entry, which is why saveQuery passes null for the second
     * line.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionProvider() {
        // The provider must be set up with its authority and mode before it serves any
        // suggestions.
        setupSuggestions(AUTHORITY, MODE);
    }

    private static SearchRecentSuggestions getSuggestions() {
        return new SearchRecentSuggestions(AppUtils.getContext(), AUTHORITY, MODE);
    }

    public static void saveQuery(final String query) {
        getSuggestions().saveRecentQuery(query, null);
    }

    public static void clearHistory() {
        getSuggestions().clearHistory();
    }
}
