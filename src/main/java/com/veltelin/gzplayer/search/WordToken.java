/*
 * Compares whole words, scoring 1 for equal text and 0 otherwise, optionally ignoring case.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

class WordToken implements Token
{
   private static final Logger log = new Logger(WordToken.class);

   private final boolean ignoreCase;
   private final String text;

   WordToken(final String text, final boolean ignoreCase)
   {
      super();
      this.text = text;
      this.ignoreCase = ignoreCase;
   }

   @Override
   public float similarity(final Token token)
   {
      // Any other Token, or null, is rejected.
      if (!(token instanceof WordToken)) {
         throw new IllegalArgumentException();
      }

      // Only this token's ignoreCase flag decides how the two texts are compared.
      return ((ignoreCase) ? text.equalsIgnoreCase(((WordToken) token).text) : text.equals(((WordToken) token).text)) ? 1.0f : 0.0f;
   }
}
