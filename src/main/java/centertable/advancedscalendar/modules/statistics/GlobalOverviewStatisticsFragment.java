/*
 * Shows the global overview statistics as a vertical list of cards. The statistics object is
 * handed in through setStatistics. onCreateView inflates the layout and binds the container, the
 * dimensions and the strings, and then builds the cards if statistics were already set. The bound
 * strings give each card its title and description, and populateCards formats the numbers. If no
 * statistics were set, the container stays as inflated.
 */
package centertable.advancedscalendar.modules.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.data.remote.database.RemoteData;

import java.text.DecimalFormat;
import java.util.ArrayList;

import views.StatisticCardView;

public class GlobalOverviewStatisticsFragment extends Fragment {

    private View rootView;

    /**
     * Filled by the binding class when onCreateView binds, and set to null again on unbind. It has
     * package visibility so that class can assign it.
     */
    @BindView(R.id.item_container)
    LinearLayout itemContainer;

    @BindDimen(R.dimen.common_small_margin_views)
    int smallMarginViews;

    @BindDimen(R.dimen.common_elevation_card_max)
    int commonElevationCard;

    @BindString(R.string.average_activity_per_user)
    String averageActivityPerUser;

    @BindString(R.string.average_activity_per_user_description_global)
    String averageActivityPerUserDescription;

    @BindString(R.string.average_orgasm_per_activity)
    String averageOrgasmPerActivity;

    @BindString(R.string.average_orgasm_per_activity_description)
    String averageOrgasmPerActivityDescription;

    @BindString(R.string.average_duration_per_activity)
    String averageDurationPerActivity;

    @BindString(R.string.average_duration_per_activity_description)
    String averageDurationPerActivityDescription;

    @BindString(R.string.average_rating_per_activity)
    String averageRatingPerActivity;

    @BindString(R.string.average_rating_per_activity_description)
    String averageRatingPerActivityDescription;

    @BindString(R.string.ratio_non_safe_activity)
    String ratioNonSafeActivity;

    @BindString(R.string.ratio_non_safe_activity_description)
    String ratioNonSafeActivityDescription;

    @BindString(R.string.ratio_safe_activity)
    String ratioSafeActivity;

    @BindString(R.string.ratio_safe_activity_description)
    String ratioSafeActivityDescription;

    @BindString(R.string.total_activity_count)
    String totalActivityCount;

    @BindString(R.string.total_activity_count_description_global)
    String totalActivityCountDescription;

    @BindString(R.string.total_duration)
    String totalDuration;

    @BindString(R.string.total_duration_description_global)
    String totalDurationDescription;

    @BindString(R.string.total_orgasm)
    String totalOrgasm;

    @BindString(R.string.total_orgasm_description_global)
    String totalOrgasmDescription;

    @BindString(R.string.total_people_count)
    String totalPeopleCount;

    @BindString(R.string.total_people_count_description)
    String totalPeopleCountDescription;


    /**
     * Returned by the bind call in onCreateView and used in onDestroyView to release the bound
     * container.
     */
    private Unbinder unbinder;
    /**
     * Read only in onCreateView. A value set after the view exists is not shown until the view is
     * created again.
     */
    private RemoteData.GlobalStatistics statistics;

