// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting, not served): only named as a
// parameter type by the app.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
