/*
 * Shows a product's option row: the first variant's title under the label "Options", coloured from
 * a settings object. The row is hidden when there is at most one variant. bind also writes the
 * images, colours and selected option into the shared UserManager. A tap on the row passes the
 * variants array to the hosting ProductDetailsActivity through setValues, so the context must be
 * that activity.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductStyleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.option1)
    RelativeLayout option1;
    @BindView(R.id.productCell)
    RelativeLayout productCell;
    @BindView(R.id.optionsHolder)
    LinearLayout optionsHolder;
    @BindView(R.id.styleValue)
    TextView styleValue;
    @BindView(R.id.styleType)
    TextView styleType;

    /**
     * Holds the variants from the latest bind; it stays empty until then, so a tap before bind
     * passes an empty array.
     */
    JSONArray values1Data = new JSONArray();

    Context mContext;

    public ProductStyleHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // Applies the shared UserManager font path to the row's views once, when the holder is
        // created.
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    @OnClick(R.id.option1)
    public void viewOption1(){
        setValuesForParent(values1Data, 0);
    }

    public void bind(JSONObject productInfo, JSONObject settings) throws JSONException {
        // These shared UserManager values outlive the holder, so any later reader sees the images
        // and colours of the last product bound.
        UserManager.sharedManager().optionImages = productInfo.getJSONArray("images");
        productCell.setBackgroundColor(Color.parseColor(settings.getString("productOptionCellBackgroundColor")));
        UserManager.sharedManager().optionsBackgroundColor = settings.getString("productOptionCellBackgroundColor");

        JSONArray variants = productInfo.getJSONArray("variants");
        // Zero or one variant hides the row. The height is set to 0 as well, so it takes no space,
        // and given back when a recycled row shows several.
        if (variants.length()<=1){
            productCell.setVisibility(View.GONE);
            productCell.getLayoutParams().height = 0;
        } else {
            productCell.setVisibility(View.VISIBLE);
            productCell.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        values1Data = variants;

        // With no variants the texts are not set, so they keep whatever the layout or a previous
        // bind left.
        if (values1Data.length() > 0) {
            styleValue.setText(values1Data.getJSONObject(0).getString("title"));
            styleType.setText("Options");
        }

        String productOptionIconColor = settings.getString("productOptionIconColor");
        image1.setColorFilter(Color.parseColor(productOptionIconColor));

        String optionTitleColor = settings.getString("productOptionTitleColor");
        styleType.setTextColor(Color.parseColor(optionTitleColor));
        UserManager.sharedManager().optionsTextColor = optionTitleColor;
        String productOptionValueColor = settings.getString("productOptionValueColor");
        UserManager.sharedManager().optionsLinSepColor = productOptionValueColor;
        styleValue.setTextColor(Color.parseColor(productOptionValueColor));

        // A non-empty selectedOption1 takes precedence over the first variant's title. When it is
        // empty, the title just shown is stored as the selection, so the next bind shows it unless
        // the shared value is changed elsewhere.
        if (!UserManager.sharedManager().selectedOption1.equalsIgnoreCase("")) {
            styleValue.setText(UserManager.sharedManager().selectedOption1);
        } else {
            UserManager.sharedManager().selectedOption1 = styleValue.getText().toString();
        }
    }

    public void setValuesForParent(JSONArray data, int choice) {
        ProductDetailsActivity myActivity = (ProductDetailsActivity)mContext;
        try {
            // If setValues throws JSONException, the exception is printed and the tap has no other
            // effect.
            myActivity.setValues(data, choice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
