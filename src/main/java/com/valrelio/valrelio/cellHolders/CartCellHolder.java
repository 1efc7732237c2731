/*
 * Shows one cart entry in a RecyclerView row and lets the user change its quantity or delete it.
 * bind reads the entry at a position in the shared UserManager cartItems array. It fills the
 * title, option, price and quantity, colours the row from a config object, and shows the product
 * image from the shared cachedImages store or loads it with Glide. The plus and minus buttons edit
 * the entry's quantity string in place; updateCartItemsFromCheckout then syncs with the checkout
 * through PurchaseManager when a purchase token exists and rolls the change back if that fails.
 * Deleting goes through a confirmation dialog and drops the entry locally, or only after the
 * checkout line item is removed on the server when a token exists. Changes are redisplayed through
 * the cart fragment's adapter and the array is saved to the "cart" file.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartCellHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.productImage)
    ImageView productImage;
    @BindView(R.id.productTitle)
    TextView productTitle;
    @BindView(R.id.productOption)
    TextView productOption;
    @BindView(R.id.productPrice)
    TextView productPrice;
    @BindView(R.id.minusImage)
    ImageView minusImage;
    @BindView(R.id.plusImage)
    ImageView plusImage;
    @BindView(R.id.quantityText)
    TextView quantityLabel;
    @BindView(R.id.swipe_layout)
    public SwipeRevealLayout swipeRevealLayout;
    @BindView(R.id.cartCell)
    RelativeLayout cartCell;

    /**
     * bind sets this to the very JSONObject held inside cartItems, so quantity edits made through
     * it change the shared entry directly. It is null until the first bind.
     */
    JSONObject mCurrentData = null;
    /**
     * -1 until bind. Used as the index into cartItems for quantity writes and for local removal.
     */
    int mCurrentPosition = -1;
    Context mContext;
    ParentActivty parentActivty = null;

    public CartCellHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Fills the @BindView fields and attaches the @OnClick handlers. It has to run before any
        // view field is used.
        ButterKnife.bind(this, itemView);
        // The row must be inflated with a ParentActivty context, or this cast throws
        // ClassCastException. The removal and sync code reach the cart fragment and its adapter
        // through this reference.
        parentActivty = (ParentActivty) mContext;
        // Applies the font file named in UserManager to the text views under this row.
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    @OnClick(R.id.topCart)
    public void viewCartProduct() {
        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
        try {
            intent.putExtra("id", mCurrentData.getString("id"));
            intent.putExtra("title", mCurrentData.getString("title"));
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * position must be a valid index into cartItems, or getJSONObject throws JSONException to the
     * caller. The entry must carry title, option, price, quantity and src strings. config supplies
     * only the colour strings under the cart_* keys.
     */
    public void bind(JSONObject config, int position) throws JSONException {
        mCurrentPosition = position;
        JSONArray cart = UserManager.sharedManager().cartItems;
        JSONObject currentItem = cart.getJSONObject(position);
        mCurrentData = currentItem;
        productTitle.setText(currentItem.getString("title"));
        // An option equal to "Default Title", compared ignoring case, hides the option line.
        // VISIBLE is set again in the other branch because a recycled row may still be hidden from
        // an earlier item.
        if (currentItem.getString("option").equalsIgnoreCase("Default Title")) {
            productOption.setVisibility(View.GONE);
        } else {
            productOption.setVisibility(View.VISIBLE);
            productOption.setText(currentItem.getString("option"));
        }

        // The currency prefix string is concatenated before the stored price text. For example, a
        // moneyFormat of "$" and a price of "12.50" display as "$12.50".
        productPrice.setText(NetworkManager.sharedManager().moneyFormat + currentItem.getString("price"));
        quantityLabel.setText(currentItem.getString("quantity"));


        String cellBackground = config.getString("cart_cellBackground");
        String cellProductTitle = config.getString("cart_productTitle");
        String optionColor = config.getString("cart_optionColor");
        String cellPriceColor = config.getString("cart_priceColor");
        String quantityColor = config.getString("cart_quantityColor");
        String quantityTextColor = config.getString("cart_quantityTextColor");

        // An empty colour string falls back to white. The background colour has no fallback, so
        // Color.parseColor below throws IllegalArgumentException for an empty or malformed
        // background value.
        if (cellProductTitle.equalsIgnoreCase("") || cellProductTitle == null) {
            cellProductTitle = "#FFFFFF";
        }
        if (optionColor.equalsIgnoreCase("") || optionColor == null) {
            optionColor = "#FFFFFF";
        }
        if (cellPriceColor.equalsIgnoreCase("") || cellPriceColor == null) {
            cellPriceColor = "#FFFFFF";
        }
        if (quantityColor.equalsIgnoreCase("") || quantityColor == null) {
            quantityColor = "#FFFFFF";
        }
        if (quantityTextColor.equalsIgnoreCase("") || quantityTextColor == null) {
            quantityTextColor = "#FFFFFF";
        }


        // Tints the rounded-corner drawable with SRC_ATOP, which keeps the shape's alpha but
        // replaces its colour with the configured background.
        int newColor = Color.parseColor(cellBackground);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.corner_rounded_btn);
        drawable.setColorFilter(new PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_ATOP));
        cartCell.setBackground(drawable);
        productTitle.setTextColor(Color.parseColor(cellProductTitle));
        productOption.setTextColor(Color.parseColor(optionColor));
        productPrice.setTextColor(Color.parseColor(cellPriceColor));
        quantityLabel.setTextColor(Color.parseColor(quantityTextColor));
        // Both quantity buttons share one tint colour, set separately from the quantity text
        // colour.
        minusImage.setColorFilter(Color.parseColor(quantityColor));
        plusImage.setColorFilter(Color.parseColor(quantityColor));
        String src = currentItem.getString("src");
        // The holder is recycled, so the previous product's picture and pending load are cleared
        // before the new one loads.
        Glide.clear(productImage);
        productImage.setImageBitmap(null);

        // cachedImages is a JSONObject keyed by image URL. Only the centre-crop path below fills
        // it, with bordered bitmaps. A hit skips Glide completely; a null stored value leaves the
        // view empty.
        if (UserManager.sharedManager().cachedImages.has(src)) {
            Bitmap image = (Bitmap) UserManager.sharedManager().cachedImages.get(src);
            if (image != null) {
                productImage.setImageBitmap(image);
            }
        } else {
            // Below Lollipop, String.replace rewrites every "https" in the URL to "http", not only
            // the scheme.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                src = src.replace("https", "http");
            }

            // ASPECTRATIO "Fit", ignoring case, shows the whole picture scaled inside the view
            // with no border and no caching in cachedImages. Any other value centre-crops the
            // image, adds a white border off the main thread and caches the result.
            if (NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit")) {
                productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                productImage.setAdjustViewBounds(true);
                // Skipping Glide's memory cache and keeping only source data on disk means every
                // bind decodes the image again. Only cachedImages avoids that work.
                Glide.with(mContext)
                        .load(src)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.biglogo)
                        .fitCenter()
                        .into(new BitmapImageViewTarget(productImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Sets the bitmap directly, bypassing the default setResource of
                                // BitmapImageViewTarget.
                                productImage.setImageBitmap(resource);
                            }
                        });
            } else {
                // Final copy of src, taken after any scheme rewrite, so the callback can use it as
                // the cachedImages key.
                final String finalSrc = src;
                Glide.with(mContext)
                        .load(src)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.biglogo)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(productImage) {

                            @Override
                            protected void setResource(final Bitmap resource) {
                                // The border is drawn on AsyncTask's background executor. The
                                // result is posted back with runOnUiThread because views may only
                                // be changed on the UI thread.
                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // White is passed as the border colour. When addBorder
                                        // returns null, the branch below shows and caches the
                                        // plain decoded bitmap instead.
                                        final Bitmap imageWithBorder = Utils.addBorder(resource, mContext, "#FFFFFF");
                                        ((ParentActivty) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A row rebound to another item meanwhile keeps
                                                // that item's picture.
                                                if (mCurrentData != currentItem) return;
                                                if (imageWithBorder != null) {
                                                    productImage.setImageBitmap(imageWithBorder);
                                                    try {
                                                        UserManager.sharedManager().cachedImages.put(finalSrc, imageWithBorder);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    productImage.setImageBitmap(resource);
                                                    try {
                                                        UserManager.sharedManager().cachedImages.put(finalSrc, resource);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
            }
        }
    }

    @OnClick(R.id.addQuantityBtn)
    public void addItemQuantity() {
        try {
            int currentQuantity = Integer.parseInt(mCurrentData.getString("quantity"));
            currentQuantity++;
            mCurrentData.put("quantity", String.valueOf(currentQuantity));
            UserManager.sharedManager().cartItems.put(mCurrentPosition, mCurrentData);
            updateCartItemsFromCheckout(currentQuantity, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
      * Deletes an item by a given index, through reflection on the array's backing list.
      */
    public void JSONArray_remove(int index, JSONArray from) throws Exception {
        // Negative indexes, and indexes at or past the list size, leave the array unchanged.
        if (index < 0) return;
        // Reads the private "values" list behind org.json's JSONArray. getDeclaredField throws
        // NoSuchFieldException if the class has no such field, and callers catch that as a plain
        // Exception.
        Field valuesField = JSONArray.class.getDeclaredField("values");
        valuesField.setAccessible(true);
        List values = (List) valuesField.get(from);
        if (index >= values.size()) return;
        // List.remove(int) shifts every later entry down by one, so positions after index now
        // point at the following items.
        values.remove(index);
    }

    /**
     * Nothing changes until the user confirms. With no purchase token, the entry is dropped
     * locally at once. With a token, the matching checkout line item is removed on the server
     * first, and the local entry is dropped only when the reply status is "Success".
     */
    private void removeTheCurrentItem() {
        SweetAlertDialog alert = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Confirm deletion")
                .setCancelText("No");

        alert.setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(final SweetAlertDialog sweetAlertDialog) {

                // Confirming closes the swipe menu instantly, before the list changes; the cancel
                // handler below closes it with animation instead.
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(false);
                }

                if (PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase("")) {
                    // Remove it from the locally saved cart data.
                    try {
                        JSONArray_remove(mCurrentPosition, UserManager.sharedManager().cartItems);
                        // When the last entry goes, the adapter is cleared and fully refreshed;
                        // otherwise only the removed row is animated out. A full
                        // notifyDataSetChanged still follows in both cases after the array is
                        // saved.
                        if (UserManager.sharedManager().cartItems.length() == 0) {
                            parentActivty.mCartFragment.cartAdapter.clear();
                            parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                        } else {
                            parentActivty.mCartFragment.cartAdapter.notifyItemRemoved(mCurrentPosition);
                        }


                        Utils.showSweetAlertError("Success", "Removed item from cart", mContext);
                        Utils.saveToFileSystem(mContext, UserManager.sharedManager().cartItems.toString(), "cart");
                        if (parentActivty != null) {
                            parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                        }

                        // Emptying the cart also resets the purchase state and makes the fragment
                        // recompute its totals.
                        if (UserManager.sharedManager().cartItems.length() == 0) {
                            PurchaseManager.sharedManager().clearAndResetCart(mContext);
                            parentActivty.mCartFragment.checkCartTotals();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sweetAlertDialog.dismissWithAnimation();
                } else {
                    // Items were previously checked out. Remove it from the current checkout
                    sweetAlertDialog.dismissWithAnimation();
                    // The fragment's loader covers the list during the server work. The failure
                    // paths and the reply below hide it again and restore the "Loading..." text.
                    parentActivty.mCartFragment.loadingText.setText("Removing...");
                    parentActivty.mCartFragment.initialLoader.setVisibility(View.VISIBLE);
                    List<ID> lineItemIds = new ArrayList<>();
                    try {
                        // The entry's variantID is what links it to a line item in the current
                        // checkout.
                        String targetVariantID = UserManager.sharedManager().cartItems.getJSONObject(getAdapterPosition()).getString("variantID");
                        // A missing checkout, or one with no line items, is treated as out of step
                        // with the local cart. Purchase state is reset, cartItems is replaced by
                        // an empty array, the adapter is cleared, and the method returns without
                        // calling the server.
                        if (PurchaseManager.sharedManager().currentCheckout == null) {
                            PurchaseManager.sharedManager().clearAndResetCart(mContext);
                            UserManager.sharedManager().cartItems = new JSONArray();
                            parentActivty.mCartFragment.cartAdapter.clear();
                            parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                            Utils.showSweetAlertError("Oops!", "There was an error with the checkout. Refreshing...", mContext);
                            parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                            parentActivty.mCartFragment.loadingText.setText("Loading...");
                            return;
                        }
                        if (PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().size() == 0) {

                            Utils.showSweetAlertError("Oops!", "There was an error with the checkout. Refreshing...", mContext);
                            PurchaseManager.sharedManager().clearAndResetCart(mContext);
                            UserManager.sharedManager().cartItems = new JSONArray();
                            parentActivty.mCartFragment.cartAdapter.clear();
                            parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                            parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                            parentActivty.mCartFragment.loadingText.setText("Loading...");
                            return;
                        }

                        // Collects only the first line item whose variant id matches variantID,
                        // ignoring case. If none matches, removeItemFromCheckout is called with an
                        // empty list.
                        for (int i = 0; i < PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().size(); i++) {
                            Storefront.CheckoutLineItemEdge currItem = PurchaseManager.sharedManager().currentCheckout.getLineItems().getEdges().get(i);
                            if (currItem.getNode().getVariant().getId().toString().equalsIgnoreCase(targetVariantID)) {
                                lineItemIds.add(currItem.getNode().getId());
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showSweetAlertError("Oops", e.getMessage(), mContext);
                        parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                        parentActivty.mCartFragment.loadingText.setText("Loading...");
                        return;
                    }

                    // The holder may be rebound to another row before the reply comes.
                    final int removedPosition = mCurrentPosition;
                    try {
                        PurchaseManager.sharedManager().removeItemFromCheckout(lineItemIds, new PurchaseManager.CartCheckoutCallBack() {
                            @Override
                            public void onResponse(final String status, final String errorMessage) {
                                (parentActivty).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                                        parentActivty.mCartFragment.loadingText.setText("Loading...");
                                        if (status.equalsIgnoreCase("Success")) {
                                            // Remove it from the locally saved cart data.
                                            try {
                                                // Same local removal as the no-token branch, but
                                                // keyed by the position captured before the request.
                                                JSONArray_remove(removedPosition, UserManager.sharedManager().cartItems);
                                                if (UserManager.sharedManager().cartItems.length() == 0) {
                                                    parentActivty.mCartFragment.cartAdapter.clear();
                                                    parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                                                } else {
                                                    parentActivty.mCartFragment.cartAdapter.notifyItemRemoved(removedPosition);
                                                }


                                                Utils.showSweetAlertError("Success", "Removed item from cart", mContext);
                                                Utils.saveToFileSystem(mContext, UserManager.sharedManager().cartItems.toString(), "cart");
                                                if (parentActivty != null) {
                                                    parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
                                                }

                                                if (UserManager.sharedManager().cartItems.length() == 0) {
                                                    PurchaseManager.sharedManager().clearAndResetCart(mContext);
                                                    parentActivty.mCartFragment.checkCartTotals();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // On failure the status string is shown and cartItems
                                            // stays as it was.
                                            Utils.showSweetAlertError("Oops", status, mContext);
                                        }
                                    }
                                });
                            }
                        }, mContext);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                        parentActivty.mCartFragment.loadingText.setText("Loading...");
                        Utils.showSweetAlertError("Oops", "Error removing", mContext);
                    }
                }

            }
        });
        alert.setCancelButton("No", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                }

                sDialog.dismissWithAnimation();
            }
        })
                .setContentText("Are you sure you want to delete this item?")
                .show();
    }

    @OnClick(R.id.minusQuantityBtn)
    public void removeItemQuantity() {
        // A tap arriving before the first bind has no entry to edit and is ignored.
        if (mCurrentData == null) {
            return;
        }
        try {
            int currentQuantity = Integer.parseInt(mCurrentData.getString("quantity"));
            currentQuantity--;
            // Going from "1" to 0 opens the delete confirmation instead of storing "0". Cancelling
            // it keeps the quantity at 1, because nothing was written. Otherwise, for example, "3"
            // becomes "2" and is synced with remove set to true.
            if (currentQuantity == 0) {
                removeTheCurrentItem();
            } else {
                mCurrentData.put("quantity", String.valueOf(currentQuantity));
                UserManager.sharedManager().cartItems.put(mCurrentPosition, mCurrentData);
                updateCartItemsFromCheckout(currentQuantity, true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local entry has already been changed when this runs. remove records the direction of
     * that change so a failed sync can undo it. With remove true and currentQuantity 2, the
     * rollback writes "3"; with remove false and 4, it writes "3".
     */
    public void updateCartItemsFromCheckout(final int currentQuantity, final Boolean remove) throws JSONException {
        if (!(PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase(""))) {
            // The holder may be rebound to another row before the reply comes.
            final JSONObject changedItem = mCurrentData;
            final int changedPosition = mCurrentPosition;
            // The loader stays up until the server replies; the callback hides it on either
            // outcome.
            parentActivty.mCartFragment.loadingText.setText("Updating...");
            parentActivty.mCartFragment.initialLoader.setVisibility(View.VISIBLE);

            PurchaseManager.sharedManager().updateLineItems(new PurchaseManager.CartCheckoutCallBack() {
                @Override
                public void onResponse(final String status, final String errorMessage) {
                    (parentActivty).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parentActivty.mCartFragment.initialLoader.setVisibility(View.GONE);
                            // Both branches end in updateCart, so the adapter is refreshed and the
                            // cart file rewritten whether the server accepted the change or it was
                            // rolled back. A failure also shows the server's error message.
                            if (status.equalsIgnoreCase("Success")) {
                                updateCart();
                            } else {
                                int quantity = currentQuantity;
                                JSONObject cartData = changedItem;
                                if (remove) {
                                    quantity++;
                                } else {
                                    quantity--;
                                }
                                try {
                                    cartData.put("quantity", String.valueOf(quantity));
                                    // Writes the rolled-back object at the position captured
                                    // before the request.
                                    UserManager.sharedManager().cartItems.put(changedPosition, cartData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                updateCart();

                                Utils.showSweetAlertError("Oops!", errorMessage, mContext);
                            }
                        }
                    });
                }
            }, mContext);
        } else {
            // With no purchase token there is no checkout to sync, so the local edit is just saved
            // and redisplayed.
            updateCart();
        }
    }

    public void updateCart() {

        // Casts mContext again rather than using the field. This local shadows the field
        // parentActivty.
        ParentActivty parentActivty = ((ParentActivty) mContext);

        // A full refresh makes every visible row call bind again, so each row re-reads its
        // quantity from cartItems.
        parentActivty.mCartFragment.cartAdapter.notifyDataSetChanged();
        // The whole cart array is serialised as JSON text and overwrites the "cart" file on each
        // call.
        Utils.saveToFileSystem(mContext, UserManager.sharedManager().cartItems.toString(), "cart");

        // An empty cart resets the purchase state and recomputes the fragment's totals.
        if (UserManager.sharedManager().cartItems.length() == 0) {
            PurchaseManager.sharedManager().clearAndResetCart(mContext);
            parentActivty.mCartFragment.checkCartTotals();
        }
    }

    @OnClick(R.id.remove_item)
    public void removeItem() {
        // The remove_item view uses the same confirmation flow as reducing the quantity to zero.
        removeTheCurrentItem();
    }
}
