/*
 * Turns a string into a phrase whose tokens are its single characters, compared
 * case-insensitively, so matching works letter by letter.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

class CharQuery extends PhraseMatcher
{
   private static final Logger log = new Logger(CharQuery.class);

   CharQuery(final String query)
   {
      final CharToken[] tokens = new CharToken[query.length()];

      for (int i = 0; i < query.length(); ++i) {
         tokens[i] = new CharToken(query.charAt(i), true);
      }

      setTokens(tokens);
   }
}
