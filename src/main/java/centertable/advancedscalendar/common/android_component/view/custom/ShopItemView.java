/*
 * Renders one shop card from an AppInfo. setCartItem keeps the item for later lookup and copies
 * its app name, package name and activity name into the title, description and price texts. The
 * price, the struck-through old price, the image and the border color can each be changed on their
 * own afterwards.
 */
package centertable.advancedscalendar.common.android_component.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.appinfo.AppInfo;

/**
 * One product card of the shop: title, description and price come from the AppInfo given to
 * setCartItem (appName, packageName, activityName); its label is the product id.
 */
public class ShopItemView extends CardView {
    /**
     * The last item passed to setCartItem; it is null until that method is first called.
     */
    private AppInfo cartItem;
    private View content;
    private ImageView image;
    private TextView title;
    private TextView description;
    private TextView price;
    private TextView priceDiscountIndicator;

    public ShopItemView(Context context) {
        this(context, null);
    }

    public ShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_shop_item, this, true);
        content = findViewById(R.id.shop_item_content);
        image = findViewById(R.id.shop_item_image);
        title = findViewById(R.id.shop_item_title);
        description = findViewById(R.id.shop_item_description);
        price = findViewById(R.id.shop_item_price);
        priceDiscountIndicator = findViewById(R.id.shop_item_price_discount_indicator);
        // OR-ing the strike-through flag into the current flags keeps the other paint flags. It is
        // set once here, so every text this view later shows is struck through.
        priceDiscountIndicator.setPaintFlags(priceDiscountIndicator.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public AppInfo getCartItem() {
        return cartItem;
    }

    public void setCartItem(AppInfo cartItem) {
        this.cartItem = cartItem;
        title.setText(cartItem.getAppName());
        description.setText(cartItem.getPackageName());
        // The text goes through setPrice, so a later setPrice call replaces it while getCartItem
        // still returns the same item.
        setPrice(cartItem.getActivityName());
    }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    public void setPrice(String text) {
        price.setText(text);
    }

    /**
     * The old price, struck through; an empty text hides it.
     */
    public void setPriceDiscountIndicator(String text) {
        priceDiscountIndicator.setText(text);
        // An empty string hides the view with GONE so it takes no space; any other text shows it.
        priceDiscountIndicator.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setBorderColor(int color) {
        // Each call builds a new drawable that replaces the background of the inner content view,
        // not the card's own. The stroke width comes from a dimension resource already converted
        // to pixels.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(getResources().getDimensionPixelSize(R.dimen.shop_item_border_width), color);
        content.setBackground(border);
    }
}
