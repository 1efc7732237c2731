package com.valrelio.valrelio.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TestActivityTest extends StandInTest {

    @Test
    public void theReviewShowsTheFirstRateWithItsTaxesAndAChoiceChangesTheTotal() throws Exception {
        UserManager.sharedManager().cartItems = new JSONArray("[{\"title\":\"Canvas Tote Bag\",\"option\":\"Natural\",\"src\":\"\",\"variantID\":\"gid://shopify/ProductVariant/1011\",\"quantity\":\"2\",\"price\":\"24.00\"},"
                + "{\"title\":\"Leather Wallet\",\"option\":\"Brown\",\"src\":\"\",\"variantID\":\"gid://shopify/ProductVariant/1021\",\"quantity\":\"1\",\"price\":\"45.00\"}]");
        PurchaseManager.sharedManager().createFreshCheckout((status, error) -> { }, RuntimeEnvironment.getApplication());
        waitFor(() -> PurchaseManager.sharedManager().currentCheckout != null);

        TestActivity review = Robolectric.buildActivity(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        TextView total = review.findViewById(R.id.total);
        waitFor(() -> total.getText().length() > 0);
        RecyclerView lines = review.findViewById(R.id.reviewList);
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 400);
        assertEquals("1 x $45.00", ((TextView) lines.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.productPrice)).getText().toString());
        assertEquals("$5.00", ((TextView) review.findViewById(R.id.shipping)).getText().toString());
        assertEquals("$7.44", ((TextView) review.findViewById(R.id.taxes)).getText().toString());
        assertEquals("$105.44", total.getText().toString());

        review.findViewById(R.id.shippingHandle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rates = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Express (1 day) $15.00", rates.getListView().getAdapter().getItem(1));
        shadowOf(rates).clickOnItem(1);
        assertEquals("$15.00", ((TextView) review.findViewById(R.id.shipping)).getText().toString());
        assertEquals("$115.44", total.getText().toString());
    }
}
