// Stand-in (stubs/) for DateUtil of the maker's library: a number of seconds in Russian days,
// hours, minutes and seconds.
package me.norrarel.destroycore.libs;

public class DateUtil {
    private static final int[] UNIT_SECONDS = {86400, 3600, 60, 1};
    /** Per unit: the short name, then the long one for 1, for 2 to 4 and for 5 or more (1, 2, 5 дней). */
    private static final String[][] UNIT_NAMES = {
            {"дн.", "день", "дня", "дней"},
            {"ч.", "час", "часа", "часов"},
            {"мин.", "минута", "минуты", "минут"},
            {"сек.", "секунда", "секунды", "секунд"}};

    /** Shows the given number of the largest non-zero units, such as "43 мин. 20 сек." for 2600, true, 2. */
    public static String getTimeToString(int seconds, boolean shortNames, int units) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < UNIT_SECONDS.length && units > 0; i++) {
            int n = seconds / UNIT_SECONDS[i];
            seconds %= UNIT_SECONDS[i];
            if (n > 0 || (i == UNIT_SECONDS.length - 1 && sb.length() == 0)) {
                sb.append(sb.length() > 0 ? " " : "").append(n).append(' ').append(UNIT_NAMES[i][shortNames ? 0 : form(n)]);
                units--;
            }
        }
        return sb.toString();
    }

    private static int form(int n) {
        if (n % 10 == 1 && n % 100 != 11) {
            return 1;
        }
        return n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 12 || n % 100 > 14) ? 2 : 3;
    }
}
