/*
 * Marks a fixed set of calendar days with a colored dot in a MaterialCalendarView.
 */
package centertable.advancedscalendar.decorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class DaySetDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> days;

    public DaySetDecorator(int color, Collection<CalendarDay> days) {
        this.color = color;
        // Copying into a HashSet means later changes to the caller's collection have no effect,
        // and lookups take constant time. A null collection throws NullPointerException.
        this.days = new HashSet<>(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return days.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Applied to the days that shouldDecorate accepts, this adds a dot of radius 10 in the
        // stored color.
        view.addSpan(new DotSpan(10.0F, color));
    }
}
