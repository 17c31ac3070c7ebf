package centertable.advancedscalendar.common.android_component.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import centertable.advancedscalendar.R;

import java.util.List;

/**
 * Builds the app's spinner adapters with the simple item and dropdown layouts.
 */
public class ArrayAdapterFactory {
    public static ArrayAdapter<String> create(Context context, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item_simple, items);
        adapter.setDropDownViewResource(R.layout.spinner_item_simple_dropdown);
        return adapter;
    }
}
