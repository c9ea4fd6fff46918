/*
 * States that scoreTuple gives each match by comparing its position with the previous match's
 * position.
 */
package com.veltelin.gzplayer.search;

enum MatchState
{
   INITIAL, RESET, CONSECUTIVE, NON_CONSECUTIVE
}
