/*
 * Builds a product page whose sections, and their order, come from a JSON array of cell names.
 * getItemViewType maps the name at a position to one of six codes, and onCreateViewHolder builds
 * the matching holder. onBindViewHolder gives every holder the same product and theme objects. A
 * position therefore decides only which section appears there. Listing a name twice shows that
 * section twice, and the product data never changes the number of rows.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.ProductCartHolder;
import com.valrelio.valrelio.cellHolders.ProductDescriptionHolder;
import com.valrelio.valrelio.cellHolders.ProductInfoHolder;
import com.valrelio.valrelio.cellHolders.ProductLinkHolder;
import com.valrelio.valrelio.cellHolders.ProductPictureHolder;
import com.valrelio.valrelio.cellHolders.ProductStyleHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter for the individual product page flexible recyclerview
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes start at 1 and must match both switches. getItemViewType returns only these six.
     */
    public static final int VIEW_TYPE_PRODUCTINFO = 1;
    public static final int VIEW_TYPE_PICTURES = 2;
    public static final int VIEW_TYPE_STYLES = 3;
    public static final int VIEW_TYPE_LINKS = 4;
    public static final int VIEW_TYPE_DESCRIPTION = 5;
    public static final int VIEW_TYPE_CART = 6;

    /**
     * Ordered cell names, one string for each row.
     */
    JSONArray mProductOrder = new JSONArray();
    JSONObject mProductInfo = new JSONObject();
    JSONObject mThemeData = new JSONObject();
    Context mContext;

    public ProductDetailsAdapter(JSONArray productOrder, Context context, JSONObject productData, JSONObject themeData) {
        mProductOrder = productOrder;
        mContext = context;
        mProductInfo = productData;
        mThemeData = themeData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each call inflates all six layouts and then returns a holder around just the one that
        // matches viewType.
        View productInfoCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_info_cell, parent, false);
        View productPictures = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_picture_cell, parent, false);
        View styles = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_style_cell, parent, false);
        View links = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_links_cell, parent, false);
        View description = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_description_cell, parent, false);
        View cart = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_cart_cell, parent, false);

        switch (viewType) {

            case VIEW_TYPE_PRODUCTINFO:
                return new ProductInfoHolder(productInfoCell);
            case VIEW_TYPE_PICTURES:
                return new ProductPictureHolder(productPictures);
            case VIEW_TYPE_STYLES:
                return new ProductStyleHolder(styles);
            case VIEW_TYPE_LINKS:
                return new ProductLinkHolder(links);
            case VIEW_TYPE_DESCRIPTION:
                return new ProductDescriptionHolder(description);
            case VIEW_TYPE_CART:
                return new ProductCartHolder(cart);
        }

        // Reached only if a code has no case above, which no value returned by getItemViewType
        // does.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder binds the same pair of objects, and the position selects only the holder
        // type. A bind that throws is printed, and the holder keeps its previous content.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_PRODUCTINFO:
                try {
                    ((ProductInfoHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_PICTURES:
                try {
                    ((ProductPictureHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_STYLES:
                try {
                    ((ProductStyleHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_LINKS:
                try {
                    ((ProductLinkHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_DESCRIPTION:
                try {
                    ((ProductDescriptionHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_CART:
                try {
                    ((ProductCartHolder) holder).bind(mProductInfo, mThemeData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the length of the order array, not the size of anything in the product
        // data.
        return mProductOrder.length();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Get the Product order string
            String currentType = mProductOrder.getString(position);
            // The mapping has two steps. The name first becomes an index from 0 to 5, or stays -1
            // if the name is unknown. That index then becomes a code one higher. For example,
            // "productExternalLinks" gives 3, which then gives VIEW_TYPE_LINKS (4).
            int mType = -1;

            switch (currentType) {
                case "productTitleAndPriceCell": mType = 0;
                    break;
                case "productPictureCell": mType = 1;
                    break;
                case "productOptionsAvailable": mType = 2;
                    break;
                case "productExternalLinks": mType = 3;
                    break;
                case "productDescriptionCell": mType = 4;
                    break;
                case "productAddToCartContainer": mType = 5;
                    break;
            }
            if (mType == 0) {
                return VIEW_TYPE_PRODUCTINFO;
            } else if (mType == 1) {
                return VIEW_TYPE_PICTURES;
            } else if (mType == 2) {
                return VIEW_TYPE_STYLES;
            } else if (mType == 3) {
                return VIEW_TYPE_LINKS;
            } else if (mType == 4) {
                return VIEW_TYPE_DESCRIPTION;
            } else if (mType == 5) {
                return VIEW_TYPE_CART;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an unknown name, whose index is still -1, or for a failed read, so such rows
        // render as the product info cell.
        return VIEW_TYPE_PRODUCTINFO;
    }
}
