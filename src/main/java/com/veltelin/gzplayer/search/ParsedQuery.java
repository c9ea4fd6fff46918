/*
 * Splits a query string into words and builds a phrase with one token per word. The match mode
 * chooses the token kind: a character-level CharQuery for NORMAL, or a whole-word WordToken for
 * EXACT_WORD.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

import java.util.LinkedList;

class ParsedQuery extends PhraseMatcher
{
   private static final Logger log = new Logger(ParsedQuery.class);

   private ParsedQuery(final String[] words, final MatchMode mode)
   {
      final Token[] tokens = new Token[words.length];

      for (int i = 0; i < words.length; ++i) {
         switch (mode) {
         case NORMAL:
            tokens[i] = new CharQuery(words[i]);
            break;
         case EXACT_WORD:
            tokens[i] = new WordToken(words[i], true);
            break;
         default:
            break;
         }
      }

      setTokens(tokens);
   }

   static ParsedQuery parse(final MatchMode mode, final String query, final String pattern)
   {
      // With no pattern, runs of whitespace and common punctuation separate words, so "a.b, c"
      // gives a, b and c.
      final String[] words = query.split((null == pattern) ? "(\\s|~|\\(|\\)|\\.|\\,|\\-|\\\\|\\*|\\&|\\||\\^|\\%|\\$|\\#|\\@|\\!|\\`|\\'|\\\"|\\?|\\/|\\>|\\<|\\_|\\+|\\=|\\[|\\]|\\{|\\})+" : pattern);

      final LinkedList<String> tokens = new LinkedList<String>();
      for (final String word : words) {
         // A leading separator makes split return an empty first word; dropping it keeps empty
         // tokens out, and an input made only of separators yields no tokens.
         if (!word.isEmpty()) {
            tokens.addLast(word);
         }
      }

      return new ParsedQuery(tokens.toArray(new String[0]), mode);
   }
}
