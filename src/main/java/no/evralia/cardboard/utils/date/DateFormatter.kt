/*
 * Formats epoch-millisecond times as day.month.year with a 24-hour time, in the default locale and
 * time zone, and leaves out the date for today when asked.
 */
package no.evralia.cardboard.utils.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * With [omitDateWhenToday], a time on today's date is shown as the time alone.
     */
    fun getFormattedDateTime(time: Long, omitDateWhenToday: Boolean): String {
        val pattern = if (omitDateWhenToday && isToday(time)) "HH:mm" else "dd.MM.yyyy HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    fun getFormattedDate(time: Long): String = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(time))

    private fun isToday(time: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = time }
        val today = Calendar.getInstance()
        // Compares year and day of year in the default zone. For example, 23:59 yesterday and
        // 00:01 today differ in day of year, so only the second shows as the time alone.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
