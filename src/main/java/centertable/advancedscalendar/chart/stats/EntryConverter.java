/*
 * Turns a map of x to y values into chart bar entries, one per map row, in HashMap's iteration
 * order, which is not sorted by x.
 */
package centertable.advancedscalendar.chart.stats;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntryConverter {
    public static ArrayList<BarEntry> toEntries(HashMap<Float, Float> map) {
        ArrayList<BarEntry> ret = new ArrayList<>();
        for (Map.Entry<Float, Float> row : map.entrySet()) {
            ret.add(new BarEntry(row.getKey(), row.getValue()));

        }
        return ret;
    }

}
