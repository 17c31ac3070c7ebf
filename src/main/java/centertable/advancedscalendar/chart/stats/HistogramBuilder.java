/*
 * Builds chart-ready tallies from encounter lists: per-day counts or sums keyed by a day index,
 * and per-category counts keyed by sex type, place, position name or initiator. Every public
 * method takes the same optional date window and falls back to the first and last entries' dates
 * when a limit is null. Each keeps only entries whose parsed date lies inside the window, ends
 * included. The three per-day methods first pre-fill zeros through initZeroDays so empty days
 * still appear, while the category counts add a key only when a value is seen. The per-day maps
 * have the Float to Float shape that EntryConverter.toEntries takes.
 */
package centertable.advancedscalendar.chart.stats;

import android.text.format.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.model.SexLookups.SexInitiator;
import centertable.advancedscalendar.data.model.SexLookups.SexPlace;
import centertable.advancedscalendar.data.model.SexLookups.SexType;
import centertable.advancedscalendar.util.date.TimeUtil;

public class HistogramBuilder {

    /**
     * Returns an empty map for a null list. A non-empty list is required when either limit is
     * null, since the fallback reads entries.get(0) and the last element. The fallback window
     * spans the whole list only if entries are in ascending date order.
     */
    public static HashMap<Float,Float> countPerDay(List<Encounter> entries,
                                                   Date startOfLimit,
                                                   Date endOfLimit) {

        HashMap<Float, Float> data = new HashMap<>();
        Float day = 0.0f;
        Float countPerDay = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            // Zero-fill runs first because it puts 0 for each day and would overwrite counts made
            // before it. It uses the same day formula so counted days land on the pre-filled keys.
            initZeroDays(data, startTime, endTime);

            //Iterate through all the entries in the list to count per day in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                // Comparing against both limits keeps the window inclusive: an entry dated exactly
                // startTime or endTime is counted.
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {
                    // day index: milliseconds divided by the milliseconds of one day
                    day = (float) (entryDate.getTime() / DateUtils.DAY_IN_MILLIS);

                    // The long division truncates to whole days since the epoch, so 129,600,000 ms
                    // / 86,400,000 gives day 1. A null lookup means the day was not pre-filled, so
                    // counting starts from zero.
                    if ( null == (countPerDay = data.get(day))) {
                        countPerDay = 0.0f;
                    }
                    // ++countPerDay unboxes, adds one and reboxes into a new Float, so the result
                    // must be put back; the map's old value is not changed in place.
                    data.put(day, ++countPerDay);

                }
            }

        }

        return data;

    }

    /**
     * Puts 0 for each date TimeUtil.daysBetween returns between the two limits, keyed by the same
     * day index used for counting, so days without entries still appear with a zero value.
     */
    private static void initZeroDays(HashMap<Float, Float> data, Date startTime, Date endTime) {
        List<Date> daysList = TimeUtil.daysBetween(startTime,
                endTime);

        for (Date iteratedDay :
                daysList) {
            data.put((float) (iteratedDay.getTime() / DateUtils.DAY_IN_MILLIS), 0f);
        }
    }

    /**
     * Same window and zero-fill as countPerDay, but each day's value is the sum of getTotalOrg
     * over its entries.
     */
    public static HashMap<Float, Float> sumTotalOrgPerDay(List<Encounter> entries,
                                                          Date startOfLimit,
                                                          Date endOfLimit) {

        HashMap<Float, Float> data = new HashMap<>();
        Float day = 0.0f;
        Float sumPerDay = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            initZeroDays(data, startTime, endTime);


            //Iterate through all the entries in the list to sum per day in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {
                    day = (float) (entryDate.getTime() / DateUtils.DAY_IN_MILLIS);

                    // As in countPerDay, a null lookup for a day outside the pre-filled range
                    // starts the sum at 0.
                    if ( null == (sumPerDay = data.get(day))) {
                        sumPerDay = 0.0f;
                    }
                    // Values from one day add up, so entries with 2 and 3 give 5.0. A day whose
                    // entries all hold zero stays 0.0 here, whereas AverageStats skips zeros.
                    data.put(day, sumPerDay + entry.getTotalOrg());

                }
            }

        }

        return data;

    }

    /**
     * Same as sumTotalOrgPerDay, but sums getDuration.
     */
    public static HashMap<Float, Float> sumDurationPerDay(List<Encounter> entries,
                                                          Date startOfLimit,
                                                          Date endOfLimit) {

        HashMap<Float, Float> data = new HashMap<>();
        Float day = 0.0f;
        Float sumPerDay = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            initZeroDays(data, startTime, endTime);


            //Iterate through all the entries in the list to sum per day in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {
                    day = (float) (entryDate.getTime() / DateUtils.DAY_IN_MILLIS);

                    if ( null == (sumPerDay = data.get(day))) {
                        sumPerDay = 0.0f;
                    }
                    // Durations from several entries on one day add up, so 30 and 45 give 75.0 for
                    // that day.
                    data.put(day, sumPerDay + entry.getDuration());

                }
            }

        }

        return data;

    }

    /**
     * No zero-fill here: a sex type gets a key only after it appears in an entry inside the
     * window, so types never seen are absent rather than 0. An entry adds one to each type in its
     * getEntrySexTypes, so one entry can count toward several types.
     */
    public static HashMap<SexType, Float> countSexTypes(List<Encounter> entries,
                                                   Date startOfLimit,
                                                   Date endOfLimit) {

        HashMap<SexType, Float> data = new HashMap<>();
        Float countPerSexType = 0.0f;

        if (entries != null) {

            // The limits are still resolved from the first and last entries, but with no zero-fill
            // they only bound which entries count.
            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            //Iterate through all the entries in the list to count per sex type in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {

                    for (SexType sexType :
                            entry.getEntrySexTypes()) {

                        if ( null == (countPerSexType = data.get(sexType))) {
                            countPerSexType = 0.0f;
                        }
                        data.put(sexType, ++countPerSexType);

                    }
                }
            }

        }

        return data;

    }

    /**
     * Works like countSexTypes over getEntryPlaces; the map's values sum to the number of place
     * elements seen, not the number of entries.
     */
    public static HashMap<SexPlace, Float> countPlaces(List<Encounter> entries,
                                                   Date startOfLimit,
                                                   Date endOfLimit) {

        HashMap<SexPlace, Float> data = new HashMap<>();
        Float countPerPlace = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            //Iterate through all the entries in the list to count per place in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {

                    for (SexPlace sexPlace :
                            entry.getEntryPlaces()) {

                        if ( null == (countPerPlace = data.get(sexPlace))) {
                            countPerPlace = 0.0f;
                        }
                        data.put(sexPlace, ++countPerPlace);

                    }
                }
            }

        }

        return data;

    }

    /**
     * Keys by position.getName() rather than by the PositionModel, so two positions with the same
     * name share one count.
     */
    public static HashMap<String, Float> countPositions(List<Encounter> entries,
                                                        Date startOfLimit,
                                                        Date endOfLimit) {

        HashMap<String, Float> data = new HashMap<>();
        Float countPerPosition = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            //Iterate through all the entries in the list to count per position in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {

                    for (PositionModel position :
                            entry.getEntryPositions()) {

                        if ( null == (countPerPosition = data.get(position.getName()))) {
                            countPerPosition = 0.0f;
                        }
                        data.put(position.getName(), ++countPerPosition);

                    }
                }
            }

        }

        return data;

    }

    /**
     * Counts one initiator per entry in the window, so the values sum to the number of such
     * entries. A null from getInitiator is stored under HashMap's null key.
     */
    public static HashMap<SexInitiator, Float> countInitiators(List<Encounter> entries,
                                                   Date startOfLimit,
                                                   Date endOfLimit) {

        HashMap<SexInitiator, Float> data = new HashMap<>();
        Float countPerInitiator = 0.0f;

        if (entries != null) {

            Date startTime = startOfLimit != null ?
                    startOfLimit :
                    TimeUtil.parseDbDate(entries.get(0).getDateString());
            Date endTime = endOfLimit != null ?
                    endOfLimit :
                    TimeUtil.parseDbDate(entries.get(entries.size()-1).getDateString());

            //Iterate through all the entries in the list to count per initiator in data
            for (Encounter entry :
                    entries) {
                Date entryDate = TimeUtil.parseDbDate(entry.getDateString());
                if (entryDate.compareTo(startTime) >= 0
                        && entryDate.compareTo(endTime) <= 0) {

                            SexInitiator initiator = entry.getInitiator();

                        if ( null == (countPerInitiator = data.get(initiator))) {
                                countPerInitiator = 0.0f;
                        }
                        data.put(initiator, ++countPerInitiator);

                }
            }

        }

        return data;

    }
}
