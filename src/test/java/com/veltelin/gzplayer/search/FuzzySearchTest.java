/*
 * Checks FuzzySearch scoring and CartesianIterator enumeration. The scores must rank a full match
 * above a partial one and a partial one above none, whether or not word order is enforced, and an
 * empty row of choices must give no tuples.
 */
package com.veltelin.gzplayer.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FuzzySearchTest {

    private static void assertRanksMatchFirst(final boolean ordered) {
        final FuzzySearch search = new FuzzySearch();
        // The third argument is null here, while the word-order test passes a Weights.
        search.setQuery("blue moon", ordered, null);
        final float match = search.score("Blue Moon (live)");
        final float partial = search.score("Harvest Moon");
        final float none = search.score("Yellow submarine");
        assertTrue(match > partial);
        assertTrue(partial > none);
    }

    @Test
    public void unorderedQueryRanksTheMatchingTitleFirst() {
        assertRanksMatchFirst(false);
    }

    @Test
    public void orderedQueryRanksTheMatchingTitleFirst() {
        assertRanksMatchFirst(true);
    }

    @Test
    public void consecutiveWordsScoreAboveScatteredOnes() {
        final FuzzySearch search = new FuzzySearch();
        search.setQuery("blue moon", false, new Weights());
        // Same words: adjacent and in query order must beat scattered and reversed.
        assertTrue(search.score("blue moon rising") > search.score("moon over blue"));
    }

    @Test
    public void anEmptyRowOfChoicesYieldsNoTuples() {
        // A one-element array lets the anonymous callback change the counter.
        final int[] tuples = { 0 };
        new CartesianIterator(new Object[][] { { "a", "b" }, {} }, new CartesianCallback() {
            @Override
            public void onAdvance(CartesianIterator iterator, int dimension) {
            }

            @Override
            public boolean onTuple(CartesianIterator iterator, Object[] values) {
                // Counts each tuple and returns true so that enumeration goes on.
                return 0 < ++tuples[0];
            }
        }).enumerate(null);
        // A row with no choices makes the product empty, so onTuple never runs.
        assertEquals(0, tuples[0]);
    }
}
