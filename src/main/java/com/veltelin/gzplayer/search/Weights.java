package com.veltelin.gzplayer.search;

/**
 * Scoring weights of PhraseMatcher: each further match multiplies a run by the match weight, a
 * consecutive run earns the sequence bonus, and token pairs scoring under the minimum are ignored.
 */
public class Weights
{
   public float getMatchWeight() { return 2.0f; }

   public float getSequenceBonus() { return 1.5f; }

   public float getMinimumScore() { return 0.5f; }
}
