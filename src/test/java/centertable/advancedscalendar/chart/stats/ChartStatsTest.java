/*
 * Checks the chart statistics on hand-built encounters: the AverageStats averages, the per-day
 * HistogramBuilder maps keyed by day number, and the category counts over a date range. Each
 * encounter comes from the entry helper with a dot-separated date and three numbers, and day turns
 * a date into the same float key the per-day maps use.
 */
package centertable.advancedscalendar.chart.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.util.date.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class ChartStatsTest {

    @Test
    public void averagesSkipZeroValuesWhileTheCountTakesEveryEntry() {
        AverageStats stats = new AverageStats();
        // Ratings 4 and 5 average to 4.5, orgasms 2 and 1 to 1.5, and durations 30 and 45 to 37.5,
        // because zeros are left out of each average, yet the count is still 3.
        stats.computeAverages(Arrays.asList(entry("2024.03.01", 4, 2, 30), entry("2024.03.01", 5, 0, 0),
                entry("2024.03.02", 0, 1, 45)));
        assertEquals(3, stats.getEntryCount());
        assertEquals(4.5, stats.getRatingAverage(), 0);
        assertEquals(1.5, stats.getTotalOrgAverage(), 0);
        assertEquals(37.5, stats.getDurationAverage(), 0);

        AverageStats none = new AverageStats();
        // A single all-zero entry still counts once, and with no nonzero value the test expects
        // the three averages to sum to 0.
        none.computeAverages(Arrays.asList(entry("2024.03.01", 0, 0, 0)));
        assertEquals(1, none.getEntryCount());
        assertEquals(0.0, none.getRatingAverage() + none.getTotalOrgAverage() + none.getDurationAverage(), 0);
    }

    @Test
    public void perDayHistogramsFillTheRangeWithZerosAndKeepBothLimits() {
        // The 02-28 entry lies before the range and the two 03-01 entries share a day, so from
        // 03-01 to 03-04 the daily counts are 2, 0, 1 and 1.
        List<Encounter> entries = Arrays.asList(entry("2024.02.28", 1, 1, 1), entry("2024.03.01", 3, 2, 30),
                entry("2024.03.01", 0, 1, 0), entry("2024.03.03", 2, 0, 20), entry("2024.03.04", 1, 4, 5));
        java.util.Date start = TimeUtil.parseDbDate("2024.03.01");
        java.util.Date end = TimeUtil.parseDbDate("2024.03.04");

        Map<Float, Float> perDay = HistogramBuilder.countPerDay(entries, start, end);
        // Both limits are inclusive and the empty 03-02 still gets a zero key, giving four days.
        assertEquals(4, perDay.size());
        assertEquals(2f, perDay.get(day("2024.03.01")), 0);
        assertEquals(0f, perDay.get(day("2024.03.02")), 0);
        assertEquals(1f, perDay.get(day("2024.03.03")), 0);
        assertEquals(1f, perDay.get(day("2024.03.04")), 0);
        assertFalse(perDay.containsKey(day("2024.02.28")));

        // On 03-01 the orgasm totals 2 and 1 sum to 3, and the durations 30 and 0 sum to 30.
        assertEquals(3f, HistogramBuilder.sumTotalOrgPerDay(entries, start, end).get(day("2024.03.01")), 0);
        assertEquals(30f, HistogramBuilder.sumDurationPerDay(entries, start, end).get(day("2024.03.01")), 0);
        // without limits the range runs from the first to the last entry
        assertEquals(6, HistogramBuilder.countPerDay(entries, null, null).size());
        // A null list gives an empty map.
        assertTrue(HistogramBuilder.countPerDay(null, start, end).isEmpty());
    }

    @Test
    public void categoryCountsCountEveryOccurrenceInRange() {
        Encounter first = entry("2024.03.01", 0, 0, 0);
        // Duplicate types within one encounter count separately, so ORAL reaches 3 across the two
        // March entries. The April ANAL entry falls outside the range and gets no key.
        first.setEntrySexTypes(Arrays.asList(SexType.ORAL, SexType.ORAL, SexType.TOY));
        first.setEntryPlaces(Arrays.asList(SexPlace.BEDROOM));
        // Positions are counted by name, so ids 1 and 2, both named Lotus, merge into one key with
        // a count of 2.
        first.setEntryPositions(Arrays.asList(position(1, "Lotus"), position(2, "Lotus")));
        first.setInitiator(SexInitiator.ME);
        Encounter second = entry("2024.03.02", 0, 0, 0);
        second.setEntrySexTypes(Arrays.asList(SexType.ORAL));
        second.setEntryPlaces(Arrays.asList(SexPlace.BEDROOM, SexPlace.CAR));
        second.setInitiator(SexInitiator.ME);
        Encounter outside = entry("2024.04.01", 0, 0, 0);
        outside.setEntrySexTypes(Arrays.asList(SexType.ANAL));
        List<Encounter> entries = Arrays.asList(first, second, outside);
        java.util.Date start = TimeUtil.parseDbDate("2024.03.01");
        java.util.Date end = TimeUtil.parseDbDate("2024.03.31");

        Map<SexType, Float> types = HistogramBuilder.countSexTypes(entries, start, end);
        assertEquals(3f, types.get(SexType.ORAL), 0);
        assertEquals(1f, types.get(SexType.TOY), 0);
        assertEquals(2, types.size());
        assertEquals(2f, HistogramBuilder.countPlaces(entries, start, end).get(SexPlace.BEDROOM), 0);
        assertEquals(Collections.singletonMap("Lotus", 2f), HistogramBuilder.countPositions(entries, start, end));
        assertEquals(Collections.singletonMap(SexInitiator.ME, 2f), HistogramBuilder.countInitiators(entries, start, end));
    }

    /**
     * Divides epoch milliseconds by the 86400000 ms in a day, truncating to a whole day number,
     * then widens that number to a float.
     */
    private static float day(String date) {
        return (float) (TimeUtil.parseDbDate(date).getTime() / 86400000L);
    }

    private static PositionModel position(long id, String name) {
        PositionModel position = new PositionModel();
        position.setPositionId(id);
        position.setName(name);
        return position;
    }

    private static Encounter entry(String date, int rating, int orgasms, int duration) {
        Encounter entry = new Encounter();
        entry.setDateString(date);
        entry.setRating(rating);
        entry.setTotalOrg(orgasms);
        entry.setDuration(duration);
        return entry;
    }
}
