package com.valrelio.valrelio.managers;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.valrelio.standin.StandInServer;
import com.valrelio.standin.StorefrontApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerCustomerTest {
    private StandInServer standIn;
    private final Context context = RuntimeEnvironment.getApplication();
    private final NetworkManager network = NetworkManager.sharedManager();
    private String status;
    private Boolean tokenExpired;

    @Before
    public void startStandIn() throws Exception {
        standIn = StandInServer.start(0);
        network.STOREFRONT = standIn.base() + "graphql";
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Runs the main looper until the callback has set status (at most 5 s), and takes it. */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 500 && status == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = status;
        status = null;
        return answer;
    }

    @Test
    public void theDemoCustomerSignsInWithItsOrderAndAStaleTokenIsRenewed() throws Exception {
        network.login(context, "demo@demo-shop.example", "demo1234", (status, response, error, expired) -> this.status = status);
        assertEquals("Success", answer());
        String token = network.USERACCESSTOKEN;

        network.getCustomerInfo(context, (status, response, error, expired) -> this.status = status);
        assertEquals("Success", answer());
        assertEquals("gid://shopify/Customer/501", new String(Base64.decode(network.customerID, Base64.DEFAULT), "UTF-8"));
        assertEquals(1000, (int) UserManager.sharedManager().orderHistory.get(0).getNode().getOrderNumber());
        assertEquals("69.00", UserManager.sharedManager().orderHistory.get(0).getNode().getTotalPrice().toString());

        StorefrontApi.expireToken(standIn, token);
        network.getCustomerInfo(context, (status, response, error, expired) -> {
            this.status = status;
            tokenExpired = expired;
        });
        answer();
        assertTrue(tokenExpired);
        network.getNewToken(context, (status, data) -> this.status = status);
        assertEquals("Success", answer());
        network.getCustomerInfo(context, (status, response, error, expired) -> this.status = status);
        assertEquals("Success", answer());
    }

    @Test
    public void aWrongPasswordAndATakenEmailAreRefused() throws Exception {
        network.login(context, "demo@demo-shop.example", "wrong", (status, response, error, expired) -> this.status = status);
        assertEquals("The e-mail or password is not right", answer());
        network.createCustomer(context, "Dana", "Again", "demo@demo-shop.example", "secret1", (status, data) -> this.status = status);
        assertEquals("This e-mail is already taken", answer());
        network.createCustomer(context, "Nora", "New", "nora@demo-shop.example", "secret1", (status, data) -> this.status = status);
        assertEquals("Success", answer());
    }

    @Test
    public void thePasswordResetQueryOfTheAccountPageReachesTheShop() throws Exception {
        Storefront.MutationQuery query = Storefront.mutation((Storefront.MutationQuery root) -> root
                .customerRecover("nobody@demo-shop.example", (recover) -> recover.userErrors(error -> {
                    error.field().message();
                }))
        );
        network.graphClient.mutateGraph(query).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(GraphResponse<Storefront.Mutation> response) {
                status = response.data().getCustomerRecover().getUserErrors().get(0).getMessage();
            }

            @Override
            public void onFailure(GraphError error) {
                status = error.getMessage();
            }
        });
        assertEquals("No customer has this e-mail", answer());
    }
}
