/*
 * Renders stored encounters as detailed list rows. The adapter keeps the list it was given,
 * remembers the context of the last parent it inflated a row for, and hands each row's encounter
 * to its holder's bind method. The holder fills one labeled line per field through buildLabel,
 * sets a five-star rating, and shows the first partner's name and photo. The photo comes from a
 * local file when one exists and is otherwise downloaded through the current login session, with a
 * check that drops a result for a photo the row no longer shows.
 */
package centertable.advancedscalendar.modules.activity_history.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.data.entities.Encounter;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.entities.PositionModel;
import centertable.advancedscalendar.data.model.SexLookups;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.storage.FileUtils;
import centertable.advancedscalendar.ui.BitmapLoader;

import java.io.File;
import java.net.URI;
import java.util.List;

/**
 * Custom {@link RecyclerView.Adapter} implementation for
 * rendering encounter entries. Each entry shows its partner's name and photo and the encounter details.
 */
public class ActivityHistoryRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Set in onCreateViewHolder, which always runs for a holder before that holder is bound, so it
     * is non-null whenever rows are bound. Holders read it directly to load the partner photo.
     */
    private Context context;

    /**
     * Held as given, without a copy: changes the caller makes show up on the next bind, but
     * nothing here sends change notifications.
     */
    private List<Encounter> entries;


    public ActivityHistoryRecyclerAdapter(List<Encounter> entries) {
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public ActivityHistoryRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_detailed_entry, parent, false);

        context = parent.getContext();
        return new ActivityHistoryRecyclerHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        // The cast holds because onCreateViewHolder only creates ActivityHistoryRecyclerHolder
        // instances.
        ActivityHistoryRecyclerHolder holder = (ActivityHistoryRecyclerHolder) vh;
        // position always lies in 0..getItemCount()-1, so get does not go out of range while the
        // list is not changed from outside.
        holder.bind(context, entries.get(position));
    }

    /**
     * A non-static inner class, so its methods can read the adapter's context field. Each instance
     * serves one row view and is bound again as rows are recycled.
     */
    class ActivityHistoryRecyclerHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.entry_date)
        TextView date;

        @BindView(R.id.entry_partner_name)
        TextView partnerName;


        @BindView(R.id.entry_activity_initiator)
        TextView initiator;

        @BindView(R.id.entry_activity_sex_type)
        TextView sexTypes;

        @BindView(R.id.entry_activity_sex_place)
        TextView sexPlaces;

        /**
         * Star images used by setRating, shared by all five star views of the row.
         */
        @BindDrawable(R.drawable.ic_star_empty_black_24dp)
        Drawable emptyStar;

        @BindDrawable(R.drawable.ic_star_filled_black_24dp)
        Drawable filledStar;

        @BindView(R.id.entry_activity_sex_position)
        TextView sexPositions;

        @BindView(R.id.entry_activity_duration)
        TextView duration;

        @BindView(R.id.entry_activity_protection)
        TextView protection;

        @BindView(R.id.entry_activity_orgasm_count)
        TextView orgasmCount;

        @BindView(R.id.entry_activity_notes)
        TextView notes;

        @BindView(R.id.partner_profile_photo_mini)
        CustomEditableImageView partnerProfilePhotoMini;

        @BindString(R.string.partner)
        String partnerNameDescription;

        @BindString(R.string.sex_initiator)
        String initiatorDescription;
        @BindString(R.string.sex_type)
        String sexTypesDescription;
        @BindString(R.string.sex_place)
        String sexPlacesDescription;
        @BindString(R.string.sex_position)
        String sexPositionsDescription;

        @BindString(R.string.duration_in_minutes)
        String durationDescription;

        @BindString(R.string.protection)
        String protectionDescription;

        @BindString(R.string.number_of_orgasms)
        String orgasmCountDescription;

        @BindString(R.string.notes)
        String notesDescription;

        @BindString(R.string.yes)
        String yesString;

        @BindString(R.string.no)
        String noString;

        /**
         * Photo location of the partner this holder was last bound to.
         */
        private String boundPhotoLocation;

        /**
         * ButterKnife.bind must run first, because the lines after it use partnerProfilePhotoMini.
         */
        ActivityHistoryRecyclerHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            partnerProfilePhotoMini.setMaxSize((int) context.getResources().
                    getDimension(R.dimen.small_image_max_height), 0);
            // Rows show the photo read-only.
            partnerProfilePhotoMini.setEditable(false);
            partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /**
         * The caption goes in as raw HTML, so markup in the string resource is kept. The data is
         * HTML-encoded, so user text shows literally. A null data value becomes the text "null".
         * For example, "Partner" and "A & B" give "<b>Partner</b> : A &amp; B", shown as a bold
         * "Partner" followed by " : A & B".
         */
        private Spanned buildLabel(String caption, String data) {
            return Html.fromHtml("<b>" + caption + "</b>" + " : " + TextUtils.htmlEncode(String.valueOf(data)));
        }

        /**
         * A null partner, or one with a null or empty photo location, gets the default drawable.
         * A local file is decoded right away on the bind thread. Otherwise the session loads the
         * photo and the progress indicator stays on until a callback clears it; a photo that
         * arrives after the holder was bound to another partner's photo is not shown.
         */
        private void loadPartnerPhoto(Context context, Partner partner) {
            // Recorded before any loading starts, so a download that finishes after a later bind
            // is compared against the newer location.
            boundPhotoLocation = partner != null ? partner.getPhotoLocation() : null;
            if (partner != null) {
                if (partner.getPhotoLocation() != null && !partner.getPhotoLocation().isEmpty()) {
                    // The progress indicator goes on before either branch. The local branch turns
                    // it off once the bitmap is set, and the download branch turns it off in both
                    // callbacks.
                    partnerProfilePhotoMini.setProgressStatus(true);
                    // The stored location is first mapped to a file through FileUtils; the photo
                    // is read locally only when that file exists.
                    File f = FileUtils.resolveFile(context, partner.getPhotoLocation());
                    if (f.exists()) {
                        Uri photoUri = Uri.parse(f.toString());
                        Bitmap b = BitmapLoader.loadBitmap(photoUri);
                        partnerProfilePhotoMini.setProfilePhoto(b);
                        partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        partnerProfilePhotoMini.setProgressStatus(false);
                    } else {
                        // The anonymous listener captures this call's context and partner, so its
                        // checks use the values from this bind, not from later ones.
                        LoginManager.getInstance().getSession().downloadFile(context, partner.getPhotoLocation(), new CloudRepository.ValueListener<File>() {
                            @Override
                            public void onDataChange(File file) {
                                Uri photoUri = Uri.parse(file.toString());

                                // The downloaded path goes through Uri and java.net.URI to get a
                                // File whose existence is checked before it is shown; if the file
                                // is missing, the default drawable is shown instead.
                                File f = new File(URI.create(photoUri.toString()).getPath());
                                // For example, a row bound to location A and then rebound to B has
                                // boundPhotoLocation B, so when A's download arrives it fails this
                                // check and leaves B's photo alone.
                                if (context != null && partner.getPhotoLocation().equals(boundPhotoLocation)) {
                                    if (f.exists())
                                    {
                                        partnerProfilePhotoMini.setProfilePhoto(photoUri);
                                        partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        partnerProfilePhotoMini.setProfilePhoto(context.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
                                    }
                                }
                                partnerProfilePhotoMini.setProgressStatus(false);
                            }

                            @Override
                            public void onCancelled() {
                                partnerProfilePhotoMini.setProgressStatus(false);
                            }
                        });
                    }
                } else {
                    partnerProfilePhotoMini.setProfilePhoto(context.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
                }
            } else {
                partnerProfilePhotoMini.setProfilePhoto(context.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
            }
        }

        /**
         * Only the first partner is shown. A null or empty list leaves the name empty and shows
         * the default photo; for example, an empty list gives the label "<b>caption</b> : " with
         * nothing after the colon.
         */
        private void bindPartners(List<Partner> partners) {
            String name = "";
            if (partners != null && !partners.isEmpty()) {
                name = partners.get(0).getName();
                // This uses the adapter's context field, not a parameter.
                loadPartnerPhoto(context, partners.get(0));

            } else {
                loadPartnerPhoto(context, null);
            }

            this.partnerName.setText(buildLabel(partnerNameDescription, name));
        }

        /**
         * Each type's text comes from its own toString(Context), so the names follow the context's
         * resources. A comma goes before every item that is not the same object as the first
         * element, so types A, B and C give "A, B, C", and an empty list gives an empty value
         * after the label.
         */
        private void bindSexTypes(Context context, Encounter encounter) {
            StringBuilder sexTypesString = new StringBuilder();
            for (SexLookups.SexType sexType : encounter.getEntrySexTypes()) {
                if (sexType != encounter.getEntrySexTypes().get(0)) {
                    sexTypesString.append(", ");
                }
                sexTypesString.append(sexType.toString(context));
            }

            sexTypes.setText(buildLabel(sexTypesDescription, sexTypesString.toString()));
        }

        /**
         * count is the number of filled stars, from 0 to 5. The first loop fills star1 through
         * star count and the second empties the rest, so all five are set on every bind and no
         * star keeps the image of a previous row. For example, 3 fills star1 to star3 and empties
         * star4 and star5.
         */
        private void setRating(int count) {
            View ratingContainer = itemView.findViewById(R.id.rating_container);
            ratingContainer.setVisibility(View.VISIBLE);

            ImageView[] stars = new ImageView[]{itemView.findViewById(R.id.star1),
                    itemView.findViewById(R.id.star2), itemView.findViewById(R.id.star3),
                    itemView.findViewById(R.id.star4), itemView.findViewById(R.id.star5)};
            for (int i = 0; i < count; i++) {
                stars[i].setImageDrawable(filledStar);
            }

            for (int i = count; i < 5; i++) {
                stars[i].setImageDrawable(emptyStar);
            }
        }

        /**
         * Built the same way as the sex types: names come from toString(Context) and are joined
         * with ", ".
         */
        private void bindSexPlaces(Context context, Encounter encounter) {
            StringBuilder sexPlacesString = new StringBuilder();
            for (SexLookups.SexPlace sexPlace : encounter.getEntryPlaces()) {
                if (sexPlace != encounter.getEntryPlaces().get(0)) {
                    sexPlacesString.append(", ");
                }
                sexPlacesString.append(sexPlace.toString(context));
            }

            sexPlaces.setText(buildLabel(sexPlacesDescription, sexPlacesString.toString()));
        }

        /**
         * Positions use getName() instead of a context lookup, and are otherwise joined the same
         * way.
         */
        private void bindSexPositions(Context context, Encounter encounter) {
            StringBuilder sexPositionsString = new StringBuilder();
            for (PositionModel sexPosition : encounter.getEntryPositions()) {
                if (sexPosition != encounter.getEntryPositions().get(0)) {
                    sexPositionsString.append(", ");
                }
                sexPositionsString.append(sexPosition.getName());
            }

            sexPositions.setText(buildLabel(sexPositionsDescription, sexPositionsString.toString()));
        }

        /**
         * Sets every text view of the row on each call, so no text from the encounter this
         * recycled holder showed before stays visible.
         */
        void bind(Context context, Encounter encounter) {
            bindPartners(encounter.getEntryPartners());

            setRating(encounter.getRating());

            initiator.setText(buildLabel(initiatorDescription, encounter.getInitiator().toString(context)));

            bindSexTypes(context, encounter);
            bindSexPlaces(context, encounter);

            bindSexPositions(context, encounter);

            // Numbers are turned into strings before labeling; for example, a duration of 30 gives
            // "<b>caption</b> : 30".
            duration.setText(buildLabel(durationDescription, String.valueOf(encounter.getDuration())));

            // isSafe chooses between the yes and no strings from resources.
            protection.setText(buildLabel(protectionDescription, encounter.isSafe() ? yesString : noString));

            orgasmCount.setText(buildLabel(orgasmCountDescription, String.valueOf(encounter.getTotalOrg())));

            notes.setText(buildLabel(notesDescription, String.valueOf(encounter.getNote())));

            // The date is set as plain text, not through buildLabel, so it has no caption.
            date.setText(encounter.getDateString());
        }
    }
}