    /**
     * Builds eight cards in a fixed order, clears the container, and then adds all of them with
     * the same margins and elevation.
     */
    private void populateCards(RemoteData.GlobalStatistics globalStatistics) {
        // The pattern ".#" keeps at most one decimal and drops a leading zero: 3.46 shows as
        // "3.5", 0.5 shows as ".5" and 4.0 shows as "4".
        DecimalFormat df = new DecimalFormat(".#");

        ArrayList<StatisticCardView> cards = new ArrayList<>();

        StatisticCardView totPeopleCard = new StatisticCardView(getContext());
        // Counts are shown as plain integers. Only the averages and the ratios go through the
        // decimal format.
        String totPeopleValue = String.valueOf(globalStatistics.getTotalPeople());
        totPeopleCard.setData(totalPeopleCount, totalPeopleCountDescription, totPeopleValue);
        cards.add(totPeopleCard);

        StatisticCardView totActivityCard = new StatisticCardView(getContext());
        String totActivityValue = String.valueOf(globalStatistics.getTotActivity());
        totActivityCard.setData(totalActivityCount, totalActivityCountDescription, totActivityValue);
        cards.add(totActivityCard);

        StatisticCardView avgNActivityPerUserCard = new StatisticCardView(getContext());
        String avgActivityPerUserValue = String.valueOf(df.format(globalStatistics.getAvgActivityPerUser()));
        avgNActivityPerUserCard.setData(averageActivityPerUser, averageActivityPerUserDescription, avgActivityPerUserValue);
        cards.add(avgNActivityPerUserCard);

        StatisticCardView avgDurationPerActivityCard = new StatisticCardView(getContext());
        String avgDurationPerActivityValue = String.valueOf(df.format(globalStatistics.getAvgDurationPerActivity()));
        avgDurationPerActivityCard.setData(averageDurationPerActivity, averageDurationPerActivityDescription, avgDurationPerActivityValue);
        cards.add(avgDurationPerActivityCard);

        StatisticCardView avgOrgasmPerActivityCard = new StatisticCardView(getContext());
        String avgOrgasmPerActivityValue = String.valueOf(df.format(globalStatistics.getAvgOrgasmPerActivity()));
        avgOrgasmPerActivityCard.setData(averageOrgasmPerActivity, averageOrgasmPerActivityDescription, avgOrgasmPerActivityValue);
        cards.add(avgOrgasmPerActivityCard);

        StatisticCardView avgRatingCard = new StatisticCardView(getContext());
        String avgRatingValue = String.valueOf(df.format(globalStatistics.getAvgRatingPerActivity()));
        avgRatingCard.setData(averageRatingPerActivity, averageRatingPerActivityDescription, avgRatingValue);
        cards.add(avgRatingCard);

        StatisticCardView ratioNonSafeActivityCard = new StatisticCardView(getContext());
        // Ratios are scaled to percent before formatting, so 0.257 becomes 25.7 and shows as
        // "25.7%".
        String ratioNonSafeActivityValue = df.format(globalStatistics.getRatioNonSafeActivity() * 100.0) + "%";
        ratioNonSafeActivityCard.setData(ratioNonSafeActivity, ratioNonSafeActivityDescription, ratioNonSafeActivityValue);
        cards.add(ratioNonSafeActivityCard);

        StatisticCardView ratioSafeActivityCard = new StatisticCardView(getContext());
        String ratioSafeActivityValue = df.format(globalStatistics.getRatioSafeActivity() * 100.0) + "%";
        ratioSafeActivityCard.setData(ratioSafeActivity, ratioSafeActivityDescription, ratioSafeActivityValue);
        cards.add(ratioSafeActivityCard);

        // Clearing first means a repeated call replaces the cards instead of adding a second set.
        itemContainer.removeAllViews();

        // All cards share one layout params object: full width, height fitted to content, and the
        // small margin on all four sides.
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLayoutParams.setMargins(smallMarginViews, smallMarginViews,
                smallMarginViews, smallMarginViews);

        for (StatisticCardView card : cards) {
            card.setLayoutParams(cardLayoutParams);
            // The elevation is the bound pixel size of the maximum card elevation dimension.
            card.setCardElevation(commonElevationCard);
            itemContainer.addView(card);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager attaches the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_global_overview_statistics, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (statistics != null)
            populateCards(statistics);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound container reference. The binding class throws if the same binding is
        // released twice.
        unbinder.unbind();
    }

    public void setStatistics(RemoteData.GlobalStatistics statistics) {
        this.statistics = statistics;
    }
}
