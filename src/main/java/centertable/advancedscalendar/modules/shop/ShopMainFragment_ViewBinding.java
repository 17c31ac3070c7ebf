/*
 * Fills ShopMainFragment's resource fields for ButterKnife. Each colour, pixel dimension, drawable
 * and string annotated there is read from the given Context and assigned directly to the target's
 * package-visible field. No views are looked up, so a Context is all that is needed.
 */
package centertable.advancedscalendar.modules.shop;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import centertable.advancedscalendar.R;

public class ShopMainFragment_ViewBinding implements Unbinder {
    @Deprecated
    public ShopMainFragment_ViewBinding(ShopMainFragment target, View source) {
        // The View form only takes the view's context and delegates.
        this(target, source.getContext());
    }

    public ShopMainFragment_ViewBinding(ShopMainFragment target, Context context) {
        Resources res = context.getResources();
        target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
        // getDimensionPixelSize converts the dimension to whole pixels, matching the int fields.
        target.smallMarginViews = res.getDimensionPixelSize(R.dimen.common_small_margin_views);
        target.commonElevationCard = res.getDimensionPixelSize(R.dimen.common_elevation_card);
        target.iconDone = ContextCompat.getDrawable(context, R.drawable.ic_done_black_24dp);
        target.iconShoppingCart = ContextCompat.getDrawable(context, R.drawable.ic_add_shopping_cart_black_24dp);
        target.daysString = res.getString(R.string.days);
        target.hoursString = res.getString(R.string.hours);
        target.discountString = res.getString(R.string.discount_string);
        target.shopString = res.getString(R.string.shop);
        target.purchaseStatisticsIndicator = res.getString(R.string.purchase_statistics_indicator);
        target.googlePlayRefundPolicyUri = res.getString(R.string.google_play_refund);
    }

    @Override
    public void unbind() { }
}
