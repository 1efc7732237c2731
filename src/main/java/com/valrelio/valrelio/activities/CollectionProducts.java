/*
 * Shows the products of one collection in a grid or single-column list, under a header styled from
 * a navigation override or from fallback colors. onCreate reads the collection id and title from
 * the launching intent, requests the products and posts view statistics. The network callback
 * switches to the UI thread, styles the header, builds the adapter from the returned theme and
 * wires item taps to the product details screen. The settings button opens a sort dialog whose
 * choice reloads the same collection through setFilter. mCurrentData holds the last loaded array,
 * and item taps index into it by position, so it must stay in step with the adapter.
 */
package com.valrelio.valrelio.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.CollectionProductsAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionProducts extends AppCompatActivity {


    @BindView(R.id.valrelioHeader)
    RelativeLayout mValrelioHeader;
    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.collectionProductsList)
    RecyclerView mCollectionProductsList;
    /**
     * Replaced on every load; setFilter first installs an empty one so the old rows disappear
     * while the sorted request runs.
     */
    CollectionProductsAdapter mCollectionProductsAdapter;
    /**
     * Hidden as soon as either request responds, whatever the status; setFilter shows it again
     * before its request.
     */
    @BindView(R.id.loadingView)
    public RelativeLayout loadingView;
    @BindView(R.id.brandLogo)
    ImageView mBrandLogo;
    @BindView(R.id.settingsBtn)
    RelativeLayout settingsBtn;
    @BindView(R.id.settingsLogo)
    ImageView settingsLogo;

    //state inits
    JSONArray mCurrentData = new JSONArray();
    /**
     * Rebuilt in setCollectinProductData with the column count taken from the response theme.
     */
    GridLayoutManager mGridLayoutManger;
    /**
     * Set from the intent in onCreate and reused by setFilter, so sorted reloads target the same
     * collection.
     */
    String collectionID = "";

    /**
     * Launches this screen; onCreate reads the id and title back under the same extra keys.
     */
    public static void start(Context c, String id, String title, String headerBGColor, String headerTitleColor){
        Intent intent = new Intent(c, CollectionProducts.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("headerBGColor", headerBGColor);
        intent.putExtra("headerTitleColor", headerTitleColor);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_products);
        ButterKnife.bind(this);

        // The settings button serves as the sort button here: it gets the filter icon and is made
        // visible.
        settingsLogo.setImageDrawable(this.getResources().getDrawable(R.drawable.filter));
        settingsBtn.setVisibility(View.VISIBLE);

        if (NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark")) {
            Utils.setSystemBarTheme(this, false);
        }else{
            Utils.setSystemBarTheme(this, true);
        }
        // init calligrapher
        Calligrapher calligrapher = new Calligrapher(this);
        // apply the app font to the layout
        calligrapher.setFont(this, UserManager.sharedManager().fontPath, true);

        collectionID          = getIntent().getStringExtra("id");
        String collectionTitle   = getIntent().getStringExtra("title");
        // The header stays hidden until a response arrives; applyCurrentNavOverride or
        // applyBackUpStyle then makes it visible.
        mValrelioHeader.setVisibility(View.GONE);
        mHeaderTitle.setText(collectionTitle);

        //create RC adapters and stuff
        loadCollectionProducts(collectionID);

        // Only a launch carrying a viewedcollection extra posts the MA_Push_Alert stat; when that
        // extra is "true" the notification with id currentPushID is also cancelled.
        if(this.getIntent().getExtras() != null) {
            if (this.getIntent().hasExtra("viewedcollection")) {

                if (this.getIntent().getStringExtra("viewedcollection").equalsIgnoreCase("true")) {
                    UserManager.sharedManager().notificationManager.cancel(UserManager.sharedManager().currentPushID);
                }

                // The catch only prints the trace, and the stat is posted with whatever keys were
                // added.
                JSONObject stat = new JSONObject();
                try {
                    stat.put("type", "viewed_collection");
                    stat.put("collection_id", collectionID);
                    stat.put("collection_title", collectionTitle);
                    stat.put("droid", "device");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetworkManager.sharedManager().postGSStat("MA_Push_Alert",stat.toString(),this);
            }
        }

        // Posted on every open. When the title equals "collection" in any case, collection_title
        // is overwritten with the id, e.g. title "Collection" and id "42" post collection_title
        // "42".
        JSONObject stat = new JSONObject();
        try {
            stat.put("collection_title", collectionTitle);
            if ("collection".equalsIgnoreCase(collectionTitle)) {
                stat.put("collection_title", collectionID);
            }
            stat.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.sharedManager().postGSStat("MA_ViewCollection",stat.toString(),this);

    }

    /**
     * Reloads the current collection with the sort option picked in filterClicked. It empties the
     * list with a blank adapter and shows the loading view, then requests products with the store
     * value, collectionID, "limited" and the filter text; on a "Success" status the callback
     * repeats the header styling, data binding and tap wiring of loadCollectionProducts.
     */
    public void setFilter(final String filter) {
        mCollectionProductsAdapter = new CollectionProductsAdapter(new JSONArray(), new JSONObject(), this);
        mCollectionProductsList.setAdapter(mCollectionProductsAdapter);
        loadingView.setVisibility(View.VISIBLE);
        NetworkManager.sharedManager().getCollectionProductsWithThemeWithFilter(this, NetworkManager.sharedManager().STORE, collectionID, "limited", filter, new NetworkManager.APICallbackCollectionTheme() {
            @Override
            public void onResponse(final String status, final JSONArray callBackData, final JSONObject collectionTheme) {
                // runOnUiThread runs the body on the main thread, which the view changes need,
                // whichever thread delivers the response.
                CollectionProducts.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        // Any other status only hides the loading view, leaving the list as it
                        // was.
                        if (status.equalsIgnoreCase("Success")) {
                            try {
                                applyCurrentNavOverride(UserManager.sharedManager().collectionsNavOverride);
                                setCollectinProductData(callBackData, collectionTheme);
                                // The listener reads mCurrentData at the tapped position, which
                                // setCollectinProductData has just replaced, so a tap opens the
                                // product in that row of the latest response.
                                ItemClickSupport.addTo(mCollectionProductsList)
                                        .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                            @Override
                                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                                Intent i = new Intent(CollectionProducts.this, ProductDetailsActivity.class);
                                                try {
                                                    JSONObject prod = mCurrentData.getJSONObject(position);
                                                    i.putExtra("id", prod.getString("product_id"));
                                                    i.putExtra("title", prod.getString("title"));

                                                    CollectionProducts.this.startActivity(i);
                                                }
                                                catch (JSONException e){
                                                    // A row missing product_id or title shows an error
                                                    // dialog instead of opening the details screen.
                                                    Utils.showSweetAlertError("Oops!", "There was an error loading in the products", CollectionProducts.this);
                                                }
                                            }
                                        });
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                                Utils.showSweetAlertError("Oops!", "There was an error loading in the products", CollectionProducts.this);
                            }
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.settingsBtn)
    public void filterClicked() {
        // The chosen label itself, e.g. "Lowest Price", is passed to setFilter as the filter;
        // "Cancel" is matched by its text in the click handler, not by its index.
        final String items[] = {"A-Z", "Z-A", "Lowest Price", "Highest Price", "Newest", "Oldest", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Sort Option");
        // Not cancelable, so the dialog closes only through a list choice, Cancel included.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!items[which].equalsIgnoreCase("Cancel")) {
                    setFilter(items[which]);
                }
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Stores the response and rebuilds the list from it: the theme gives the background color, the
     * column count and the page type, and a "List" page type forces one column, e.g.
     * collectionsNumImagesPerRow "3" gives three columns with type "Grid" but one with type
     * "List". A missing theme key makes getString throw JSONException after mCurrentData is
     * replaced but before the new adapter is attached. An empty array still installs the adapter
     * and then shows a "No products available" alert.
     */
    private void setCollectinProductData(JSONArray responseArray, JSONObject themeObj) throws JSONException {
        this.mCurrentData = responseArray;
        mCollectionProductsAdapter = new CollectionProductsAdapter(responseArray, themeObj, this);
        //apply theme from response
        String collectionBackground = themeObj.getString("collectionViewBackground");
        mCollectionProductsList.setBackgroundColor(Color.parseColor(collectionBackground));
        String gridCount = themeObj.getString("collectionsNumImagesPerRow");
        String collectionType = themeObj.getString("collectionPageType");
        if (collectionType.equalsIgnoreCase("List")){
            gridCount = "1";
        }
        mGridLayoutManger = new GridLayoutManager(this, Integer.parseInt(gridCount), GridLayoutManager.VERTICAL, false);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // and the item view cache keeps up to 20 off-screen rows ready for reuse without
        // rebinding.
        mCollectionProductsList.setHasFixedSize(true);
        mCollectionProductsList.setItemViewCacheSize(20);
        mCollectionProductsList.setDrawingCacheEnabled(true);
        mCollectionProductsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mCollectionProductsList.setLayoutManager(mGridLayoutManger);
        mCollectionProductsList.setAdapter(mCollectionProductsAdapter);
        // Adds a bounce effect when the list is pulled past its top or bottom edge.
        OverScrollDecoratorHelper.setUpOverScroll(mCollectionProductsList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        if (responseArray.length() == 0){
            Utils.showSweetAlertError("Oops!", "No products available", this);
        }

    }

    /**
     * Initial load from onCreate. Unlike setFilter it passes an empty store argument and no
     * filter, but it handles the response the same way.
     */
    private void loadCollectionProducts(String id){
        NetworkManager.sharedManager().getCollectionProductsWithTheme(this, "", id, "limited", new NetworkManager.APICallbackCollectionTheme() {
            @Override
            public void onResponse(final String status, final JSONArray callBackData, final JSONObject collectionTheme) {
                CollectionProducts.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        if (status.equalsIgnoreCase("Success")) {
                            try {
                                applyCurrentNavOverride(UserManager.sharedManager().collectionsNavOverride);

                                setCollectinProductData(callBackData, collectionTheme);


                                ItemClickSupport.addTo(mCollectionProductsList)
                                        .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                                            @Override
                                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                                Intent i = new Intent(CollectionProducts.this, ProductDetailsActivity.class);
                                                try {
                                                    JSONObject prod = mCurrentData.getJSONObject(position);
                                                    i.putExtra("id", prod.getString("product_id"));
                                                    i.putExtra("title", prod.getString("title"));

                                                    CollectionProducts.this.startActivity(i);
                                                }
                                                catch (JSONException e){
                                                    Utils.showSweetAlertError("Oops!", "There was an error loading in the products", CollectionProducts.this);
                                                }
                                            }
                                        });
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                                Utils.showSweetAlertError("Oops!", "There was an error loading in the products", CollectionProducts.this);
                            }
                        }
                    }
                });
            }
        });


    }

    /**
     * Fallback header style when there is no nav override: the status bar and title colors come
     * from UserManager's header colors, the header is shown and the brand logo hidden, so the
     * title is the header content.
     */
    public void applyBackUpStyle(){
        Window window = getWindow();
        // let the window draw the status bar background so its color can be set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        }
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
        mBrandLogo.setVisibility(View.GONE);
    }

    /**
     * Styles the header from a nav override object; a null object or one with no names falls back
     * to applyBackUpStyle. Otherwise navType, navBackgroundColor and navIconColor are required,
     * and a missing one throws JSONException, so the caller skips setCollectinProductData and
     * shows its error dialog. navType "Use Text" shows a colored title, and any other type loads
     * navImage as a logo.
     */
    public void applyCurrentNavOverride(JSONObject data) throws JSONException {
        if (data == null){
            applyBackUpStyle();
            return;
        }

        if (data.names() == null){
            applyBackUpStyle();
            return;
        }

        if (data.names().length() == 0){
            applyBackUpStyle();
            return;
        }

        String navType = data.getString("navType");
        String navBackgroundColor = data.getString("navBackgroundColor");
        String navIconColor = data.getString("navIconColor");
        // The icon tint, header background and status bar color are applied before the type
        // branch, so they hold for both text and logo headers.
        settingsLogo.setColorFilter(Color.parseColor(navIconColor));
        mValrelioHeader.setBackgroundColor(Color.parseColor(navBackgroundColor));

        mValrelioHeader.setVisibility(View.VISIBLE);

        Window window = getWindow();

        // let the window draw the status bar background so its color can be set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(navBackgroundColor));
        }

        if (navType.equalsIgnoreCase("Use Text")){
            String navTitleColor = data.getString("navTitleColor");
            mHeaderTitle.setTextColor(Color.parseColor(navTitleColor));
            mHeaderTitle.setVisibility(View.VISIBLE);
            mBrandLogo.setVisibility(View.GONE);
        }else{
            mBrandLogo.setVisibility(View.VISIBLE);
            String navImage = data.getString("navImage");
            // The logo URL is the AMAZONLOGOS prefix followed directly by navImage, with nothing
            // inserted between them.
            String navLogoURL = NetworkManager.sharedManager().AMAZONLOGOS + navImage;
            // Glide loads the image as a bitmap, fits it inside the view and shows a half-size
            // thumbnail first; setResource puts each decoded bitmap straight into mBrandLogo.
            Glide.with(this)
                    .load(navLogoURL)
                    .asBitmap()
                    .thumbnail(.5f)
                    .fitCenter()
                    .into(new BitmapImageViewTarget(mBrandLogo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            mBrandLogo.setImageBitmap(resource);
                        }
                    });
            mHeaderTitle.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // If the shared clickedViewCart flag is set when this screen resumes, it finishes at once
        // instead of showing the list; this class only reads the flag.
        if (UserManager.sharedManager().clickedViewCart) {
            finish();
        }
    }
}
