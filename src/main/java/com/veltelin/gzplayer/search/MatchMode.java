/*
 * Chooses how ParsedQuery builds tokens: per-word character phrases, or whole words.
 */
package com.veltelin.gzplayer.search;

enum MatchMode
{
   NORMAL, EXACT_WORD
}
