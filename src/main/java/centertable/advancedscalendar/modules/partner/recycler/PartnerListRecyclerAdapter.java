/*
 * Shows a list of partners in a RecyclerView, one row per partner with its name and a small
 * profile photo. onCreateViewHolder inflates a row and records the parent's context, which every
 * later bind passes to the holder. RecyclerView creates a holder before binding it, so that
 * context is set in time. A row click reports its adapter position to the item click listener.
 * Each bind sets the name and then resolves the photo, either from a local file or by a download
 * through the login session.
 */
package centertable.advancedscalendar.modules.partner.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import centertable.advancedscalendar.R;
import centertable.advancedscalendar.common.android_component.view.custom.CustomEditableImageView;
import centertable.advancedscalendar.common.android_component.view.listener.ItemClickListener;
import centertable.advancedscalendar.data.entities.Partner;
import centertable.advancedscalendar.data.cloud.CloudRepository;
import centertable.advancedscalendar.modules.login.LoginManager;
import centertable.advancedscalendar.storage.FileUtils;
import centertable.advancedscalendar.ui.BitmapLoader;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class PartnerListRecyclerAdapter extends RecyclerView.Adapter {
    private ItemClickListener itemClickListener;
    /**
     * Held as given, not copied; a null list gives zero rows.
     */
    private ArrayList<Partner> partners;
    /**
     * Null until the first holder is created; bindPartner relies on it being set.
     */
    private Context context;

    public PartnerListRecyclerAdapter(ItemClickListener itemClickListener, ArrayList<Partner> partnerList) {
        this.partners = partnerList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return partners == null ? 0 : partners.size();
    }

    public PartnerListRecyclerHolder createPartnerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_partner, parent, false);
        this.context = parent.getContext();
        return new PartnerListRecyclerHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPartner((PartnerListRecyclerHolder) holder, position);
    }

    public void bindPartner(PartnerListRecyclerHolder holder, int position) {
        // position comes from RecyclerView and must be a valid index into partners.
        holder.bind(context, partners.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPartnerHolder(parent, viewType);
    }

    /**
     * An inner class rather than a static one, so its click handler can read the adapter's
     * itemClickListener.
     */
    class PartnerListRecyclerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.full_name)
        TextView fullName;
        @BindView(R.id.profile_photo_mini)
        CustomEditableImageView partnerProfilePhotoMini;

        /**
         * Photo location of the partner this holder was last bound to.
         */
        private String boundPhotoLocation;

        /**
         * The context argument is not kept. A click passes getAdapterPosition() to
         * itemClickListener, and with no listener it is only logged.
         */
        PartnerListRecyclerHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row's
                        // data is being updated; that value is passed on unchanged.
                        itemClickListener.onItemClick(getAdapterPosition());
                    } else {
                        Log.d("PartnerListRecycler", "commonRecyclerViewListener is null");
                    }
                }
            });
        }

        /**
         * A null or empty photo location gets the default partner drawable. A local file is
         * decoded at once; otherwise the photo is downloaded through the current session, and the
         * progress indicator stays on until the download calls back. A download that finishes
         * after the holder was bound to another partner's photo is not shown.
         */
        private void loadPhoto(Context context, Partner partner) {
            // Recorded before any check, so even a null location replaces the previous one, and a
            // download still pending for an earlier partner no longer matches.
            boundPhotoLocation = partner.getPhotoLocation();
            if (partner.getPhotoLocation() == null || partner.getPhotoLocation().isEmpty()) {
                partnerProfilePhotoMini.setProfilePhoto(context.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
                return;
            }
            // Turned on before the file check. Each branch below turns it off again; the download
            // branch does so only from its callbacks.
            partnerProfilePhotoMini.setProgressStatus(true);
            // The stored location is turned into a local File. When that file exists, the photo is
            // read from disk and no download starts.
            File file = FileUtils.resolveFile(context, partner.getPhotoLocation());
            if (file.exists()) {
                Bitmap bitmap = BitmapLoader.loadBitmap(Uri.parse(file.toString()));
                partnerProfilePhotoMini.setProfilePhoto(bitmap);
                partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
                partnerProfilePhotoMini.setProgressStatus(false);
            } else {
                LoginManager.getInstance().getSession()
                        .downloadFile(context, partner.getPhotoLocation(), new CloudRepository.ValueListener<File>() {
                    @Override
                    public void onDataChange(File file) {
                        Uri uri = Uri.parse(file.toString());
                        File photoFile = new File(URI.create(uri.toString()).getPath());
                        // If boundPhotoLocation is null, equals returns false, so nothing is drawn
                        // for that row.
                        if (context != null && partner.getPhotoLocation().equals(boundPhotoLocation)) {
                            if (photoFile.exists()) {
                                partnerProfilePhotoMini.setProfilePhoto(uri);
                                partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                partnerProfilePhotoMini.setProfilePhoto(context.getResources().getDrawable(R.drawable.ic_partner_profile_photo_150));
                            }
                        }
                        // Runs whether or not the photo was drawn.
                        partnerProfilePhotoMini.setProgressStatus(false);
                    }

                    @Override
                    public void onCancelled() {
                        partnerProfilePhotoMini.setProgressStatus(false);
                    }
                });
            }
        }

        void bind(Context context, Partner partner) {
            // getDimension returns pixels as a float, and the cast drops the fraction, so 48.75 px
            // becomes 48.
            partnerProfilePhotoMini.setMaxSize(
                    (int) context.getResources().getDimension(R.dimen.small_image_max_height),
                    0
            );
            // Set on every bind because a recycled holder keeps whatever state its view had
            // before.
            partnerProfilePhotoMini.setEditable(false);
            partnerProfilePhotoMini.setScaleType(ImageView.ScaleType.CENTER_CROP);
            fullName.setText(partner.getName());
            loadPhoto(context, partner);
        }
    }
}
