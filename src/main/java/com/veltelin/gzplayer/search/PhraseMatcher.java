/*
 * Scores how well this phrase's tokens match another phrase's tokens. similarity first lists, for
 * each of this phrase's tokens, the positions in the other phrase that score at least the minimum.
 * It then walks every combination of one position per list, and scoreTuple keeps the highest total
 * in best. That total is divided by the score of a fully consecutive, perfect match and, for
 * ordered phrases, scaled by how much the token counts differ. best is instance state reset on
 * each call, so calls on one matcher share it.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;

class PhraseMatcher implements Token
{
   private static final Logger log = new Logger(PhraseMatcher.class);

   /**
    * Shared by every matcher until setWeights replaces it.
    */
   private static final Weights defaultWeights = new Weights();

   private Token[] tokens = null;

   private Weights weights = defaultWeights;

   /**
    * Stays -1 when no tuple is scored, so a phrase where nothing matches gives a negative result,
    * or zero when the length factor is 0.
    */
   private float best = -1.0f;

   private boolean ordered = false;

   protected void setTokens(final Token[] tokens)
   {
      this.tokens = tokens;
   }

   private float computeBaseline(final Weights weights, final Token[] tokens)
   {
      // The baseline is the score of all tokens matching consecutively with score 1. For three
      // tokens with match weight w and bonus b, it is w*w*b + 1; for one token, it is 1.
      float baseline = (tokens.length > 1) ? 1.0f : 0.0f;

      for (int i = 0; i < tokens.length - 1; ++i) {
         baseline *= weights.getMatchWeight();
      }

      return baseline * weights.getSequenceBonus() + 1.0f;
   }

   private float computeLengthFactor(final Weights weights, final Token[] a, final Token[] b)
   {
      float lengthFactor = 1.0f;

      // Unordered phrases are never penalised for length.
      if (isOrdered()) {
         final int lengthDiff;
         if (a.length < b.length) {
            lengthDiff = b.length - a.length;
         }
         else {
            lengthDiff = a.length - b.length;
         }

         final int smallestTokens;
         if (a.length < b.length) {
            smallestTokens = a.length;
         }
         else {
            smallestTokens = b.length;
         }

         // Example: 5 tokens against 4 gives 1/4 = 0.25, which falls in the 0.4 band and gives a
         // factor of 0.7. A side with no tokens divides by zero; the result clamps or compares
         // false, so the factor ends at 0.
         float factor = (float) lengthDiff / (float) smallestTokens;
         if (factor > 1.0f) {
            factor = 1.0f;
         }

         if (0.0f == factor) {
            lengthFactor = 1.0f;
         }
         else if (0.2 > factor) {
            lengthFactor = 0.9f;
         }
         else if (0.4 > factor) {
            lengthFactor = 0.7f;
         }
         else if (0.6 > factor) {
            lengthFactor = 0.4f;
         }
         else {
            // TODO: definitely think about this some more
            lengthFactor = 0.0f;
         }
      }

      return lengthFactor;
   }

   private Match[][] buildMatchLists(final Weights weights, final Token[] a, final Token[] b)
   {
      final LinkedList<LinkedList<Match>> matchLists = new LinkedList<LinkedList<Match>>();

      for (final Token in : a) {
         boolean first = true;
         LinkedList<Match> matchList = null;
         int position = 0;
         for (final Token needle : b) {
            ++position;
            final float score = in.similarity(needle);
            // A token with no qualifying match gets no list, so it adds no dimension to the
            // product and is simply left out of every tuple.
            if (score >= weights.getMinimumScore()) {

               if (first) {
                  matchList = new LinkedList<Match>();
                  matchLists.addLast(matchList);
                  first = false;
               }

               matchList.addLast(new Match(position, score));
            }
         }
      }

      final Match[][] matches = new Match[matchLists.size()][];
      int i = 0;
      for (final LinkedList<Match> match : matchLists) {
         final Iterator<Match> iter = match.iterator();
         matches[i] = new Match[match.size()];
         for (int j = 0; iter.hasNext(); ++j) {
            matches[i][j] = iter.next();
         }
         ++i;
      }

      return matches;
   }

   // Scores one combination of matches, rewarding runs of consecutive positions.
   boolean scoreTuple(final CartesianIterator iterator, final Object[] tokens)
   {
      // The context object passed to enumerate carries the weights.
      final Weights weights = (Weights) iterator.getCurrent();

      MatchState state = MatchState.INITIAL;
      MatchState prevState = MatchState.INITIAL;

      int prevIndex = -1;
      float accumulator = 0.0f;
      float currentMax = 0.0f;

      final int length = tokens.length;
      for (int i = 0; i < length; ++i)
      {
         final Match match = (Match) tokens[i];

         if (MatchState.INITIAL == state) {
            state = MatchState.RESET;
         }
         else if (match.position == prevIndex + 1) {
            state = MatchState.CONSECUTIVE;
         }
         else if (match.position > prevIndex) {
            state = MatchState.NON_CONSECUTIVE;
         }
         else {
            state = MatchState.RESET;
         }

         // A run ends when the state changes, and each RESET starts its own run, even right after
         // another RESET. Example: at positions 1, 2, 4 with scores 1, the total is 1 + w*b + w.
         if (prevState != state || (MatchState.RESET == prevState && MatchState.RESET == state)) {
            if (MatchState.CONSECUTIVE == prevState) {
               // Only a consecutive run gets the sequence bonus when it is flushed.
               accumulator *= weights.getSequenceBonus();
            }

            currentMax += accumulator;
            accumulator = 1.0f;
         }

         // A match that starts a run counts as 1, whatever its score.
         if (MatchState.RESET == state) {
            accumulator = 1.0f;
         }
         else if (MatchState.NON_CONSECUTIVE == state || MatchState.CONSECUTIVE == state) {
            accumulator *= weights.getMatchWeight() * match.score;
         }

         prevIndex = match.position;
         prevState = state;
      }

      // Flushes the last run, with the bonus if it was consecutive.
      if (MatchState.INITIAL != state) {
         currentMax += (MatchState.CONSECUTIVE == state ? accumulator * weights.getSequenceBonus() : accumulator);
      }

      if (best < currentMax) {
         best = currentMax;
      }

      // Always true, so every combination is scored.
      return true;
   }

   void onAdvance(final CartesianIterator iterator, final int dimension)
   {
   	//Iterator not used here, ignore this warning
   }

   @Override
   public float similarity(final Token token)
   {
      if (!(token instanceof PhraseMatcher)) {
         throw new IllegalArgumentException();
      }

      final PhraseMatcher otherToken = (PhraseMatcher) token;
      if (null == otherToken.getTokens() || null == getTokens()) {
         throw new IllegalArgumentException();
      }

      final Match[][] tuples = buildMatchLists(getWeights(), getTokens(), otherToken.getTokens());

      // Reset before enumerating so that only this call's tuples count.
      best = -1.0f;

      final float baseline = computeBaseline(getWeights(), getTokens());
      final float lengthFactor = computeLengthFactor(getWeights(), getTokens(), otherToken.getTokens());

      final CartesianIterator iterator = new CartesianIterator(tuples, new MatcherCallback(this));
      iterator.enumerate(getWeights());

      // A perfect consecutive match gives best equal to baseline, so the result is 1 times the
      // length factor.
      return best / baseline * lengthFactor;
   }

   boolean isOrdered()
   {
      return ordered;
   }

   void setOrdered(final boolean ordered)
   {
      this.ordered = ordered;
   }

   Weights getWeights()
   {
      return weights;
   }

   void setWeights(final Weights weights)
   {
      this.weights = weights;
   }

   Token[] getTokens() { return tokens; }
}
