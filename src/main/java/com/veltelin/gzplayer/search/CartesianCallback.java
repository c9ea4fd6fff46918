/*
 * Receives CartesianIterator's events: onAdvance when a row's index wraps, onTuple for each
 * combination, where false stops the enumeration.
 */
package com.veltelin.gzplayer.search;

interface CartesianCallback
{
   void onAdvance(final CartesianIterator iterator, final int dimension);

   boolean onTuple(final CartesianIterator iterator, final Object[] values);
}
