/*
 * Holds app-wide mutable state in one lazily created instance: cart contents and settings,
 * selected product options, style colors, navigation overrides, login and push flags, and cached
 * lists. Other code reads and writes the public fields directly, with no locking or validation.
 * The constructor fills almost every field with an empty string, empty JSON container or false, so
 * callers can use them without null checks. The fields still null after construction are
 * pushBundle, notificationManager and orderHistory.
 */
package com.valrelio.valrelio.managers;

import android.app.NotificationManager;
import android.os.Bundle;

import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserManager {
    /**
     * Created on the first sharedManager() call and then reused by every caller.
     */
    private static UserManager instance = null;
    public int currentPushID = 0;
    public JSONArray cartItems;
    /**
     * A boxed Boolean; the constructor sets it to false, so unboxing it does not throw.
     */
    public Boolean isInCheckout;
    public JSONObject homePageNavOverride;
    public JSONObject cartNavOverride;
    public JSONObject cartSettings;
    public JSONArray optionImages;
    public String cartBtnBGColor = "";
    public String cartBtnTextColor = "";
    public String cartCellBGColor = "";
    public String cartBtnTitle = "";
    public boolean comingFromSettings = false;
    public ArrayList<String> openSections;
    public String optionsBackgroundColor;
    public String optionsTextColor;
    public String optionsSelectedColor;
    public String optionsLinSepColor;
    public String selectedVariantID;
    public String selectedOption1;
    public String selectedOption2;
    public String selectedOption3;
    public String selectedValue = "";
    public String selectedOptionSrc;
    public String selectedOptionPrice;
    /**
     * A string flag that starts as "0", not a boolean.
     */
    public String isLoggedin;
    public String deviceToken;
    public String shippingBillingInputColor;
    public String shippingBillingBorderColor;
    public String shippingBillingTextColor;
    public String reviewBorderColor;
    public String shippingBackgroundColor;
    public String shippingBtnColor;
    public String shippingBtnTitleColor;
    /**
     * Starts as "1".
     */
    public String pushOn;
    public Boolean pushSent;
    /**
     * Set to null in the constructor and stays null until some caller assigns a bundle.
     */
    public Bundle pushBundle;
    public Boolean storeIsLoggedIn;
    public Boolean viewingSearch;
    public String headerBackgroundColor;
    public String headerTitleColor;
    /**
     * Never set here, so it is null until assigned.
     */
    public NotificationManager notificationManager;
    public Boolean clickedBackOnError = false;
    public Boolean clickedViewCart = false;
    public JSONObject cachedImages;
    public String email;
    public JSONArray menuList;
    public Boolean previewingNewPreview = false;
    /**
     * Never set here, so it is null until an order list is assigned.
     */
    public List<Storefront.OrderEdge> orderHistory;
    public JSONObject currentProductInfo = new JSONObject();
    public String ProductButtonLinkTo;
    public String orderDetailsID;
    public JSONArray imagesToView;
    public JSONArray savedShipping;
    public JSONArray savedBilling;
    public JSONArray favorites;
    public Boolean userClickedLogout = false;
    /**
     * Starts true, unlike the other flags, which start false.
     */
    public Boolean logggedOutFromPreview = true;
    public JSONObject accountStyles;
    public JSONObject productsNavOverride;
    public JSONObject accountsNavOverride;
    public Boolean billingWasSet;
    public String billingError;
    public Boolean storeNotActiveFlag = false;
    public JSONObject currentArticle;
    public JSONObject collectionsNavOverride;
    public JSONObject searchNavOverride;
    public Boolean parentPageIsActive = false;
    public Boolean ignoreOpenMenu = false;
    public String currentTag;
    public String currentTagTitle;
    public String currentBodyHtml;
    public String fontPath;

    /**
     * Protected, so code outside this package and its subclasses gets the instance through
     * sharedManager().
     */
    protected UserManager() {
        this.cartItems = new JSONArray();
        this.cartSettings = new JSONObject();
        this.optionImages = new JSONArray();
        this.openSections = new ArrayList<String>();
        this.optionsBackgroundColor = "";
        this.optionsTextColor = "";
        this.optionsSelectedColor = "";
        this.optionsLinSepColor = "";
        this.selectedVariantID = "";
        this.selectedOption1 = "";
        this.selectedOption2 = "";
        this.selectedOption3 = "";
        this.selectedOptionSrc = "";
        this.selectedOptionPrice = "";
        this.isLoggedin = "0";
        this.pushOn = "1";
        this.deviceToken = "";
        this.shippingBillingInputColor = "";
        this.shippingBillingBorderColor = "";
        this.shippingBillingTextColor = "";
        this.reviewBorderColor = "";
        this.shippingBackgroundColor = "";
        this.shippingBtnColor = "";
        this.shippingBtnTitleColor = "";
        this.pushSent = false;
        this.storeIsLoggedIn = false;
        this.viewingSearch = false;
        this.pushBundle = null;
        this.cachedImages = new JSONObject();
        this.email = "";
        this.menuList = new JSONArray();
        this.ProductButtonLinkTo = "";
        this.orderDetailsID = "";
        this.imagesToView = new JSONArray();
        this.savedShipping = new JSONArray();
        this.savedBilling = new JSONArray();
        this.favorites = new JSONArray();
        // Several fields also have declaration initializers; those run first, and this body sets
        // them again to the same values.
        this.userClickedLogout = false;
        this.logggedOutFromPreview = true;
        this.accountStyles = new JSONObject();
        this.productsNavOverride = new JSONObject();
        this.accountsNavOverride = new JSONObject();
        this.billingWasSet = false;
        this.billingError = "";
        this.storeNotActiveFlag = false;
        this.currentArticle = new JSONObject();
        this.collectionsNavOverride = new JSONObject();
        this.searchNavOverride = new JSONObject();
        this.clickedViewCart = false;
        this.parentPageIsActive = false;
        this.ignoreOpenMenu = false;
        this.clickedBackOnError = false;
        this.isInCheckout = false;
        this.currentTag = "";
        this.currentTagTitle = "";
        this.currentBodyHtml = "";
        this.previewingNewPreview = false;
        // The default font path, used until a caller replaces it.
        this.fontPath = "Fonts/Quicksand-Regular.ttf";
        this.homePageNavOverride = new JSONObject();
        this.cartNavOverride = new JSONObject();
    }

    public static UserManager sharedManager() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }
}
