/*
 * Shows the checkout review screen: onCreateView inflates the layout, binds its views through
 * ButterKnife, applies the user's font and fills a horizontal, snapping list with the cart items
 * held by UserManager. A caller then runs setUpReviewInfo, which fills the shipping address,
 * shipping rate, taxes, discounts, subtotal and total from the PurchaseManager checkout and
 * colours the views from the hosting TestActivity. Tapping the shipping handle runs
 * chooseShippingLine, whose dialog lists the rates stored by setUpReviewInfo and feeds the picked
 * one back into it. Views are bound only in onCreateView, so setUpReviewInfo and
 * updateShippingHandle must run after it.
 */
package com.valrelio.valrelio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.BillingAddressActivity;
import com.valrelio.valrelio.activities.TestActivity;
import com.valrelio.valrelio.adapters.ReviewCheckoutAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;
import com.shopify.buy3.Storefront;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewFragment extends Fragment {


    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.subTotal)
    TextView subTotal;
    @BindView(R.id.taxes)
    TextView taxes;
    @BindView(R.id.zip)
    TextView zip;
    @BindView(R.id.discounts)
    TextView discounts;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.shippingPrice)
    TextView shippingPrice;
    @BindView(R.id.shipping)
    TextView shipping;
    @BindView(R.id.arrow2)
    ImageView arrow2;
    @BindView(R.id.shippingLabel)
    TextView shippingLabel;
    @BindView(R.id.cityState)
    TextView cityState;
    @BindView(R.id.lineSep2)
    public View line2;
    @BindView(R.id.items)
    TextView items;

    @BindView(R.id.total)
    TextView total;

    @BindView(R.id.arrow1)
    ImageView arrow1;
    @BindView(R.id.payInfo)
    LinearLayout payInfo;
    @BindView(R.id.priceInfo)
    LinearLayout priceInfo;

    @BindView(R.id.reviewList)
    RecyclerView reviewList;
    /**
     * Created in onCreateView; null until then.
     */
    LinearLayoutManager reviewLayoutManager;

    /**
     * Built in onCreateView from an empty JSONObject and UserManager's cart items.
     */
    public ReviewCheckoutAdapter reviewCheckoutAdapter;

    @BindView(R.id.shippingInfo)
    public RelativeLayout shippingInfo;

    @BindView(R.id.shippingHeader)
    public TextView shippingHeader;

    @BindView(R.id.shippingHandle)
    public RelativeLayout shippingHandle;

    /**
     * Takes no arguments, so no Bundle is set and the default constructor is enough to recreate
     * the fragment.
     */
    public static ReviewFragment newInstance() {

        ReviewFragment fragment = new ReviewFragment();

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.review_fragment,container,false);
        // Every bound field is null until this call, so binding must precede any use below.
        ButterKnife.bind(this,rootView);
        // Tapping the payment block opens BillingAddressActivity with startActivity, so no result
        // comes back to this fragment.
        payInfo.setOnClickListener(v -> startActivity(new Intent(getContext(), BillingAddressActivity.class)));

        // Set fonts
        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont(rootView, UserManager.sharedManager().fontPath);

        SnapHelper snapHelper = new LinearSnapHelper();
        // Horizontal and not reversed; the LinearSnapHelper attached below settles each fling with
        // an item centred.
        reviewLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        reviewList.setLayoutManager(reviewLayoutManager);
        reviewList.setHasFixedSize(true);
        reviewList.setItemViewCacheSize(20);
        reviewList.setDrawingCacheEnabled(true);
        reviewList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        OverScrollDecoratorHelper.setUpOverScroll(reviewList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

        snapHelper.attachToRecyclerView(reviewList);

        reviewCheckoutAdapter = new ReviewCheckoutAdapter(new JSONObject(),UserManager.sharedManager().cartItems,getContext());
        reviewList.setAdapter(reviewCheckoutAdapter);

        // Counts cart lines, not summed quantities, read once here: three lines give "3 Items"
        // whatever their quantities.
        items.setText(UserManager.sharedManager().cartItems.length()+ " Items");
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    public void setUpShippingDesign(JSONObject shippingObject){

    }

    /**
     * Writes bound views, so it must follow onCreateView. With updateShipping true and a list that
     * differs from the stored one, the list must be non-empty because its first rate is read.
     */
    public void setUpReviewInfo(Boolean updateShipping, List<Storefront.ShippingRate> shippingRates) throws JSONException {

        name.setText(PurchaseManager.sharedManager().shippingFirstName+" "+PurchaseManager.sharedManager().shippingLastName);
        address.setText(PurchaseManager.sharedManager().shippingAddress);
        // City, state and country are joined with commas and no spaces, e.g. Austin,TX,US.
        cityState.setText(PurchaseManager.sharedManager().shippingCity+","+PurchaseManager.sharedManager().shippingState + "," + PurchaseManager.sharedManager().shippingCountry);
        zip.setText(PurchaseManager.sharedManager().shippingZip);

        // The first rate of a new list becomes the selected one; a rate chosen in
        // chooseShippingLine stays selected for the same list. The list is kept so
        // chooseShippingLine can offer the others.
        if (updateShipping == true) {

            if (shippingRatesList != shippingRates)
                shippingRate = shippingRates.get(0);
            shippingRatesList = shippingRates;

            shipping.setText(NetworkManager.sharedManager().moneyFormat + shippingRate.getPrice().toString());
            shippingPrice.setText("Shipping: " + NetworkManager.sharedManager().moneyFormat + shippingRate.getPrice().toString());

        }

        // Tax is read from the checkout, while the subtotal shown below is recomputed from the
        // cart JSON rather than read from the checkout.
        taxes.setText(NetworkManager.sharedManager().moneyFormat + PurchaseManager.sharedManager().currentCheckout.getTotalTax().toString());

        discounts.setText(NetworkManager.sharedManager().moneyFormat + PurchaseManager.sharedManager().totalDiscount);

        double cartSubtotal =0.0;
        // Each line's price is rounded to cents before multiplying and the running sum is rounded
        // again, e.g. quantity "3" at price "4.50" adds 13.5. A line with an empty price string
        // adds nothing, but its quantity is still parsed, and a non-integer quantity makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i <  UserManager.sharedManager().cartItems.length();  i++) {
            JSONObject oLine = UserManager.sharedManager().cartItems.getJSONObject(i);
            int quantity = Integer.parseInt(oLine.getString("quantity"));
             if (oLine.getString("price").length()!=0) {
                 double price = round(Double.valueOf(oLine.getString("price")), 2);
                 cartSubtotal += quantity * price;
                 cartSubtotal = round(cartSubtotal, 2);
             }
        }

        // The double is appended by string concatenation, so 13.5 prints as 13.5.
        subTotal.setText(NetworkManager.sharedManager().moneyFormat + cartSubtotal );

        if (updateShipping) {
            // Total = checkout subtotal + selected rate + checkout tax, summed as BigDecimal so the
            // cents stay exact.
            BigDecimal finalTotal = PurchaseManager.sharedManager().currentCheckout.getSubtotalPrice().add(shippingRate.getPrice()).add(PurchaseManager.sharedManager().currentCheckout.getTotalTax());
            total.setText(NetworkManager.sharedManager().moneyFormat + finalTotal.toString());
        }
        else {
            // Without a shipping update the shipping row and its label are hidden and the
            // checkout's payment due becomes the total.
            shipping.setVisibility(View.GONE);
            shippingLabel.setVisibility(View.GONE);

            BigDecimal finalTotal = PurchaseManager.sharedManager().currentCheckout.getPaymentDue();
            total.setText(NetworkManager.sharedManager().moneyFormat + finalTotal.toString());
        }


        // With no host activity the text set above stays and only the colouring is skipped.
        if ( getActivity() == null )
            return;

        // The host must be a TestActivity or this cast throws ClassCastException; Color.parseColor
        // throws IllegalArgumentException on any colour string it cannot parse.
        TestActivity activity = (TestActivity) getActivity();

        shippingHeader.setBackgroundColor(Color.parseColor(activity.review_ShippingHeaderBackgroundColor));
        shippingHeader.setTextColor(Color.parseColor(activity.review_ShippingHeaderTitleColor));

        shippingPrice.setTextColor(Color.parseColor(activity.review_AddressShippingColor));
        name.setTextColor(Color.parseColor(activity.review_AddressShippingColor));
        address.setTextColor(Color.parseColor(activity.review_AddressShippingColor));
        zip.setTextColor(Color.parseColor(activity.review_AddressShippingColor));

        items.setTextColor(Color.parseColor(activity.review_PriceTextColor));

        arrow1.setColorFilter(Color.parseColor(activity.review_CellIconColor));
        arrow2.setColorFilter(Color.parseColor(activity.review_CellIconColor));

        setAttributesForTextView(payInfo,activity);
        setAttributesForTextView(priceInfo,activity);

    }


    /**
     * Recolours only direct TextView children of viewGroup; nested views are not visited. Any
     * TextView subclass matches.
     */
    private void setAttributesForTextView(ViewGroup viewGroup, TestActivity activity) {
        for (int index = 0; index < viewGroup.getChildCount(); ++ index) {
            View nextChild = viewGroup.getChildAt(index);
            if (nextChild instanceof  TextView)
            {
                TextView textViewToSetAttributesOn = (TextView) nextChild;
                textViewToSetAttributesOn.setTextColor(Color.parseColor(activity.review_PriceTextColor));
            }

        }

    }

    public void updateShippingHandle(String title)
    {
        // A later setUpReviewInfo(true, ...) replaces shipping's text with the rate price again.
        shippingHeader.setText("Shipping: " + title);
        shipping.setText(title);

    }

    /**
     * Set by setUpReviewInfo(true, ...) and the choice in chooseShippingLine. shippingRatesList
     * stays null until setUpReviewInfo(true, ...), which chooseShippingLine checks.
     */
    Storefront.ShippingRate shippingRate;
    List<Storefront.ShippingRate> shippingRatesList;

    /**
     * Rounds HALF_UP on the double's exact binary value through BigDecimal, e.g. round(3.14159, 2)
     * gives 3.14 and round(0.125, 2) gives 0.13; a negative place count throws
     * IllegalArgumentException.
     */
    public static double round(double value, int decimalPlaces) {
        if (decimalPlaces < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    @OnClick(R.id.shippingHandle)
    public void chooseShippingLine() {

        // Before any setUpReviewInfo(true, ...) there are no rates, so an error alert is shown
        // instead of an empty dialog.
        if (shippingRatesList == null){
            Utils.showSweetAlertError("Oops!","Shipping rates not available",getContext());
            return;
        }


        AlertDialog.Builder alertDialog;
        // The Builder constructor taking a theme exists only from Honeycomb on, so older devices
        // get the default theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
             alertDialog = new AlertDialog.Builder(getContext());
        } else {
             alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT);
        }
        alertDialog.setTitle("Select shipping option");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.select_dialog_singlechoice);

        // Rows are added in list order as title, a space, moneyFormat and the price, so the
        // dialog's which index maps straight back to shippingRatesList.
        for (int i = 0; i < shippingRatesList.size(); i++ ) {
            Storefront.ShippingRate rate = shippingRatesList.get(i);

            arrayAdapter.add(rate.getTitle().toString()+ " " + NetworkManager.sharedManager().moneyFormat+ rate.getPrice().toString());
        }
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }
        );
        alertDialog.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            // The pick is stored before the redraw, and passing the same list
                            // reference keeps it as the selected rate while shipping, shipping
                            // price and total are redrawn from it.
                            shippingRate = shippingRatesList.get(which);
                            try {
                                setUpReviewInfo(true,shippingRatesList);


                            } catch (JSONException e) {
                                // A JSON failure during the redraw is only printed; the dialog
                                // still closes and the views keep what was set before the failure.
                                e.printStackTrace();
                            }

                    }
                }
        );
        alertDialog.show();

    }

}
