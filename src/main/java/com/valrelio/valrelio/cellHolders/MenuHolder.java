/*
 * Renders one menu entry from JSON: background and text colours, the title, an icon tinted in the
 * text colour and loaded with Glide, and, for entries with children, a list of child TextViews
 * that each open their url through the hosting ParentActivty. Whether the child list shows is kept
 * in UserManager.openSections, a shared set of titles that both bind and onClick read and change,
 * so the open state outlives any single holder.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One side-menu row: icon and title in the entry's colours. An entry with a non-empty "children"
 * array is a parent-child row: a tap opens or closes the list of its children (each a
 * menuItemTitle and a url) under the title, and UserManager.openSections remembers the open
 * ones by title.
 */
public class MenuHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Public; true only when the last bind saw a non-empty children array.
     */
    public boolean isParentChild = false;
    public TextView menuTitle;
    ImageView menuIcon;
    LinearLayout menuChildren;
    /**
     * The key into openSections, so two entries with the same title share one open state.
     */
    String mTitle = "";
    Context mContext;

    public MenuHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        menuTitle = (TextView) itemView.findViewById(R.id.menuTitle);
        menuIcon = (ImageView) itemView.findViewById(R.id.menuIcon);
        menuChildren = (LinearLayout) itemView.findViewById(R.id.menuChildren);
    }

    public void bind(JSONObject entry) throws JSONException {
        mTitle = entry.getString("menuItemTitle");
        int textColor = Color.parseColor(entry.getString("textColor"));
        itemView.setBackgroundColor(Color.parseColor(entry.getString("menuCellBackground")));
        menuTitle.setText(mTitle);
        menuTitle.setTextColor(textColor);
        menuIcon.setColorFilter(textColor);
        // Cleared first, so a recycled row does not show the previous entry's icon while the new
        // one loads.
        menuIcon.setImageBitmap(null);
        // The URL is the IMAGES base, then the icon name, then ".png", e.g. icon "cart" loads
        // IMAGES + "cart.png"; the custom target sets the bitmap on the icon view.
        Glide.with(mContext).load(NetworkManager.sharedManager().IMAGES + entry.getString("icon") + ".png").asBitmap().fitCenter().into(new BitmapImageViewTarget(menuIcon) {
            @Override
            protected void setResource(Bitmap resource) {
                menuIcon.setImageBitmap(resource);
            }
        });

        // Children are rebuilt on every bind; without this removal, a recycled row would keep the
        // previous entry's children as well.
        menuChildren.removeAllViews();
        JSONArray children = entry.optJSONArray("children");
        isParentChild = children != null && children.length() > 0;
        // The isParentChild test in the condition ends the loop at once when children is null or
        // empty.
        for (int i = 0; isParentChild && i < children.length(); i++) {
            final JSONObject child = children.getJSONObject(i);
            TextView childText = new TextView(mContext);
            childText.setText(child.getString("menuItemTitle"));
            childText.setTextColor(textColor);
            // Children are indented by twice the title's left padding, with 20 pixels of padding
            // above and below.
            childText.setPadding(menuTitle.getPaddingLeft() * 2, 20, 0, 20);
            childText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ParentActivty) mContext).openURL(child.optString("url"));
                }
            });
            menuChildren.addView(childText);
        }
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
        // Visibility comes from the shared set by title, not from this holder, so it stays right
        // after recycling and rebinding.
        menuChildren.setVisibility(UserManager.sharedManager().openSections.contains(mTitle) ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens or closes a parent-child row's children.
     */
    @Override
    public void onClick(View v) {
        // Toggles the title's membership in the set; it works the same for a row without children,
        // where only the set changes and the empty child list is shown or hidden.
        if (UserManager.sharedManager().openSections.contains(mTitle)) {
            UserManager.sharedManager().openSections.remove(mTitle);
            menuChildren.setVisibility(View.GONE);
        } else {
            UserManager.sharedManager().openSections.add(mTitle);
            menuChildren.setVisibility(View.VISIBLE);
        }
    }
}
