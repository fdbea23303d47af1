// Stand-in for the B4A DateUtils code module: calendar period between two times and the weekday name.
package b4a.example;

import anywheresoftware.b4a.BA;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;

public class dateutils {
	public static class _period {
		public int Years, Months, Days, Hours, Minutes, Seconds;
	}

	public static String _process_globals() throws Exception {
		return "";
	}
	private static LocalDateTime local(long ticks) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(ticks), ZoneId.systemDefault());
	}
	public static _period _periodbetween(BA _ba, long _start, long _end) throws Exception {
		LocalDateTime a = local(_start), b = local(_end);
		// the last day is whole only when its time of day reaches the start's
		LocalDate last = b.toLocalTime().isBefore(a.toLocalTime()) ? b.toLocalDate().minusDays(1) : b.toLocalDate();
		Period p = Period.between(a.toLocalDate(), last);
		long s = Duration.between(a.plus(p), b).getSeconds();
		_period r = new _period();
		r.Years = p.getYears();
		r.Months = p.getMonths();
		r.Days = p.getDays();
		r.Hours = (int) (s / 3600);
		r.Minutes = (int) (s % 3600 / 60);
		r.Seconds = (int) (s % 60);
		return r;
	}
	public static String _getdayofweekname(BA _ba, long _ticks) throws Exception {
		return new java.text.SimpleDateFormat("EEEE", java.util.Locale.getDefault()).format(new java.util.Date(_ticks));
	}
}
