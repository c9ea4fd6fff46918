/*
 * Compares one character with another, optionally ignoring case, and scores 1 for equal characters
 * and 0 otherwise.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

 class CharToken implements Token
{
   private static final Logger log = new Logger(CharToken.class);

   private final char value;
   private final boolean ignoreCase;

   CharToken(final char value, final boolean ignoreCase)
   {
      super();
      this.value = value;
      this.ignoreCase = ignoreCase;
   }

   @Override
   public float similarity(final Token token)
   {
      if (!(token instanceof CharToken)) {
         // Only CharTokens can be compared; any other Token, or null, is rejected.
         throw new IllegalArgumentException();
      }

      char c = value;
      char c2 = ((CharToken) token).value;

      // This token's flag alone decides whether both sides are lowered; the other token's flag is
      // ignored.
      if (ignoreCase) {
         c = Character.toLowerCase(c);
         c2 = Character.toLowerCase(c2);
      }

      return (c == c2) ? 1.0f : 0.0f;
   }

}
