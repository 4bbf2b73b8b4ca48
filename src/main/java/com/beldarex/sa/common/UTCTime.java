package com.beldarex.sa.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A date-time of the form yyyy-MM-dd'T'HH:mm:ss, optionally followed by 'Z', as used by the
 * rights object's start/end constraint and the server time.
 */
public class UTCTime implements Comparable<UTCTime> {
	private final long mMillis;

	public UTCTime(String time) throws UTCTimeException {
		if (time == null) {
			throw new UTCTimeException("time is null");
		}
		String value = time.trim();
		if (value.endsWith("Z")) {
			value = value.substring(0, value.length() - 1);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value, position);
		if (date == null || position.getIndex() != value.length()) {
			throw new UTCTimeException("invalid time: " + time);
		}
		mMillis = date.getTime();
	}

	@Override
	public int compareTo(UTCTime other) {
		return Long.compare(mMillis, other.mMillis);
	}
}
