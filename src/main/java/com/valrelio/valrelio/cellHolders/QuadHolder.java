/*
 * Renders one home-screen section of products with a title and subtitle, driven by a section JSON
 * object. bind reads the section's visibility, alignment, colours and texts. It then picks either
 * a one-row horizontal strip or a two-column vertical grid for the product list, and attaches a
 * new ProductAdapter over the section's collectionProducts. A later tap on the title or subtitle
 * reads the stored section object, and viewCollection opens CollectionProducts for the collection
 * id held by the first product. A LinearSnapHelper, set once in the constructor, snaps the list to
 * items in either layout.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.adapters.ProductAdapter;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuadHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.quadHolder)
    RelativeLayout mQuadHolder;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.subTitle)
    TextView mSubTitle;
    @BindView(R.id.quadList)
    RecyclerView mQuadList;
    GridLayoutManager mGridLayoutManager;
    Context mContext;
    ProductAdapter mProductAdapter;
    /**
     * Empty until bind, so a tap before then finds no collectionProducts and does nothing.
     */
    public JSONObject sectionHomeData = new JSONObject();


    public QuadHolder(View view) {
        super(view);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
        new Calligrapher(mContext).setFont(view, UserManager.sharedManager().fontPath);

        LinearSnapHelper quadListSnapHelper = new LinearSnapHelper();
        quadListSnapHelper.attachToRecyclerView(mQuadList);
    }

    @OnClick(R.id.subTitle)
    public void subTitleTap() {
        viewCollection();
    }

    @OnClick(R.id.title)
    public void titleTap() {
        viewCollection();
    }

    /**
     * The screen opens only if every check passes: collectionProducts exists and is non-empty, and
     * the first product has a non-empty colVal. Otherwise the tap does nothing. The collection id
     * comes only from the first product, and the current title text is sent along as the screen
     * title.
     */
    public void viewCollection() {
        try {
            if (sectionHomeData.has("collectionProducts")) {
                JSONArray productsArray = sectionHomeData.getJSONArray("collectionProducts");
                if (productsArray.length() > 0) {
                    JSONObject productObject = productsArray.getJSONObject(0);
                    if (productObject.has("colVal")) {
                        if (!productObject.getString("colVal").equalsIgnoreCase("")) {
                            Intent filterCollIntent = new Intent(mContext, CollectionProducts.class);
                            filterCollIntent.putExtra("id", productObject.getString("colVal"));
                            filterCollIntent.putExtra("title", mTitle.getText().toString());
                            mContext.startActivity(filterCollIntent);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example from a first entry that is not an object, is only
            // printed.
            e.printStackTrace();
        }
    }

    public void bind(JSONObject sectionHomeData) throws JSONException {
        this.sectionHomeData = sectionHomeData;
        // Each getString throws JSONException when its key is missing, and bind lets the exception
        // propagate before any view is changed.
        String elementId = sectionHomeData.getString("elementid");
        String isHorizontal = sectionHomeData.getString("isHorizontal");
        String titleAlignment = sectionHomeData.getString("quadCollectionDDTitleStyle");
        String subtitleAlignment = sectionHomeData.getString("quadCollectionDDSubTitleStyle");

        // "Hide" for the title hides the subtitle too, whatever the subtitle style says. Alignment
        // is only applied on API 17+, where setTextAlignment exists. Both are shown first, as a
        // recycled holder may have hidden them for another section.
        mTitle.setVisibility(View.VISIBLE);
        mSubTitle.setVisibility(View.VISIBLE);
        // Style values are matched case-insensitively. An unrecognised title style leaves both
        // views shown and keeps their current alignment.
        if (titleAlignment.equalsIgnoreCase("Hide")) {
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);
        } else if (titleAlignment.equalsIgnoreCase("Align Center")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                mSubTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        } else if (titleAlignment.equalsIgnoreCase("Align Left")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                mSubTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }
        } else if (titleAlignment.equalsIgnoreCase("Align Right")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                mSubTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }
        }

        // The subtitle can be hidden on its own.
        if (subtitleAlignment.equalsIgnoreCase("Hide")){
            mSubTitle.setVisibility(View.GONE);
        }

        // Only the string "true", in any case, selects horizontal. Any other value, such as
        // "false" or "yes", gives the two-column vertical grid.
        if (isHorizontal.equalsIgnoreCase("true")) {
            // A single span laid out horizontally gives one row that scrolls sideways.
            mGridLayoutManager = new GridLayoutManager(mContext, 1);
            mQuadList.setLayoutManager(mGridLayoutManager);
            mGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            OverScrollDecoratorHelper.setUpOverScroll(mQuadList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);

            // When the shared quadCellRow is "2", the section height is fixed from
            // quadCellRowHeight in dp; for example, "250" at density 2 gives 500 px. Otherwise the
            // height stays as the layout or an earlier bind set it. A non-numeric value makes
            // parseFloat throw NumberFormatException.
            if (NetworkManager.sharedManager().quadCellRow.equalsIgnoreCase("2")){
                mQuadHolder.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(NetworkManager.sharedManager().quadCellRowHeight), mContext.getResources().getDisplayMetrics());
            }
        } else {
            mGridLayoutManager = new GridLayoutManager(mContext, 2);
            mQuadList.setLayoutManager(mGridLayoutManager);
            mGridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // New params with wrap-content height replace any fixed height that a recycled holder
            // got from a horizontal bind.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mQuadHolder.setLayoutParams(layoutParams);
        }
        // These cache settings run on every bind, as do the layout manager and overscroll setup
        // above.
        mQuadList.setHasFixedSize(true);
        mQuadList.setItemViewCacheSize(20);
        mQuadList.setDrawingCacheEnabled(true);
        mQuadList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        String quadCollectionDD_TitleColor = sectionHomeData.getString("quadCollectionDD_TitleColor");
        String quadCollectionDD_SubTitleColor = sectionHomeData.getString("quadCollectionDD_SubTitleColor");
        String quadCollectionDD_ProductTitle = sectionHomeData.getString("quadCollectionDD_ProductTitle");
        String quadCollectionDD_Price = sectionHomeData.getString("quadCollectionDD_Price");
        String quadCollectionDD_ImageBorder = sectionHomeData.getString("quadCollectionDD_ImageBorder");
        String quadCollectionDD_CellBackground = sectionHomeData.getString("quadCollectionDD_CellBackground");
        String quadCollectionDDTitle = sectionHomeData.getString("quadCollectionDDTitle");
        String quadCollectionDDSubTitle = sectionHomeData.getString("quadCollectionDDSubTitle");

        mTitle.setText(quadCollectionDDTitle);
        mTitle.setTextColor(Color.parseColor(quadCollectionDD_TitleColor));
        mSubTitle.setText(quadCollectionDDSubTitle);
        mSubTitle.setTextColor(Color.parseColor(quadCollectionDD_SubTitleColor));
        // Color.parseColor throws IllegalArgumentException on an unparsable colour, and bind
        // passes it on.
        mQuadHolder.setBackgroundColor(Color.parseColor(quadCollectionDD_CellBackground));

        Boolean isContainerHorizontal = false;
        if (isHorizontal.equalsIgnoreCase("true")){
            isContainerHorizontal = true;
        }

        // A new adapter is created on each bind. It carries the section's product title, border
        // and price colours, the "quadCollectionDD" prefix, the orientation flag and the element
        // id.
        mProductAdapter = new ProductAdapter(sectionHomeData.getJSONArray("collectionProducts"), mContext, false, quadCollectionDD_ProductTitle, quadCollectionDD_ImageBorder, "quadCollectionDD", quadCollectionDD_Price, isContainerHorizontal, elementId);
        mQuadList.setAdapter(mProductAdapter);
    }
}
