/*
 * Draws the four statistics lines on every instance of the home-screen widget. The figures arrive
 * as an AverageStats extra broadcast by StatisticsIntentService. onReceive formats them into four
 * static strings through updateStatistics, then redraws each widget with updateWidget. The strings
 * are shared static state, so a redraw with no new data shows the last values, or empty text
 * before the first update.
 */
package centertable.advancedscalendar.modules.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.chart.stats.AverageStats;

import java.text.DecimalFormat;

/** Implementation of App Widget functionality. */
public class StatisticsWidget extends AppWidgetProvider {

  /**
   * Formats with at most one fraction digit and no forced integer digit: 12.34 becomes "12.3", 4.0
   * becomes "4" and 0.5 becomes ".5".
   */
  private static DecimalFormat decimalFormat = new DecimalFormat(".#");

  private static String totalEntryCountText = "";
  private static String averageRatingText = "";
  private static String averageOrgasmsText = "";
  private static String averageDurationText = "";

  static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
    RemoteViews remoteViews =
        new RemoteViews(context.getPackageName(), R.layout.widget_statistics);
    remoteViews.setTextViewText(R.id.total_entry_count, totalEntryCountText);
    remoteViews.setTextViewText(R.id.average_rating, averageRatingText);
    remoteViews.setTextViewText(R.id.average_orgasms, averageOrgasmsText);
    remoteViews.setTextViewText(R.id.average_duration, averageDurationText);
    appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    // Also tells the widget_content view that its data changed, after the new RemoteViews are
    // applied.
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_content);
  }

  private static void updateStatistics(Context context, AverageStats statisticsParcelable) {
    // A null stats object leaves all four strings as they were.
    if (statisticsParcelable != null) {
      totalEntryCountText =
          context.getString(R.string.total_entry_count)
              + ": "
              + statisticsParcelable.getEntryCount();
      averageRatingText =
          context.getString(R.string.average_rating)
              + ": "
              + decimalFormat.format(statisticsParcelable.getRatingAverage());
      averageOrgasmsText =
          context.getString(R.string.average_orgasms)
              + ": "
              + decimalFormat.format(statisticsParcelable.getTotalOrgAverage());
      averageDurationText =
          context.getString(R.string.average_duration)
              + ": "
              + decimalFormat.format(statisticsParcelable.getDurationAverage());
    }
  }

  @Override
  public void onDisabled(Context context) {}

  @Override
  public void onEnabled(Context context) {}

  @Override
  public void onReceive(Context context, Intent intent) {
    // Does nothing when no widget of this provider is placed or the intent is null.
    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
    ComponentName widgetComponent =
        new ComponentName(context.getApplicationContext(), StatisticsWidget.class);
    int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
    if (widgetIds != null && widgetIds.length > 0 && intent != null) {
      // The enabled broadcast only starts a data load. Every other intent is handled only if it
      // carries the statistics extra, so intents without it, including plain update broadcasts,
      // redraw nothing.
      if (intent.getAction() != null
          && intent.getAction().compareTo(AppWidgetManager.ACTION_APPWIDGET_ENABLED) == 0) {
        StatisticsIntentService.startUpdate(context);
      } else {
        // Extract the update
        AverageStats statisticsParcelable = intent.getParcelableExtra("statistics_parcelable");
        if (statisticsParcelable != null) {
          updateStatistics(context, statisticsParcelable);
          onUpdate(context, widgetManager, widgetIds);
        }
      }
    }
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // There may be multiple widgets active, so update all of them
    for (int appWidgetId : appWidgetIds) {
      updateWidget(context, appWidgetManager, appWidgetId);
    }
  }
}
