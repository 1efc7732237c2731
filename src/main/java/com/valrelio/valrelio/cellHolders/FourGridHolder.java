/*
 * Shows a module of four product images with a colored header strip that leads to the whole
 * collection. bind reads a module JSON object. It first wires each image to open
 * ProductDetailsActivity for its product and records the collection id and title. It then colors
 * the header, text, icon and spacing, and loads the four product images. An image comes from the
 * shared cachedImages store when its key is present; otherwise Glide loads it and a copy is put
 * back into that store. Tapping the header starts CollectionProducts with the recorded id and
 * title.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourGridHolder extends RecyclerView.ViewHolder {
 @BindView(R.id.rightText)

 TextView rightText;

 @BindView(R.id.rightIcon)
 ImageView rightIcon;

    @BindView(R.id.bottomHeader)
    RelativeLayout bottomHeader;

    @BindView(R.id.gridHolder)
    RelativeLayout gridHolder;

    @BindView(R.id.image1)
    ImageView image1;

    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;

    /**
     * Title passed to CollectionProducts. It holds COLLECTION until the first call to
     * addTapsToCollectionProducts replaces it.
     */
    String collectionTitleServer = "COLLECTION";
    Context mContext;

    public FourGridHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();

        ButterKnife.bind(this,itemView);
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView,UserManager.sharedManager().fontPath);


    }
    /**
     * Reads collectionID and collectionTitleServer as the latest bind left them, so before any
     * bind it sends an empty id and the title COLLECTION.
     */
    @OnClick(R.id.bottomHeader)
    public void viewCollection(){

        Intent objIntent = new Intent(mContext,CollectionProducts.class);
        objIntent.putExtra("id", collectionID);
        objIntent.putExtra("title",collectionTitleServer);
        mContext.startActivity(objIntent);
    }

    /**
     * Empty until a product that carries collection_id is seen. Because it is a field, it keeps
     * its value when the cell is recycled and bound again.
     */
    String collectionID = "";
    /**
     * Pairs product i with image view i and gives that view a click listener that opens the
     * product's details. The views sit in a JSONArray only so they can be indexed. With more than
     * four products, get(4) throws JSONException after the first four are wired. With fewer, the
     * remaining views keep any listener from an earlier bind.
     */
    public void addTapsToCollectionProducts(final JSONArray jsonArray,String collectionTitle) throws JSONException {

        JSONArray imageArray = new JSONArray();
        imageArray.put(image1);imageArray.put(image2);imageArray.put(image3);imageArray.put(image4);
        // The title is stored before the loop, so it is kept even when the loop throws.
        collectionTitleServer = collectionTitle;
        for (int i=0;i<jsonArray.length();i++){
            ImageView imageView = (ImageView) imageArray.get(i);
            // getJSONObject throws JSONException when an entry is not an object, which ends the
            // loop with the earlier views already wired.
            JSONObject product = jsonArray.getJSONObject(i);
            // Overwritten on every pass that has one, so the last collection id given is the one
            // kept. A product without one is still wired.
            collectionID = product.optString("collection_id", collectionID);
            // A final copy of i, because the listener runs later and must read the index its view
            // was wired with.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The product is read from the array at tap time, not at wiring time, so
                        // product_id and title must both be present then. A missing one is only
                        // printed, and no screen opens.
                        JSONObject jsonIn = jsonArray.getJSONObject(finalI);
                        String id = jsonIn.getString("product_id");
                        String title = jsonIn.getString("title");
                        Intent objIntent = new Intent(mContext,ProductDetailsActivity.class);
                        objIntent.putExtra("id", id);
                        objIntent.putExtra("title",title);
                        // The header colors come from the shared user state as it is at tap time.
                        objIntent.putExtra("headerBGColor", UserManager.sharedManager().headerBackgroundColor);
                        objIntent.putExtra("headerTitleColor", UserManager.sharedManager().headerTitleColor);
                        mContext.startActivity(objIntent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }


    }

    /**
     * Throws JSONException to the caller for a missing style key or a product array that is too
     * short. Only the tap-wiring step is guarded.
     */
    public void bind(JSONObject moduleInfo) throws JSONException {


        // The tap wiring is wrapped so that a missing or short collectionProducts array, or a
        // missing title, doesn't stop the styling below. The same keys are read again later
        // without this guard.
        try {
            addTapsToCollectionProducts(moduleInfo.getJSONArray("collectionProducts"),moduleInfo.getString("fourGridDDTitle"));
        } catch (JSONException e) {}

        // Every key must be present, because getString throws JSONException when one is missing.
        // Empty values fall back to white below, except the title, which stays empty.
        String fourGridSDDIcon = moduleInfo.getString("fourGridDDIcon");
        String fourGridDDIconColor = moduleInfo.getString("fourGridDDIconColor");
        String fourGridDDTitle = moduleInfo.getString("fourGridDDTitle");
        String fourGridDDActionTitleColor = moduleInfo.getString("fourGridDDActionTitleColor");
        String fourGridDDBackgroundColor = moduleInfo.getString("fourGridDDBackgroundColor");
        String fourGridDDSpacingColor = moduleInfo.getString("fourGridDDSpacingColor");


        // Only the empty case is replaced. Any other value that Color.parseColor can't read makes
        // the calls below throw IllegalArgumentException.
        if (fourGridDDSpacingColor.equalsIgnoreCase("") || fourGridDDSpacingColor == null) {
            fourGridDDSpacingColor = "#FFFFFF";
        }
        if (fourGridDDBackgroundColor.equalsIgnoreCase("") || fourGridDDBackgroundColor == null) {
            fourGridDDBackgroundColor = "#FFFFFF";
        }
        if (fourGridDDActionTitleColor.equalsIgnoreCase("") || fourGridDDActionTitleColor == null) {
            fourGridDDActionTitleColor = "#FFFFFF";
        }
        if (fourGridDDTitle.equalsIgnoreCase("") || fourGridDDTitle == null) {
            fourGridDDTitle = "";
        }
        if (fourGridDDIconColor.equalsIgnoreCase("") || fourGridDDIconColor == null) {
            fourGridDDIconColor = "#FFFFFF";
        }
        if (fourGridSDDIcon.equalsIgnoreCase("") || fourGridSDDIcon == null) {
            fourGridSDDIcon = "#FFFFFF";
        }

        rightText.setText(fourGridDDTitle);
        rightText.setTextColor(Color.parseColor(fourGridDDActionTitleColor));
        // The icon is tinted with a color filter, so the icon color replaces the downloaded
        // image's own colors.
        rightIcon.setColorFilter(Color.parseColor(fourGridDDIconColor));
        gridHolder.setBackgroundColor(Color.parseColor(fourGridDDSpacingColor));
        bottomHeader.setBackgroundColor(Color.parseColor(fourGridDDBackgroundColor));
        // The array must hold at least four objects. getJSONObject(3) throws JSONException for a
        // shorter one, and bind stops here with the header already styled.
        JSONArray collectionProducts = moduleInfo.getJSONArray("collectionProducts");
        JSONObject object1 = collectionProducts.getJSONObject(0);
        JSONObject object2 = collectionProducts.getJSONObject(1);
        JSONObject object3 = collectionProducts.getJSONObject(2);
        JSONObject object4 = collectionProducts.getJSONObject(3);



        // The icon URL is the shared IMAGES base, then the icon name, then .png, e.g. the name
        // cart gives IMAGES followed by cart.png.
        String iconUrl = NetworkManager.sharedManager().IMAGES + fourGridSDDIcon + ".png";

        // A thumbnail at 0.2 of the full size shows first while the full icon loads.
        Glide.with(mContext).load(iconUrl).asBitmap().thumbnail(0.2f).fitCenter().into(new BitmapImageViewTarget(rightIcon) {
            @Override
            protected void setResource(Bitmap resource) {

                rightIcon.setImageBitmap(resource);

            }
        });


        // Each of the four products needs main_image_extracted, or bind throws before any image is
        // cleared or loaded.
        String imageURL1 = object1.getString("main_image_extracted");
        String imageURL2 = object2.getString("main_image_extracted");
        String imageURL3 = object3.getString("main_image_extracted");
        String imageURL4 = object4.getString("main_image_extracted");


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageURL1 = imageURL1.replace("https", "http");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageURL2 = imageURL2.replace("https", "http");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageURL3 = imageURL3.replace("https", "http");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            imageURL4 = imageURL4.replace("https", "http");
        }




        // The key is the rewritten URL with 4_ in front, e.g. URL u is stored under 4_u, so the
        // same URL maps to the same entry on every bind.
        final String cacheKey1 = "4_"+imageURL1;
        final String cacheKey2 = "4_"+imageURL2;
        final String cacheKey3 = "4_"+imageURL3;
        final String cacheKey4 = "4_"+imageURL4;


        // Clears pictures and pending loads left over from a recycled cell so they don't show
        // while the new ones load.
        Glide.clear(image1);
        Glide.clear(image2);
        Glide.clear(image3);
        Glide.clear(image4);
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
        image3.setImageBitmap(null);
        image4.setImageBitmap(null);


        // In Fit mode all four views scale the whole picture inside their bounds and resize to its
        // aspect ratio. Otherwise their scale type is left as it was, and Glide center-crops
        // below.
        if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit"))
        {
            image4.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image4.setAdjustViewBounds(true);

            image3.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image3.setAdjustViewBounds(true);

            image2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image2.setAdjustViewBounds(true);

            image1.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image1.setAdjustViewBounds(true);

        }


        // On a cache hit the stored bitmap is shown at once and Glide isn't called, so no
        // placeholder appears for this image.
        if (UserManager.sharedManager().cachedImages.has(cacheKey1)) {

            // The value is cast back to Bitmap, so every entry under a 4_ key must be a Bitmap.
            Bitmap bitmap = (Bitmap) UserManager.sharedManager().cachedImages.get(cacheKey1);
            if (bitmap != null) {
                image1.setImageBitmap(bitmap);
            }

        } else {

            // On a cache miss Glide skips its memory cache, keeps the downloaded source on disk
            // and shows the biglogo drawable until the bitmap arrives. The fit-or-crop choice
            // matches the scale type set above.
            if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit"))
            {
                Glide.with(mContext).load(imageURL1).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).fitCenter().into(new BitmapImageViewTarget(image1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image1.setImageBitmap(resource);
                        try {
                            // A copy is stored after display, so the next bind with this URL is
                            // served from the cache. Glide reuses its own bitmap once the request
                            // is cleared.
                            UserManager.sharedManager().cachedImages.put(cacheKey1,resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            // If put throws, the image stays on screen but nothing is cached, so
                            // the next bind downloads it again.
                            e.printStackTrace();
                        }

                    }
                });

            }
            else
            {
                Glide.with(mContext).load(imageURL1).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).centerCrop().into(new BitmapImageViewTarget(image1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image1.setImageBitmap(resource);
                        try {
                            // Stores the center-cropped result. The key doesn't include the mode,
                            // so the form that gets cached depends on the mode at the first load
                            // of that URL.
                            UserManager.sharedManager().cachedImages.put(cacheKey1, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


        }


        // Image 2 repeats image 1's steps with its own key and view; the four blocks differ only
        // in their index.
        if (UserManager.sharedManager().cachedImages.has(cacheKey2)) {

            Bitmap bitmap = (Bitmap) UserManager.sharedManager().cachedImages.get(cacheKey2);
            if (bitmap != null) {
                image2.setImageBitmap(bitmap);
            }

        } else {


            if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit"))
            {
                Glide.with(mContext).load(imageURL2).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).fitCenter().into(new BitmapImageViewTarget(image2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image2.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey2, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            else
            {

                Glide.with(mContext).load(imageURL2).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).centerCrop().into(new BitmapImageViewTarget(image2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image2.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey2, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }




        }

        // Third image. A failure while copying or caching it only prints the stack trace and
        // leaves the shown picture in place.
        if (UserManager.sharedManager().cachedImages.has(cacheKey3)) {

            Bitmap bitmap = (Bitmap) UserManager.sharedManager().cachedImages.get(cacheKey3);
            if (bitmap != null) {
                image3.setImageBitmap(bitmap);
            }

        } else {

            if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit"))
            {
                Glide.with(mContext).load(imageURL3).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).fitCenter().into(new BitmapImageViewTarget(image3) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image3.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey3, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            else
            {

                Glide.with(mContext).load(imageURL3).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).centerCrop().into(new BitmapImageViewTarget(image3) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image3.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey3, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }


        }

        // Last image. Like the others, its load may finish after bind returns, and the put into
        // cachedImages happens in that later callback.
        if (UserManager.sharedManager().cachedImages.has(cacheKey4)) {

            Bitmap bitmap = (Bitmap) UserManager.sharedManager().cachedImages.get(cacheKey4);
            if (bitmap != null) {
                image4.setImageBitmap(bitmap);
            }

        } else {

            if(NetworkManager.sharedManager().ASPECTRATIO.equalsIgnoreCase("Fit"))
            {
                Glide.with(mContext).load(imageURL4).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).fitCenter().into(new BitmapImageViewTarget(image4) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image4.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey4, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            else
            {
                Glide.with(mContext).load(imageURL4).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.biglogo).centerCrop().into(new BitmapImageViewTarget(image4) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        image4.setImageBitmap(resource);
                        try {
                            UserManager.sharedManager().cachedImages.put(cacheKey4, resource.copy(resource.getConfig(), false));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        }


    }


}
