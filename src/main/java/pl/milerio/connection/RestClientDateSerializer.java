/*
 * Gson adapter that converts Date to and from the API's text forms, always in UTC. Reading accepts
 * a date-only string, a date-time string with a space separator, or a digits-only count of epoch
 * seconds. Writing picks the date-only form when the time of day is exactly midnight.
 */
package pl.milerio.connection;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class RestClientDateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    private static final Pattern dateOnlyPattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    private static final Pattern dateTimePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");

    /**
     * A fresh SimpleDateFormat per call, because that class is not thread-safe and one adapter may
     * serve several threads.
     */
    private static DateFormat createDateOnlyFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(utcTimeZone);
        return format;
    }

    private static DateFormat createDateTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(utcTimeZone);
        return format;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull())
            return null;

        String dateAsString = json.getAsString();
        // Blank text is treated like JSON null.
        if (dateAsString.compareTo("") == 0)
            return null;

        // A digit string such as "12345" matches neither pattern and becomes 12345 × 1000 =
        // 12,345,000 ms after the epoch. A sign or decimal point throws JsonParseException. A
        // digit string too long for a long makes Long.parseLong throw NumberFormatException, which
        // is not caught here.
        try {
            // Try parsing as date only, i.e. yyyy-mm-dd
            if (dateOnlyPattern.matcher(dateAsString).matches())
                return createDateOnlyFormat().parse(dateAsString);
            // Try parsing as datetime, i.e. yyyy-mm-dd hh:mm:ss
            else if (dateTimePattern.matcher(dateAsString).matches())
                return createDateTimeFormat().parse(dateAsString);
            // Last, try parsing as an epoch date
            else if (TextUtils.isDigitsOnly(dateAsString))
                return new Date(Long.parseLong(dateAsString) * 1000); // seconds to millis
            else
                throw new JsonParseException("Could not parse to date: " + json);
        } catch (ParseException e) {
            throw new JsonParseException("Could not parse to date: " + json, e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // Only hour, minute and second are checked, so 00:00:00.500 UTC writes as date-only and
        // loses its half second, while 00:00:01 UTC writes the full date-time.
        Calendar calendar = Calendar.getInstance(utcTimeZone);
        calendar.setTime(src);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String dateAsString = hour == 0 && minute == 0 && second == 0
                ? createDateOnlyFormat().format(src)
                : createDateTimeFormat().format(src);
        return new JsonPrimitive(dateAsString);
    }
}
