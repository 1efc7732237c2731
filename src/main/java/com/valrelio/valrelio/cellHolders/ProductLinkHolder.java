/*
 * Shows a row of up to three external-link buttons whose titles, icons and colors come from
 * settingsObject, and opens a tapped link in a viewing app. bind reads the externalLinks array and
 * collapses the cell to zero height when the array is empty. Otherwise it sets the weight sum to
 * the link count, fills slot i from element i, and keeps each element in linkData1, linkData2 and
 * linkData3 for the click handlers. Visibility is settled slot by slot, and each click reads its
 * URL from the stored element and hands it to openLink.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import java.util.regex.Pattern;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductLinkHolder extends RecyclerView.ViewHolder {

    Context mContext;

    @BindView(R.id.link1)
    TextView link1;

    @BindView(R.id.link2)
    TextView link2;

    @BindView(R.id.link3)
    TextView link3;

    @BindView(R.id.link1Image)
    ImageView link1Image;

    @BindView(R.id.link2Image)
    ImageView link2Image;

    @BindView(R.id.link3Image)
    ImageView link3Image;

    @BindView(R.id.productCell)
    RelativeLayout productCell;

    @BindView(R.id.linkHolder)
    LinearLayout linkHolder;

    @BindView(R.id.link1Btn)
    RelativeLayout link1Btn;

    @BindView(R.id.link2Btn)
    RelativeLayout link2Btn;

    @BindView(R.id.link3Btn)
    RelativeLayout link3Btn;

    /**
     * Empty until bind fills them; a click before that makes getString throw JSONException, which
     * the handler prints.
     */
    JSONObject linkData1 = new JSONObject();
    JSONObject linkData2 = new JSONObject();
    JSONObject linkData3 = new JSONObject();

    public ProductLinkHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        Calligrapher calligrapher = new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject productInfo, JSONObject settingsObject) throws JSONException {

        productCell.setBackgroundColor(Color.parseColor(settingsObject.getString("externalLinkCellBackground")));

        link1.setTextColor(Color.parseColor(settingsObject.getString("externalLinkTextColor")));
        link2.setTextColor(Color.parseColor(settingsObject.getString("externalLinkTextColor")));
        link3.setTextColor(Color.parseColor(settingsObject.getString("externalLinkTextColor")));

        link1Image.setColorFilter(Color.parseColor(settingsObject.getString("externalLinkIconColor")));
        link2Image.setColorFilter(Color.parseColor(settingsObject.getString("externalLinkIconColor")));
        link3Image.setColorFilter(Color.parseColor(settingsObject.getString("externalLinkIconColor")));

        JSONArray links = settingsObject.getJSONArray("externalLinks");

        Log.d("LINKS", "inks count" + links.length());

        // An empty array sets height 0, hiding the cell while its views stay bound.
        if (links.length()==0){
            productCell.getLayoutParams().height = 0;
        }
        else{
            // A recycled cell that had no links gets its height back.
            productCell.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The weight sum is the link count, e.g. 2 links give a sum of 2.
            linkHolder.setWeightSum(links.length());

            // Elements past the third are read but match no branch, so at most three slots are
            // filled.
            for (int i = 0; i < links.length(); i++){

                final JSONObject link = links.getJSONObject(i);

                // Each element carries keys suffixed with its slot number: element 0 uses
                // externalLinkTitle_1 and externalLinkPickerIcon_1, element 1 uses the _2 keys,
                // and element 2 uses the _3 keys.
                if (i==0){

                    // Hiding buttons 2 and 3 first lets later iterations re-show them, so a
                    // one-link array ends with only the first button shown even on a recycled
                    // cell.
                    link2Btn.setVisibility(View.GONE);
                    link3Btn.setVisibility(View.GONE);

                    String title = link.getString("externalLinkTitle_1");

                    // A blank title is shown as "Empty link" so the button still has a label.
                    if (title.equalsIgnoreCase("")){
                        title = "Empty link";
                    }

                    link1.setText(title);

                    linkData1 = link;

                    String iconName = link.getString("externalLinkPickerIcon_1");
                    // The icon URL is IMAGES + icon name + ".png", loaded fitCenter into the
                    // matching ImageView.
                    String imageUrl = NetworkManager.sharedManager().IMAGES + iconName + ".png";

                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .fitCenter()
                            .into(new BitmapImageViewTarget(link1Image) {

                                @Override
                                protected void setResource(Bitmap resource) {
                                    link1Image.setImageBitmap(resource);

                                }
                            });
                }
                else if (i==1){

                    linkData2 = link;

                    String title = link.getString("externalLinkTitle_2");

                    if (title.equalsIgnoreCase("")){
                        title = "Empty link";
                    }


                    link2.setText(title);

                    String iconName = link.getString("externalLinkPickerIcon_2");
                    String imageUrl = NetworkManager.sharedManager().IMAGES + iconName + ".png";

                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .fitCenter()
                            .into(new BitmapImageViewTarget(link2Image) {

                                @Override
                                protected void setResource(Bitmap resource) {
                                    link2Image.setImageBitmap(resource);

                                }
                            });

                    // With two links, buttons 1 and 2 end visible and button 3 hidden; a third
                    // element then sets button 3 visible.
                    link1Btn.setVisibility(View.VISIBLE);
                    link2Btn.setVisibility(View.VISIBLE);
                    link3Btn.setVisibility(View.GONE);

                }
                else if (i==2){

                    linkData3 = link;

                    String title = link.getString("externalLinkTitle_3");

                    if (title.equalsIgnoreCase("")){
                        title = "Empty link";
                    }
                    link3.setText(title);

                    String iconName = link.getString("externalLinkPickerIcon_3");
                    String imageUrl = NetworkManager.sharedManager().IMAGES + iconName + ".png";

                    Glide.with(mContext)
                            .load(imageUrl)
                            .asBitmap()
                            .fitCenter()
                            .into(new BitmapImageViewTarget(link3Image) {

                                @Override
                                protected void setResource(Bitmap resource) {
                                    link3Image.setImageBitmap(resource);

                                }
                            });

                    link1Btn.setVisibility(View.VISIBLE);
                    link2Btn.setVisibility(View.VISIBLE);
                    link3Btn.setVisibility(View.VISIBLE);


                }



            }
        }
    }

    private void openLink(String url){

        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Only the scheme is lowercased; the rest of the address keeps its case.
        intent.setData(Uri.parse(url).normalizeScheme());

        // Each check is a case-insensitive search for literal text anywhere in the string, e.g.
        // "shop.com/www" matches both "www" and ".com".
        Boolean hasWWW = Pattern.compile(Pattern.quote("www"), Pattern.CASE_INSENSITIVE).matcher(url).find();
        Boolean hasHTTP = Pattern.compile(Pattern.quote("http"), Pattern.CASE_INSENSITIVE).matcher(url).find();
        Boolean hasCOM = Pattern.compile(Pattern.quote(".com"), Pattern.CASE_INSENSITIVE).matcher(url).find();

        if (hasWWW && !hasHTTP){
            intent.setData(Uri.parse("http://" + url));
        }
        else if (!hasWWW && !hasHTTP && hasCOM){
            intent.setData(Uri.parse("http://www." + url));
        }

        // With no flags, queryIntentActivities lists the apps that can handle the intent; an empty
        // list shows an alert instead of calling startActivity, which would throw
        // ActivityNotFoundException.
        if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0){
            mContext.startActivity(intent);
        }
        else {
            Utils.showSweetAlertError("Oops!", "This link is in invalid format", mContext);
        }
    }

    /**
     * Each handler reads the URL key for its own slot (_1 for button 1); a missing key is printed
     * and nothing opens.
     */
    @OnClick(R.id.link1Btn)
    public void link1Clicked(){

        try {
            openLink(linkData1.getString("externalLinkURL_1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.link2Btn)
    public void link2Clicked(){

        try {
            openLink(linkData2.getString("externalLinkURL_2"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.link3Btn)
    public void link3Clicked(){

        try {
            openLink(linkData3.getString("externalLinkURL_3"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
