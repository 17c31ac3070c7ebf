package centertable.advancedscalendar.decorator;

import com.prolificinteractive.materialcalendarview.b_2;
import com.prolificinteractive.materialcalendarview.j;
import com.prolificinteractive.materialcalendarview.k;

import java.util.Collection;
import java.util.HashSet;

public class DaySetDecorator implements j {

    private final int color;
    private final HashSet<b_2> days;

    public DaySetDecorator(int color, Collection<b_2> days) {
        this.color = color;
        // The days are copied into a HashSet, so lookups are constant time and later changes to
        // the caller's collection have no effect.
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean a(b_2 day) {
        return days.contains(day);
    }

    @Override
    public void a(k view) {
        view.a(new com.prolificinteractive.materialcalendarview.b.a_2(10.0F, color));
    }
}
