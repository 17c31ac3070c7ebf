package centertable.advancedscalendar.chart.stats;

import com.github.a.a.e.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EntryConverter {
    public static ArrayList<c_2> toEntries(HashMap<Float, Float> map) {
        ArrayList<c_2> ret = new ArrayList<>();
        // Order follows HashMap iteration, not key order. An empty map gives an empty list.
        for (Map.Entry<Float, Float> row : map.entrySet()) {
            ret.add(new c_2(row.getKey(), row.getValue()));

        }
        return ret;
    }

}
