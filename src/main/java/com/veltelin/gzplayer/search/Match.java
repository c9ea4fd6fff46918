/*
 * One hit: its 1-based position among the searched tokens and its similarity score.
 */
package com.veltelin.gzplayer.search;

class Match
{
   int position = 0;
   float score = 0;

   Match(final int position, final float score)
   {
      super();
      this.position = position;
      this.score = score;
   }
}
