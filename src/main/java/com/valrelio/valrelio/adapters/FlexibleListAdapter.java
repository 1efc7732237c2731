/*
 * Renders a feed of mixed sections, one for each JSON object in the array passed in.
 * getItemViewType reads each object's "type" string and maps it to one of eight integer codes.
 * onCreateViewHolder turns a code into a holder around the matching layout. onBindViewHolder works
 * the code out again from the data and passes the whole object to that holder's bind. All three
 * methods rely on the same code-to-holder pairing, so a new code must be added to each of them.
 */
package com.valrelio.valrelio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.cellHolders.BannerHolder;
import com.valrelio.valrelio.cellHolders.FourGridHolder;
import com.valrelio.valrelio.cellHolders.HorizonalHolder;
import com.valrelio.valrelio.cellHolders.QuadHolder;
import com.valrelio.valrelio.cellHolders.RotatingBanner.RotatingHolder;
import com.valrelio.valrelio.cellHolders.SearchHolder;
import com.valrelio.valrelio.managers.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that picks a cell layout for each item based on its "type"
 */
public class FlexibleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType and used by both switches, so they must stay distinct.
     * Codes 2 and 3 share a holder class and a layout, and code 5 uses the same holder class with
     * a different layout.
     */
    public static final int VIEW_TYPE_SEARCHDDD = 1;
    public static final int VIEW_TYPE_HORIZTONALDD = 2;
    public static final int VIEW_TYPE_HORIZTONALDDROUND = 3;
    public static final int VIEW_TYPE_FOURGRIDDD = 4;
    public static final int VIEW_TYPE_PICTURECOLLECTIONDD = 5;
    public static final int VIEW_TYPE_QUADCOLLECTIONDD = 6;
    public static final int VIEW_TYPE_BANNER_DD = 7;
    public static final int ROTATING_BANNER = 8;

    /**
     * The constructor stores the caller's array here. getItemCount and every bind read it
     * directly.
     */
    JSONArray mhomeData = new JSONArray();
    Context mContext;

    public FlexibleListAdapter(JSONArray data, Context context) {
        mhomeData = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every candidate layout is inflated on each call, whatever viewType is requested. Only
        // the view that the switch below picks is returned.
        View searchCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchbar_dd, parent, false);
        View horizontalCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_dd_generic, parent, false);
        View fourGridCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.four_grid_dd, parent, false);
        View pictureCollectionCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_collection_dd, parent, false);
        View rotatingBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_rotating_banner_main_cell, parent, false);
        View quadCollectionCell;
        // A quadCellRow of "2" picks the tall quad layout, and any other value picks the regular
        // one. The value is read each time a holder is created, so a change affects only holders
        // created afterwards.
        if (NetworkManager.sharedManager().quadCellRow.equalsIgnoreCase("2")){
            quadCollectionCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.quad_dd_tall, parent, false);
        } else {
            quadCollectionCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.quad_dd, parent, false);
        }

        View bannerCell = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_cell, parent, false);
        switch (viewType) {

            case VIEW_TYPE_SEARCHDDD:
                // Return a new holder instance
                return new SearchHolder(searchCell);
            case VIEW_TYPE_HORIZTONALDD:
                // Return a new holder instance
                return new HorizonalHolder(horizontalCell);
            case VIEW_TYPE_HORIZTONALDDROUND:
                // Return a new holder instance
                return new HorizonalHolder(horizontalCell);
            case VIEW_TYPE_FOURGRIDDD:
                return new FourGridHolder(fourGridCell);
            case VIEW_TYPE_PICTURECOLLECTIONDD:
                return new HorizonalHolder(pictureCollectionCell);
            case VIEW_TYPE_QUADCOLLECTIONDD:
                return new QuadHolder(quadCollectionCell);
            case VIEW_TYPE_BANNER_DD:
                return new BannerHolder(bannerCell);
            case ROTATING_BANNER: return new RotatingHolder(rotatingBanner);
        }

        // Reached only for a code with no case above. getItemViewType returns only codes 1 to 8,
        // and all of them are handled.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is taken from the data again rather than from the holder, so the casts below
        // hold only while getItemViewType and onCreateViewHolder agree.
        int viewType = getItemViewType(position);
        Log.d("qweoqweqwe", viewType + "");
        switch (viewType) {
            case VIEW_TYPE_SEARCHDDD:
                // If the lookup fails, the error is printed and the holder keeps whatever content
                // it showed before.
                try {
                    ((SearchHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_HORIZTONALDD:
                try {
                    ((HorizonalHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_HORIZTONALDDROUND:
                try {
                    ((HorizonalHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_FOURGRIDDD:
                try {
                    ((FourGridHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_PICTURECOLLECTIONDD:
                try {
                    ((HorizonalHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_QUADCOLLECTIONDD:
                try {
                    ((QuadHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_BANNER_DD:
                try {
                    ((BannerHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ROTATING_BANNER:
                try {
                    ((RotatingHolder) holder).bind(mhomeData.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public int getItemCount() {
        // One row for each array entry, including entries whose type is unknown or unreadable.
        return mhomeData.length();
    }

    @Override
    public int getItemViewType(int position) {
        // getJSONObject fails for an entry that is not an object, and getString fails when "type"
        // is missing. Both errors are printed, and the method falls through to the default code
        // below.
        try {
            JSONObject currentObject = mhomeData.getJSONObject(position);

            // Evaluate the type and return the type number (that is then used to determine which cell to initialize
            String propertyType = currentObject.getString("type");
            // A type not listed here, such as "videoDD", leaves the switch without returning.
            switch (propertyType) {
                case "searchBarDD":
                    return VIEW_TYPE_SEARCHDDD;
                case "horizontalDD":
                    return VIEW_TYPE_HORIZTONALDD;
                case "horizontalDDRound":
                    return VIEW_TYPE_HORIZTONALDDROUND;
                case "fourGridDD":
                    return VIEW_TYPE_FOURGRIDDD;
                case "pictureCollectionDD":
                    return VIEW_TYPE_PICTURECOLLECTIONDD;
                case "quadCollectionDD":
                    return VIEW_TYPE_QUADCOLLECTIONDD;
                case "bannerDD":
                    return VIEW_TYPE_BANNER_DD;
                case "rotatingBannerDD": return ROTATING_BANNER;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Default for every unmatched or unreadable entry, so such items render as a search-bar
        // cell.
        return VIEW_TYPE_SEARCHDDD;
    }
}
