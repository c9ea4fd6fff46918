/*
 * Scores text against a query. setQuery must run first: it splits the query into whole words and
 * stores it. score then parses each data string the same way and combines the similarity measured
 * in both directions.
 */
package com.veltelin.gzplayer.search;

import com.veltelin.gzplayer.util.AppUtils;
import com.veltelin.gzplayer.util.Logger;

public class FuzzySearch
{
   private static final Logger log = new Logger(FuzzySearch.class);

   private Token query;

   public float score(final String data)
   {
      final ParsedQuery queryData = ParsedQuery.parse(MatchMode.EXACT_WORD, data, null);

      return AppUtils.combine(query.similarity(queryData), queryData.similarity(query));
   }

   public void setQuery(final String query, final boolean ordered, final Weights weights)
   {
      final ParsedQuery parsedQuery = ParsedQuery.parse(MatchMode.EXACT_WORD, query, null);
      parsedQuery.setOrdered(ordered);

      // Without weights, the parsed query keeps the shared defaults.
      if (null != weights) {
         parsedQuery.setWeights(weights);
      }

      this.query = parsedQuery;
   }
}
