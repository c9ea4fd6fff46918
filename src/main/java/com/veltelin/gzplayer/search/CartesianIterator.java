/*
 * Enumerates every combination that takes one entry from each row of a jagged array, and passes
 * each one to a callback. The context object given to enumerate is exposed through getCurrent, so
 * the callback can read it. Row 0 varies fastest. Enumeration ends when any row is empty, when the
 * last row runs past its end, or when onTuple returns false. With no rows, no tuple is produced.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.Logger;

class CartesianIterator
{
   private static final Logger log = new Logger(CartesianIterator.class);

   private final Object[][] choices;
   private final CartesianCallback callback;
   private int[] indices;
   private Object current;

   CartesianIterator(final Object[][] choices, final CartesianCallback callback)
   {
      super();
      this.choices = choices;
      this.callback = callback;
      indices = new int[this.choices.length];
   }
   
   Object getCurrent() { return current; }

   // Visits every combination of one entry per row, advancing the indices like an odometer.
   void enumerate(final Object current)
   {
      this.current = current;
      
      for (int i = 0; i < indices.length; ++i) {
         indices[i] = 0;
      }

      // One array is reused for every tuple, so a callback must copy it to keep it.
      final Object[] tuple = new Object[indices.length];

      boolean complete = false;
      // An empty row makes the product empty, so the loop is skipped entirely.
      for (final Object[] row : choices) {
         complete |= 0 == row.length;
      }
      while (!complete) {
         complete = true;
         for (int i = 0; i < indices.length; ++i) {
            final int length = choices[i].length;
            // Carry step: with row lengths 2 and 3, indices go (0,0) then (1,0). Next, index 0
            // reaches 2, resets to 0 and bumps row 1, and the same scan then finds row 1 in range
            // and emits (0,1).
            if (indices[i] >= length) {
               if (null != callback) {
                  callback.onAdvance(this, i);
               }

               // The last row has nothing to carry into, so its overflow leaves complete true and
               // ends the loop.
               if (i < indices.length - 1) {
                  indices[i] = 0;
                  ++(indices[i + 1]);
               }
            }
            else {
               for (int j = 0; j < indices.length; ++j) {
                  tuple[j] = choices[j][indices[j]];
               }
               // Only row 0 is stepped here; carries into later rows happen on the next pass.
               ++indices[0];

               // The loop continues unless a callback exists and asks to stop.
               complete = null != callback && !callback.onTuple(this, tuple);
               break;
            }
         }
      }
   }
}
