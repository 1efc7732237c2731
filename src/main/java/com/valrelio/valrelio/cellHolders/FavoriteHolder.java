/*
 * Shows one saved favorite product as a list row and lets the user remove it. The constructor
 * binds the views and applies the shared font, and bind fills the price, title and image from a
 * product JSON object. The options tap opens a dialog whose Remove action deletes the entry at
 * this row's adapter position from the shared favorites array. It then updates the favorites list
 * adapter, saves the array and shows or hides the empty-list view.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.productTitle)
    TextView productTitle;

    @BindView(R.id.productPrice)
    TextView productPrice;

    @BindView(R.id.circleImageView)
    CircleImageView productImage;

    Context mContext;

    public FavoriteHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this,itemView);
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView,UserManager.sharedManager().fontPath);

    }


    public void bind(JSONObject orderDesign, JSONObject product) throws JSONException {
        // The price is the shared money-format prefix followed by the raw price string, e.g.
        // prefix $ and price 12.50 give $12.50. A missing price, title or image key throws
        // JSONException to the caller.
        productPrice.setText(NetworkManager.sharedManager().moneyFormat+product.getString("price"));
        productTitle.setText(product.getString("title"));
        String imageurl =product.getString("main_image_extracted");
        // Blanks the image first so a recycled row doesn't show the previous product until the new
        // bitmap arrives.
        productImage.setImageBitmap(null);

        // Glide skips its memory cache, keeps the downloaded source on disk and center-crops the
        // result into the round view.
        Glide.with(mContext).load(imageurl).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(new BitmapImageViewTarget(productImage) {
            @Override
            protected void setResource(Bitmap resource) {

                productImage.setImageBitmap(resource);

            }
        });
    }

    @OnClick(R.id.favoritesOption)
    public void favoritesOptions(){
        new SweetAlertDialog(mContext,SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Favorite options")
                .setContentText("Choose from below")
                .setConfirmText("Remove")
                .showCancelButton(true)
                .setCancelText("Cancel")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                            // The entry is removed from the shared array before the adapter is
                            // told, and both calls use this holder's adapter position, so row
                            // index and array index must match one to one.
                            UserManager.sharedManager().favorites.remove(getAdapterPosition());
                        // The cast needs the holder's context to be a ParentActivty.
                        ParentActivty activity = (ParentActivty) mContext;
                        activity.mAccountFragment.mFavoritesFragment.orderFavoriteAdapter.notifyItemRemoved(getAdapterPosition());
                        Utils.saveToFileSystem(mContext,UserManager.sharedManager().favorites.toString(),"favorites");
                        if (UserManager.sharedManager().favorites.length() == 0) {
                            activity.mAccountFragment.mFavoritesFragment.noItemsView.setVisibility(View.VISIBLE);
                        } else {
                            activity.mAccountFragment.mFavoritesFragment.noItemsView.setVisibility(View.GONE);
                        }

                    }
                })
                .show();
    }

}
