/*
 * Refreshes the statistics home-screen widgets off the main thread. startUpdate makes sure a user
 * is loaded, then starts this service with ACTION_UPDATE_STATISTICS. onHandleIntent runs on the
 * IntentService worker thread and, for that action only, loads every entry, computes averages and
 * broadcasts them to StatisticsWidget. A current user id of 0 means no user, and in that case
 * nothing is loaded or sent.
 */
package centertable.advancedscalendar.modules.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.UserModel;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.modules.preferences.PreferencesManager;
import centertable.advancedscalendar.repository.BackupHelper;
import centertable.advancedscalendar.chart.stats.AverageStats;

import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in a service on a
 * separate handler thread.
 */
public class StatisticsIntentService extends IntentService {

  /**
   * The only action onHandleIntent acts on; any other intent is ignored.
   */
  private static final String ACTION_UPDATE_STATISTICS =
      "centertable.advancedscalendar.modules.widget.action.UPDATE_STATISTICS";

  public StatisticsIntentService() {
    super("StatisticsIntentService");
  }

  private void updateWidgets() {
    fetchAndBroadcastStatistics();
  }

  public static void startUpdate(final Context context) {
    // Make sure the user data is loaded
    BackupHelper.initialize(context);
    if (LoginManager.getInstance().getCurrentUser().getUserId()
        == 0) { // No user is loaded yet
      // The last user id from preferences is used to reload that user; 0 means none was stored,
      // and then only a debug log is written.
      long userId = PreferencesManager.getLastUserId(context);
      if (userId != 0) {
        Observer<UserModel> obs =
            new Observer<UserModel>() {
              @Override
              public void onComplete() {}

              @Override
              public void onError(Throwable t) {}

              @Override
              public void onSubscribe(Disposable d) {}

              public void onUserLoaded(UserModel user) {
                // The loaded user becomes the current user; load errors are swallowed and leave
                // the id at 0.
                LoginManager.getInstance().setCurrentUser(context, user);
              }

              @Override
              public void onNext(UserModel user) {
                onUserLoaded(user);
              }
            };
        BackupHelper.loadUser(obs, userId);
      } else {
        Log.d("StatisticsIntentService", "There is no created user.");
      }
    }

    // The service is started right after loadUser is requested, without waiting for its result;
    // fetchAndBroadcastStatistics checks the user id again itself.
    Intent intent = new Intent(context, StatisticsIntentService.class);
    intent.setAction(ACTION_UPDATE_STATISTICS);
    context.getApplicationContext().startService(intent);
  }

  private void fetchAndBroadcastStatistics() {
    if (LoginManager.getInstance().getCurrentUser().getUserId() != 0) {
      BackupHelper.loadAllEntries(
          new Observer<List<Encounter>>() {
            public void onEntriesLoaded(List<Encounter> entries) {
              // A null list sends nothing; errors are dropped too, so the widgets keep their last
              // text.
              if (entries != null) {
                AverageStats stats = new AverageStats();
                stats.computeAverages(entries);
                Intent broadcastIntent =
                    new Intent(getApplicationContext(), StatisticsWidget.class);
                broadcastIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // All current widget ids are attached so the widget's onUpdate redraws every
                // instance. The stats go under the key statistics_parcelable, which
                // StatisticsWidget reads back.
                int[] ids =
                    AppWidgetManager.getInstance(getApplication())
                        .getAppWidgetIds(
                            new ComponentName(getApplication(), StatisticsWidget.class));
                broadcastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                broadcastIntent.putExtra("statistics_parcelable", stats);
                sendBroadcast(broadcastIntent);
              }
            }

            @Override
            public void onComplete() {}

            @Override
            public void onError(Throwable t) {}

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(List<Encounter> entries) {
              onEntriesLoaded(entries);
            }
          });
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      if (ACTION_UPDATE_STATISTICS.equals(action)) {
        updateWidgets();
      }
    }
  }
}
