/*
 * Something scored against another token of the same kind; the implementations here reject other
 * kinds.
 */
package com.veltelin.gzplayer.search;

interface Token
{
   float similarity(final Token token);
}
