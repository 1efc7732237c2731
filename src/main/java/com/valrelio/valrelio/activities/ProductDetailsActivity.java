/*
 * Shows one product's details, lets the user pick a variant from an options overlay and adds that
 * choice to the cart. onCreate checks the intent for an id, styles the window and calls
 * loadProductDetailSettingsForID. Its callback runs applyThemeandProductDetails, which stores the
 * product and theme, builds the details list, seeds the default variant and styles the header;
 * resolveTheDeltas then rechecks stock and hides the loaders. setValues opens the overlay, and
 * taps on its rows write the chosen variant into UserManager.sharedManager(). The add-to-cart path
 * reads those shared fields, merges the entry into the cart array, syncs with PurchaseManager when
 * a checkout token exists and saves the cart.
 */
package com.valrelio.valrelio.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.ProductDetailsAdapter;
import com.valrelio.valrelio.adapters.ValuesAdapter;
import com.valrelio.valrelio.cellHolders.ValuesHolder;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity {

    @BindView(R.id.brandLogo)
    ImageView mBrandLogo;
    @BindView(R.id.contentLoader)
    RelativeLayout contentLoader;
    @BindView(R.id.addToCartBtn)
    public Button addToCartBtn;
    @BindView(R.id.productCell)
    RelativeLayout productCell;
    @BindView(R.id.optionsHolder)
    RelativeLayout optionsHolder;
    @BindView(R.id.valrelioHeader)
    RelativeLayout mValrelioHeader;
    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.productDetailList)
    RecyclerView mProductDetailList;
    @BindView(R.id.valuesList)
    RecyclerView valuesList;
    @BindView(R.id.dimView)
    RelativeLayout dimView;
    @BindView(R.id.loadingView)
    public ProgressBar loadingView;
    @BindView(R.id.initialLoader)
    public RelativeLayout loader;
    @BindView(R.id.loadingText)
    public TextView loadingText;
    /**
     * Option index last passed to setValues. Only index 0 records a selection in the row click
     * handler.
     */
    public int currentPosition = 0;
    ProductDetailsAdapter mProductDetailsAdapter;
    ValuesAdapter valuesAdapter;
    /**
     * Theme JSON from the details response. It stays empty until the product loads, so setValues
     * throws JSONException on it before then, and addedItemToCart skips its link actions.
     */
    JSONObject currnetProductTheme  = new JSONObject();
    LinearLayoutManager mLinearLayoutManager;
    LinearLayoutManager mValueslinearLayoutManager;
    /**
     * Values shown in the options overlay; the row click handler indexes into it by adapter
     * position.
     */
    public JSONArray currentValues = new JSONArray();
    /**
     * Product JSON from the details response; addToCart and the stats read product_id and title
     * from it.
     */
    JSONObject currentProductInfo = new JSONObject();
    /**
     * alreadySelectedPosition turns a repeated tap on the same row into a no-op. wasSelected is
     * the last row that was actually chosen, and it is redrawn when the selection moves. The two
     * differ after a sold-out tap: alreadySelectedPosition moves to the sold-out row, while
     * wasSelected keeps the earlier row.
     */
    public int alreadySelectedPosition = 0;
    private int wasSelected = 0;
    /**
     * Variant title picked in the overlay; it is sent with the add-to-cart stat.
     */
    String currentVariant = "";
    /**
     * Ensures the push-notification extras are acted on only once, even if the details callback
     * runs again.
     */
    public boolean addedToCartFromPushOnce = false;
    /**
     * Set by inventoryControl for the default variant and by a tap on a sold-out row;
     * addedItemToCart refuses to add while it is true.
     */
    public Boolean selectedVariantSoldOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        // A statusBarColor of "Dark" in any case passes false to Utils.setSystemBarTheme; every
        // other value passes true.
        if(NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark")){
            Utils.setSystemBarTheme(this, false);
        }
        else{
            Utils.setSystemBarTheme(this, true);
        }

        new Calligrapher(this).setFont(this, UserManager.sharedManager().fontPath,true);
        // Each of the three checks below returns before the details request, the values list setup
        // and the view stat, leaving only an alert on an unloaded screen.
        if(this.getIntent().getExtras() == null){
            Utils.showSweetAlertError("Oops!", "Can't load this page, no data here", this);
            return;
        }
        if(this.getIntent().getExtras().keySet().contains("id") == false){
            Utils.showSweetAlertError("Oops!", "Can't load this page, no ID", this);
            return;
        }
        // An "id" key can exist yet hold a null or non-string value, which getStringExtra returns
        // as null.
        String idIs = this.getIntent().getStringExtra("id");
        if(idIs== null){
            Utils.showSweetAlertError("Oops!", "Can't load this page, null id", this);
            return;
        }

        String title = this.getIntent().getStringExtra("title");
        if(title== null){
            title = "PRODUCT";
        }
        // The header stays hidden until applyThemeandProductDetails or applyBackUpStyle shows it.
        mValrelioHeader.setVisibility(View.GONE);
        mHeaderTitle.setText(title);
        // The details are applied in the request's callback. The values list configured below is
        // only made visible later by setValues.
        loadProductDetailSettingsForID(idIs);
        mValueslinearLayoutManager = new LinearLayoutManager(this);
        valuesList.setLayoutManager(mValueslinearLayoutManager);
        valuesList.setHasFixedSize(true);
        valuesList.setItemViewCacheSize(20);
        valuesList.setDrawingCacheEnabled(true);
        valuesList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        OverScrollDecoratorHelper.setUpOverScroll(valuesList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Row taps in the options overlay choose a variant.
        ItemClickSupport.addTo(valuesList).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // A tap on the row already selected does nothing. Any other row is
                        // recorded before it is validated, so it counts as selected even if it
                        // turns out to be sold out.
                        if(alreadySelectedPosition == position){
                            return;
                        }
                        else{
                            alreadySelectedPosition = position;
                        }

                        try{
                            // The row's price text is how a sold-out row is recognized. A row
                            // showing "SOLD OUT" in any case sets the flag and leaves
                            // UserManager's selected variant unchanged.
                            TextView priceView = (TextView) v.findViewById(R.id.valuePrice);

                            // The holder is read only for imageSrc in the index 0 branch.
                            ValuesHolder holder = (ValuesHolder) valuesList.findViewHolderForAdapterPosition(position);
                            if(priceView.getText().toString().equalsIgnoreCase("SOLD OUT")){
                                Utils.showSweetAlertError("Oops!", "The selected style is sold out. Try another", ProductDetailsActivity.this);
                                selectedVariantSoldOut = true;
                                return;
                            }

                            // Only option index 0 writes the variant fields. For any other index
                            // the shared selection is kept and only the highlight moves.
                            if(currentPosition == 0){
                                JSONObject valuesObj = currentValues.getJSONObject(position);

                                String value1 = valuesObj.getString("title");

                                UserManager.sharedManager().selectedOption1 = value1;
                                currentVariant = value1;
                                UserManager.sharedManager().selectedOptionPrice = valuesObj.getString("price");
                                // The variant ID chosen here becomes variantID in the cart entry,
                                // which is the key the cart merge and the checkout use.
                                UserManager.sharedManager().selectedVariantID = valuesObj.getString("admin_graphql_api_id");
                                UserManager.sharedManager().selectedOptionSrc = holder.imageSrc;
                            }
                            selectedVariantSoldOut = false;
                            // Redraws both the new and the previous row so the highlight moves;
                            // moving from row 2 to row 5 redraws rows 5 and 2.
                            if (position != wasSelected) {
                                valuesAdapter.notifyItemChanged(position);
                                valuesAdapter.notifyItemChanged(wasSelected);
                            }

                            wasSelected = position;
                            // Redraws the details list so it reflects the new selection.
                            mProductDetailsAdapter.notifyDataSetChanged();
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
        });
        // Each time onCreate gets past the id checks, one view is posted for this product.
        NetworkManager.sharedManager().postDetailProductStat(idIs, "numviews", this, "1");
    }

    /**
     * Called through the debounced listener set up by the view binder.
     */
    @OnClick(R.id.addToCartBtn)
    public void addToCartNow(){
        addToCart();
    }

    /**
     * onBackPressed runs first: with the overlay open it only closes the overlay, otherwise the
     * default back handling runs before the entry is built. The entry copies the shared selection,
     * with both variantID and admin_graphql_api_id set to the selected variant ID. addedItemToCart
     * then decides between a link action, a new cart line and a quantity bump.
     */
    public void addToCart(){onBackPressed();
        JSONObject productInfo = currentProductInfo;
        try {
            JSONObject object = new JSONObject();
            object.put("id", productInfo.getString("product_id"));
            object.put("title", productInfo.getString("title"));
            object.put("price",UserManager.sharedManager().selectedOptionPrice);
            object.put("option", UserManager.sharedManager().selectedOption1);
            object.put("src", UserManager.sharedManager().selectedOptionSrc);
            object.put("admin_graphql_api_id", UserManager.sharedManager().selectedVariantID);
            object.put("variantID", UserManager.sharedManager().selectedVariantID);
            addedItemToCart(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same entry as addToCart but without the back step; used once when a push
     * notification's addtocart extra is "true".
     */
    public void addToCartFromPush(){
        JSONObject productInfo = currentProductInfo;
        try {
            JSONObject object = new JSONObject();
            object.put("id", productInfo.getString("product_id"));
            object.put("title", productInfo.getString("title"));
            object.put("price",UserManager.sharedManager().selectedOptionPrice);
            object.put("option", UserManager.sharedManager().selectedOption1);
            object.put("src", UserManager.sharedManager().selectedOptionSrc);
            object.put("admin_graphql_api_id", UserManager.sharedManager().selectedVariantID);
            object.put("variantID", UserManager.sharedManager().selectedVariantID);
            addedItemToCart(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the overlay through the same back handling as the system back key.
     */
    @OnClick(R.id.confirmValue)
    public void confirmedValue(){
        onBackPressed();
    }

    /**
     * Opens the overlay for option index position. On index 0 with no selection yet, the first
     * value's title becomes selectedOption1. Theme colors are copied into UserManager before the
     * button, cell and overlay are styled. Color.parseColor throws IllegalArgumentException on
     * text it cannot read as a color.
     */
    public void setValues(JSONArray values, int position) throws JSONException {
        currentPosition = position;
        if(UserManager.sharedManager().selectedOption1.equalsIgnoreCase("") && position == 0){
            UserManager.sharedManager().selectedOption1 = values.getJSONObject(0).getString("title");
        }

        // apply theme settings to the add to cart button
        UserManager.sharedManager().cartBtnBGColor = currnetProductTheme.getString("productButtonColor");
        UserManager.sharedManager().cartBtnTextColor = currnetProductTheme.getString("productButtonTitleColor");
        UserManager.sharedManager().cartCellBGColor = currnetProductTheme.getString("productButtonCellBackgroundColor");
        UserManager.sharedManager().cartBtnTitle = currnetProductTheme.getString("productButtonTitle");
        Drawable drawable = getResources().getDrawable(R.drawable.rounded_cart_btn);
        // SRC_ATOP tints only the drawable's drawn pixels with the button color, so the rounded
        // shape is kept.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(UserManager.sharedManager().cartBtnBGColor), PorterDuff.Mode.SRC_ATOP));
        addToCartBtn.setBackground(drawable);
        addToCartBtn.setText(UserManager.sharedManager().cartBtnTitle);
        addToCartBtn.setTextColor(Color.parseColor(UserManager.sharedManager().cartBtnTextColor));
        productCell.setBackgroundColor(Color.parseColor(UserManager.sharedManager().cartCellBGColor));
        optionsHolder.setVisibility(View.VISIBLE);
        currentValues = values;
        valuesList.setVisibility(View.VISIBLE);
        dimView.setVisibility(View.VISIBLE);

        // A new adapter is built each time the overlay opens; onBackPressed clears it and drops
        // it.
        valuesAdapter =new ValuesAdapter(position,values,this);
        valuesList.setAdapter(valuesAdapter);
    }

    /**
     * While the dim view is visible, back closes the overlay instead of leaving the screen.
     * setValues makes dimView visible and sets valuesAdapter in the same call, so the adapter is
     * non-null here.
     */
    @Override
    public void onBackPressed() {
        if(dimView.getVisibility() == View.VISIBLE){
            valuesAdapter.clear();
            valuesAdapter = null;
            optionsHolder.setVisibility(View.GONE);
            valuesList.setVisibility(View.GONE);
            dimView.setVisibility(View.GONE);
            mProductDetailsAdapter.notifyDataSetChanged();
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Fallback header styling from UserManager's colors. On API 21 and up the status bar takes
     * headerBackgroundColor. The title gets headerTitleColor but is then hidden while the header
     * bar is shown.
     */
    public void applyBackUpStyle(){
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        }
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
        mHeaderTitle.setVisibility(View.GONE);
    }

    /**
     * Applies a loaded product. It logs a view stat, stores the product and theme, starts delta
     * resolution, builds the details list and seeds the default selection from the first variant
     * and the first image. It then styles the header from productsNavOverride, falling back to
     * applyBackUpStyle when that is null or has no keys.
     */
    private void applyThemeandProductDetails(JSONObject currentProduct, JSONObject theme, JSONArray order) throws  JSONException{
        JSONObject asJSON = new JSONObject();
        try {
            asJSON.put(currentProduct.getString("title"), "product_title");
            asJSON.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.sharedManager().postGSStat("MA_ViewProduct", asJSON.toString(), this);
        optionsHolder.setBackgroundColor(Color.parseColor(theme.getString("productOptionCellBackgroundColor")));
        currentProductInfo = currentProduct;
        // resolveTheDeltas reads product_id from currentProductInfo, so the product must be stored
        // on the line above first.
        resolveTheDeltas(order);
        UserManager.sharedManager().currentProductInfo = currentProductInfo;
        currnetProductTheme = theme;
        mLinearLayoutManager = new LinearLayoutManager(this);
        mProductDetailList.setHasFixedSize(true);
        mProductDetailList.setItemViewCacheSize(20);
        mProductDetailList.setDrawingCacheEnabled(true);
        mProductDetailList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mProductDetailList.setLayoutManager(mLinearLayoutManager);

        OverScrollDecoratorHelper.setUpOverScroll(mProductDetailList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // The first variant is the default. An empty variants array throws JSONException here,
        // which the caller reports as a load error.
        JSONObject defaultOptions = currentProduct.getJSONArray("variants").getJSONObject(0);
        // Sets the sold-out flag if the default variant cannot be bought.
        inventoryControl(currentProduct);
        mProductDetailsAdapter = new ProductDetailsAdapter(order, this, currentProduct, theme);
        mProductDetailList.setAdapter(mProductDetailsAdapter);
        UserManager.sharedManager().selectedVariantID = defaultOptions.getString("admin_graphql_api_id");
        UserManager.sharedManager().optionImages = currentProductInfo.getJSONArray("images");
        // With no images, selectedOptionSrc keeps whatever value it had before.
        if(UserManager.sharedManager().optionImages.length() != 0){
            JSONObject first = UserManager.sharedManager().optionImages.getJSONObject(0);
            UserManager.sharedManager().selectedOptionSrc =first.getString("src");
        }
        UserManager.sharedManager().selectedOptionPrice = defaultOptions.getString("price");
        UserManager.sharedManager().selectedOption1 = defaultOptions.getString("title");
        if(UserManager.sharedManager().productsNavOverride == null){
            applyBackUpStyle();
        }
        else{
            // JSONObject.names() is null for an object with no keys, so both checks fall back to
            // the default style. Returning here skips nothing else, since the header styling is
            // the method's last step.
            if(UserManager.sharedManager().productsNavOverride.names() == null){
                applyBackUpStyle();
                return;
            }
            if(UserManager.sharedManager().productsNavOverride.names().length() == 0){
                applyBackUpStyle();
                return;
            }
            String navType = UserManager.sharedManager().productsNavOverride.getString("navType");

            String navBG = UserManager.sharedManager().productsNavOverride.getString("navBackgroundColor");
            mValrelioHeader.setBackgroundColor(Color.parseColor(navBG));
            mValrelioHeader.setVisibility(View.VISIBLE);
            UserManager.sharedManager().optionsSelectedColor = navBG;
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // finally change the color
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(navBG));
            }
            // navType "Use Text" in any case shows the title in navTitleColor. Any other value
            // shows the logo loaded from NetworkManager's AMAZONLOGOS prefix plus navImage.
            if(navType.equalsIgnoreCase("Use Text")){
                String navTextColor = UserManager.sharedManager().productsNavOverride.getString("navTitleColor");
                mHeaderTitle.setTextColor(Color.parseColor(navTextColor));
                UserManager.sharedManager().headerTitleColor = navTextColor;
                mHeaderTitle.setVisibility(View.VISIBLE);
                mBrandLogo.setVisibility(View.GONE);
            }
            else{
                mBrandLogo.setVisibility(View.VISIBLE);
                String fileName = UserManager.sharedManager().productsNavOverride.getString("navImage");
                String imageURL = NetworkManager.sharedManager().AMAZONLOGOS + fileName;
                // Glide is given the application context, so the request follows the application's
                // lifecycle rather than this activity's; thumbnail(0.5f) shows a half-size version
                // first.
                Glide.with(getApplicationContext())
                        .load(imageURL)
                        .asBitmap()
                        .thumbnail(0.5f)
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
    }


    /**
     * Character.toChars returns a surrogate pair for code points above U+FFFF, so the result can
     * be two chars long; an invalid code point throws IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
    /**
     * Scans the cart in order for a line with the same variantID, compared case-insensitively. It
     * returns the first match or -1 when there is none.
     */
    private int foundIndex(JSONObject jObj) throws JSONException {
        int foundIndex = -1;
        for(int k = 0; k < UserManager.sharedManager().cartItems.length(); k++){
            JSONObject curObj = UserManager.sharedManager().cartItems.getJSONObject(k);
            if(jObj.getString("variantID").equalsIgnoreCase(curObj.getString("variantID"))){
                foundIndex = k;
                break;
            }
        }
        return foundIndex;
    }

    /**
     * Uses the same scan as foundIndex, so for the same cart it is true exactly when foundIndex is
     * not -1.
     */
    private boolean objectExists(JSONObject jObj) throws JSONException {
        boolean exists = false;
        for(int k = 0; k < UserManager.sharedManager().cartItems.length(); k++){
            JSONObject curObj = UserManager.sharedManager().cartItems.getJSONObject(k);
            if(jObj.getString("variantID").equalsIgnoreCase(curObj.getString("variantID"))){
                exists = true; break;
            }
        }
        return exists;
    }

    /**
     * Inserts obj at position by shifting later entries one place right, starting from the end so
     * nothing is overwritten. Inserting X at 0 into [A,B] writes index 2=B, then index 1=A, then
     * index 0=X, giving [X,A,B]. For a position past the end the loop does not run, and
     * JSONArray.put pads the gap with nulls.
     */
    public void addToPos(int position, JSONObject obj, JSONArray arr) throws JSONException {
        for (int i=arr.length(); i>position; i--) {
            arr.put(i, arr.get(i-1));
        }
        arr.put(position, obj);
    }

    /**
     * Adds a new cart line. With a non-empty checkout token, the selected variant is first added
     * to the checkout with quantity 1, and the local cart changes only on "Success"; otherwise the
     * local cart changes at once. In both cases the line goes to index 0, so the cart reads newest
     * first.
     */
    public void addNewItemToExistingCart(final JSONObject obj) throws JSONException {
        if(!PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase("")){
            loadingText.setText("Adding item...");
            loader.setVisibility(View.VISIBLE);
            final List<Storefront.CheckoutLineItemInput> lineItems = new ArrayList();

            lineItems.add(new Storefront.CheckoutLineItemInput(1,new ID(UserManager.sharedManager().selectedVariantID)));
            PurchaseManager.sharedManager().addItemToCheckout(lineItems, new PurchaseManager.CartCheckoutCallBack(){
                @Override
                public void onResponse(final String status, final String errorMessage){
                    // The response is posted to the UI thread before the loader and alerts are
                    // touched.
                    ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loader.setVisibility(View.GONE);
                            if(status.equalsIgnoreCase("Success")){
                                try {
                                    // The local insert happens only after the checkout confirmed
                                    // the add, so a failed request leaves the cart unchanged.
                                    addToPos(0,obj,UserManager.sharedManager().cartItems);
                                    cartUpdatedProperly();
                                    showCartSuccess("Added to cart!");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.showSweetAlertError("Oops!", "Error adding cart 888", ProductDetailsActivity.this);
                                }
                            }
                            else{
                                Utils.showSweetAlertError("Oops!", errorMessage, ProductDetailsActivity.this);
                            }
                        }
                    });
                }
            }, this);
        }
        else{
            addToPos(0,obj,UserManager.sharedManager().cartItems);
            cartUpdatedProperly();
            showCartSuccess("Added to cart!");
        }
    }

    /**
     * Logs the add-to-cart stat with the product and variant titles, then offers two choices.
     * "Continue shopping" (index 0) only dismisses the dialog; "View cart" (index 1) sets
     * clickedViewCart and finishes this activity.
     */
    public void showCartSuccess(String title){
        JSONObject asJSON = new JSONObject();
        try {
            asJSON.put(currentProductInfo.getString("title"), "product_title");
            asJSON.put(this.currentVariant, "variant_title");
            asJSON.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.sharedManager().postGSStat("MA_AddToCart", asJSON.toString(), this);
        final String[] data = {"Continue shopping", "View cart"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setItems(data, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which){
                    case 0:
                    {
                        break;
                    }
                    case 1:
                    {

                        UserManager.sharedManager().clickedViewCart = true;
                        finish();
                        break;
                    }
                    default:
                    {
                        break;
                    }

                }
            }});
        builder.show();
    }
    public void composeEmail(String[] addresses, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // resolveActivity guards startActivity, so a device with no email app shows an alert
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }else{
            Utils.showSweetAlertError("Oops!", "Cannot open the email intent", this);
        }
    }

    /**
     * The theme's productButtonLinkTo can turn the button into a dial, email or web action, and
     * each of these returns without touching the cart. Any other value, or a missing key, falls
     * through to the cart logic.
     */
    public void addedItemToCart(JSONObject obj) throws JSONException {
        if(currnetProductTheme.has("productButtonLinkTo")){
            // possibly a call
            if(currnetProductTheme.getString("productButtonLinkTo").equalsIgnoreCase("Call a Phone Number")){
                String phone = currnetProductTheme.getString("productButtonActionValue");
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }else{
                    Utils.showSweetAlertError("Oops!", "Cannot open the call intent", this);
                }
                return;
            }
            // possibly an email
            else if(currnetProductTheme.getString("productButtonLinkTo").equalsIgnoreCase("Send Email")){
                String email = currnetProductTheme.getString("productButtonActionValue");
                String[] emails = {email};
                String subj = "";
                composeEmail(emails, subj);
                return;
            }
            else if(currnetProductTheme.getString("productButtonLinkTo").equalsIgnoreCase("Goto a Website")){
                String url = currnetProductTheme.getString("productButtonActionValue");

                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (openUrlIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(openUrlIntent);
                }else{
                    Utils.showSweetAlertError("Oops!", "Cannot open the web intent", this);
                }
                return;
            }
        }
        // Blocks the add while the default variant or the last tapped row is sold out.
        if(this.selectedVariantSoldOut){
            Utils.showSweetAlertError("Oops!", "The selected style is sold out. Try another", this);
            return;
        }
        // alreadyInCart is true exactly when foundIndex is a real index, so the else branch never
        // reads index -1.
        Boolean alreadyInCart = objectExists(obj);
        int foundIndex = foundIndex(obj);
        if(alreadyInCart == false){
            // New lines start at quantity "1" stored as a string, because the increment branch
            // parses it back from a string.
            obj.put("quantity","1");
            addNewItemToExistingCart(obj);
        }
        else{
            // if already added, increment the quantity and show it's updated
            JSONObject original = UserManager.sharedManager().cartItems.getJSONObject(foundIndex);
            // "2" parses to 2, becomes 3 and is written back as "3". The line is bumped locally
            // before the remote update, and updateNewItemToExistingCart lowers it again on
            // failure.
            int qty = Integer.parseInt(original.getString("quantity"));
            qty++;
            original.put("quantity", String.valueOf(qty));
            UserManager.sharedManager().cartItems.put(foundIndex, original);
            updateNewItemToExistingCart(foundIndex);
        }
    }


    /**
     * Saves the cart under the name "cart", clears the three shared option selections and redraws
     * the details list; it runs only after a change has succeeded.
     */
    private void cartUpdatedProperly(){
        Utils.saveToFileSystem(this,UserManager.sharedManager().cartItems.toString(), "cart");
        UserManager.sharedManager().selectedOption1 = "";
        UserManager.sharedManager().selectedOption2 = "";
        UserManager.sharedManager().selectedOption3 = "";
        mProductDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * With a non-empty checkout token, the checkout's line items are updated before the cart is
     * saved; without one the cart is saved at once. index must be the line bumped by
     * addedItemToCart, because a failed update lowers that line by one.
     */
    public void updateNewItemToExistingCart(final int index) throws JSONException {
        if(!PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase("")){
            loadingText.setText("Updating items...");
            loader.setVisibility(View.VISIBLE);
            PurchaseManager.sharedManager().updateLineItems(new PurchaseManager.CartCheckoutCallBack(){
                @Override
                public void onResponse(final String status, final String errorMessage){
                    ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loader.setVisibility(View.GONE);
                            if(status.equalsIgnoreCase("Success")){
                                cartUpdatedProperly();
                                showCartSuccess("Updated cart!");
                            }
                            else{
                                Utils.showSweetAlertError("Oops!", errorMessage, ProductDetailsActivity.this);
                                // On failure the entry at index returns to its previous quantity.
                                try {
                                    JSONObject line = UserManager.sharedManager().cartItems.getJSONObject(index);
                                    line.put("quantity", String.valueOf(Integer.parseInt(line.getString("quantity")) - 1));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }, this);
        }
        else{
            cartUpdatedProperly();
            showCartSuccess("Updated cart!");
        }
    }

    /**
     * Fetches the product, theme and section order for idIs and handles them on the UI thread. A
     * "Success" status whose product carries Status "Error" still counts as a failure and shows
     * the product's Message if it has one.
     */
    private void loadProductDetailSettingsForID(String idIs){
        NetworkManager.sharedManager().getProductDetails(this, idIs, new NetworkManager.APICallBackProductDetails(){
            @Override
            public void onResponse(final String status, final JSONObject currentProduct, final JSONObject theme, final JSONArray order){
                ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    public void run(){
                        if(status.equalsIgnoreCase("Success")) {
                            try {
                                if(currentProduct.has("Status") && currentProduct.getString("Status").equalsIgnoreCase("Error")){
                                    String msg = "There was an error loading this product";
                                    if(currentProduct.has("Message")){
                                        msg = currentProduct.getString("Message");
                                    }
                                    Utils.showSweetAlertError("Oops!", msg, ProductDetailsActivity.this);
                                    return;
                                }
                                applyThemeandProductDetails(currentProduct, theme, order);
                                // Push extras are handled once. An addtocart extra of "true" adds
                                // the default variant and cancels the notification with
                                // currentPushID. An addtocart extra with any other value does
                                // nothing, and viewproduct is then not checked; viewproduct alone
                                // only logs a push stat.
                                if(addedToCartFromPushOnce == false){
                                    addedToCartFromPushOnce = true;
                                    if(getIntent().getExtras() != null){
                                        if(getIntent().hasExtra("addtocart")){
                                            if(getIntent().getStringExtra("addtocart").equalsIgnoreCase("true")){
                                                // Runs after applyThemeandProductDetails, so the
                                                // default variant fields it reads are already set.
                                                addToCartFromPush();
                                                UserManager.sharedManager().notificationManager.cancel(UserManager.sharedManager().currentPushID);
                                            }
                                        }
                                        else if(getIntent().hasExtra("viewproduct")){
                                            JSONObject asJSON = new JSONObject();
                                            try {
                                                asJSON.put("type", "viewed_product");
                                                asJSON.put("product_id", currentProductInfo.getString("product_id"));
                                                asJSON.put("product_title", currentProductInfo.getString("title"));
                                                asJSON.put("droid", "device");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            NetworkManager.sharedManager().postGSStat("MA_Push_Alert", asJSON.toString(), ProductDetailsActivity.this);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.showSweetAlertError("Oops!", "There was an error loading this product", ProductDetailsActivity.this);
                            }
                        }
                        else{
                            Utils.showSweetAlertError("Oops!", "There was an error loading this product", ProductDetailsActivity.this);
                        }
                    }
                });
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared selections so the next product screen starts with none; setValues
        // seeds selectedOption1 only when it is empty.
        UserManager.sharedManager().selectedOption1 = "";
        UserManager.sharedManager().selectedOption2 = "";
        UserManager.sharedManager().selectedOption3 = "";
    }

    /**
     * Marks the default variant sold out when inventory_quantity is below 1, inventory_policy is
     * "deny" and inventory_management is non-null. Quantity 0 with policy "deny" and management
     * set gives sold out; quantity 0 with any other policy leaves the flag as it was. It only ever
     * sets the flag to true and never clears it.
     */
    public void inventoryControl(JSONObject product) throws JSONException {
        if(product.has("variants") == false){

            return;
        }
        JSONArray variants = product.getJSONArray("variants");
        if(variants.length() > 0){
            JSONObject dfltVariant = variants.getJSONObject(0);
            if(dfltVariant.has("inventory_quantity")){
                int inv_qty = dfltVariant.getInt("inventory_quantity");
                if(dfltVariant.has("inventory_policy")){
                    String inv_policy = dfltVariant.getString("inventory_policy");
                    if(inv_qty < 1 && inv_policy.equalsIgnoreCase("deny")){
                        if(dfltVariant.isNull("inventory_management") == false){
                            selectedVariantSoldOut = true;

                        }
                    }
                }
            }
        }
    }
    /**
     * Asks whether this product needs its server delta resolved. If so, it resolves it and checks
     * stock on the returned data; otherwise it checks stock on currentProductInfo. On both paths
     * the list scrolls to the top and the loaders hide after 500 ms.
     */
    public void resolveTheDeltas(final JSONArray order) throws  JSONException  {
        if(currentProductInfo.has("product_id") == false){
            return;
        }
        NetworkManager.sharedManager().resolveDelatsForProductID(currentProductInfo.getString("product_id") , new NetworkManager.DeltaCallBack(){
            @Override
            public void onResponse(final String status, final Boolean needsResolving) {
                ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(status.equalsIgnoreCase("Success") && needsResolving){
                            try {
                                NetworkManager.sharedManager().resolveServerDelta(ProductDetailsActivity.this, currentProductInfo.getString("product_id"), new NetworkManager.DeltaCallBackWithDic(){
                                    @Override
                                    public void onResponse(final String stringResponse, final JSONObject callBackData){
                                        ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                                            public void run(){
                                                // Jumps to the last section, then after 500 ms back
                                                // to the first, so the list passes through every
                                                // section before the loaders are hidden.
                                                mLinearLayoutManager.scrollToPosition(order.length() - 1);
                                                // add delay
                                                loadingView.postDelayed(new Runnable(){
                                                    public void run() {

                                                        // scroll to the first section
                                                        mLinearLayoutManager.scrollToPosition(0);
                                                        loadingView.setVisibility(View.GONE);
                                                        contentLoader.setVisibility(View.GONE);
                                                    }
                                                }, 500);
                                                // Stock is checked on the resolved data when it came
                                                // back with "Success", and otherwise on the product
                                                // already held.
                                                if(stringResponse.equalsIgnoreCase("Success")){
                                                    try {
                                                        inventoryControl(callBackData);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                else{
                                                    try {
                                                        inventoryControl(currentProductInfo);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // Runs when no resolution is needed or the check did not succeed. It
                            // does the same delayed reset without first jumping to the last
                            // section.
                            loadingView.postDelayed(new Runnable(){
                                public void run() {

                                    // scroll to the first section
                                    mLinearLayoutManager.scrollToPosition(0);
                                    loadingView.setVisibility(View.GONE);
                                    contentLoader.setVisibility(View.GONE);
                                }
                            }, 500);
                            try {
                                inventoryControl(currentProductInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
    }
}
