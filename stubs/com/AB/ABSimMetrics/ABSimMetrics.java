// Stand-in for the ABSimMetrics library: fuzzy string similarity handed on to simmetrics-core.
package com.AB.ABSimMetrics;

import org.simmetrics.StringMetric;
import org.simmetrics.builders.StringMetricBuilder;
import org.simmetrics.metrics.JaroWinkler;
import org.simmetrics.simplifiers.Simplifiers;
import org.simmetrics.simplifiers.Soundex;

public class ABSimMetrics {
	public static class Match {
		private final float percentage;
		Match(float percentage) {
			this.percentage = percentage;
		}
		/** Similarity of the best candidate, 0..1. */
		public float getPercentage() {
			return percentage;
		}
	}

	/** Chapman matching soundex: Jaro-Winkler over the Soundex codes (diacritics removed first, Soundex maps A-Z only). */
	public StringMetric getCHAPMAN_MATCHING_SOUNDEX() {
		return StringMetricBuilder.with(new JaroWinkler()).simplify(Simplifiers.removeDiacritics()).simplify(new Soundex()).build();
	}
	public Match ABFindBestMatch(String[] candidates, String value, StringMetric metric) {
		float best = 0;
		for (String c : candidates)
			best = Math.max(best, metric.compare(c, value));
		return new Match(best);
	}
}
