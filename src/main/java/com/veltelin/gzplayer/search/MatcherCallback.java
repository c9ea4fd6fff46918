/*
 * Adapts a PhraseMatcher to CartesianCallback by forwarding both events. Because scoreTuple always
 * returns true, the enumeration it drives visits every tuple.
 */
package com.veltelin.gzplayer.search;

 class MatcherCallback implements CartesianCallback {
    final PhraseMatcher scorer;

    MatcherCallback(final PhraseMatcher scorer) {
       super();
       this.scorer = scorer;
    }

    @Override
    public void onAdvance(CartesianIterator iterator, int dimension) {
       scorer.onAdvance(iterator, dimension);
    }

    @Override
    public boolean onTuple(CartesianIterator iterator, Object[] values) {
       return scorer.scoreTuple(iterator, values);
    }
 }
