/*
 * Sells four in-app coin packs through the Play Billing client and credits the bought coins to the
 * current user. onCreate connects the billing client, and once setup succeeds it queries the
 * details of the four product IDs, stores each in its own field and shows its price. Each buy
 * image starts the purchase flow only after its pack's details have arrived. Completed purchases
 * reach the listener field, which maps the product ID to a coin count and consumes the purchase;
 * the coins are added only after consumption succeeds, and then the activity closes. View and
 * Toast work from billing callbacks is posted through the shared Handler.
 */
package com.selvitor.pife;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BuyActivity extends Activity
{
    /**
     * Created in onCreate with no Looper argument, so it is bound to the UI thread; billing
     * callbacks post their view and Toast work through it.
     */
    Handler handler;
    private BillingClient billingClient;
    /**
     * This field and the next three hold the details for "f1", "f5", "f10" and "f50". Each stays
     * null until the details query returns that ID, and its buy image ignores taps while it is
     * null.
     */
    SkuDetails sku1;
    SkuDetails sku5;
    SkuDetails sku10;
    SkuDetails sku50;
    SharedPreferences prefs;

    /**
     * OnCreate da activity
     *
     * @param savedInstanceState estado salvo da activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        prefs = getApplicationContext().getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
        // purchasesUpdatedListener is a field initialiser, so it already exists when the
        // constructor finishes and is non-null when passed here.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        // Assigned before startConnection because the setup and query callbacks dereference it.
        handler = new Handler();
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                // On any other setup result nothing is queried, so all four detail fields stay
                // null and every buy image does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("f1");
                    skuList.add("f5");
                    skuList.add("f10");
                    skuList.add("f50");
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The response code is not checked; the list is used only when non-null, and
                    // IDs other than the four are skipped.
                    billingClient.querySkuDetailsAsync(params.build(), (subResponseCode, skuDetailsList) ->
                    {
                        if (skuDetailsList != null)
                        {
                            for (SkuDetails skuDetails : skuDetailsList)
                            {
                                if (skuDetails.getSku().equals("f1"))
                                {
                                    sku1 = skuDetails;
                                    // The price text is set through the handler so the view update
                                    // runs on the UI thread, whatever thread delivers the query
                                    // result.
                                    handler.post(() ->
                                    {
                                        TextView tv = findViewById(R.id.text_buy_1000);
                                        tv.setText(skuDetails.getPrice() + "");
                                    });
                                }
                                else if (skuDetails.getSku().equals("f5"))
                                {
                                    sku5 = skuDetails;
                                    handler.post(() ->
                                    {
                                        TextView tv = findViewById(R.id.text_buy_5000);
                                        tv.setText(skuDetails.getPrice() + "");
                                    });
                                }
                                else if (skuDetails.getSku().equals("f10"))
                                {
                                    sku10 = skuDetails;
                                    handler.post(() ->
                                    {

                                        TextView tv = findViewById(R.id.text_buy_10000);
                                        tv.setText(skuDetails.getPrice() + "");
                                    });
                                }
                                else if (skuDetails.getSku().equals("f50"))
                                {
                                    sku50 = skuDetails;
                                    handler.post(() ->
                                    {
                                        TextView tv = findViewById(R.id.text_buy_50000);
                                        tv.setText(skuDetails.getPrice() + "");
                                    });
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                // Losing the billing service closes the screen instead of reconnecting.
                finish();
            }
        });
        findViewById(R.id.img_buy_1000).setOnClickListener((v) ->
        {
            if(sku1 != null)
            {
                // RUN_CLICK_IN runs only when the pack's details are loaded and the flow can
                // actually be launched.
                MainActivity.RUN_CLICK_IN.run();
                lunchBillingFlow(sku1);
            }
        });
        findViewById(R.id.img_buy_5000).setOnClickListener((v) ->
        {
            if(sku5 != null)
            {
                MainActivity.RUN_CLICK_IN.run();
                lunchBillingFlow(sku5);
            }
        });
        findViewById(R.id.img_buy_10000).setOnClickListener((v) ->
        {
            if(sku10 != null)
            {
                MainActivity.RUN_CLICK_IN.run();
                lunchBillingFlow(sku10);
            }
        });
        findViewById(R.id.img_buy_50000).setOnClickListener((v) ->
        {
            if(sku50 != null)
            {
                MainActivity.RUN_CLICK_IN.run();
                lunchBillingFlow(sku50);
            }
        });
        findViewById(R.id.buy_close).setOnClickListener((v)->
        {
            // The close button runs RUN_CLICK_OUT and then finishes, whatever state the billing
            // client is in.
            MainActivity.RUN_CLICK_OUT.run();
            finish();
        });
    }

    /**
     * Listener para quando uma compra ocorre
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) ->
    {
        // An OK result with a null list skips this branch and the cancel branch, so it ends in the
        // last branch and shows the unknown-error toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                // Only purchases in state 1 that are not yet acknowledged are consumed; any other
                // purchase in the list is left untouched.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged())
                {
                    // The first matching ID wins. For example, a purchase containing "f5" calls
                    // consumeBuy(5000, purchase). A purchase matching none of the four is never
                    // consumed.
                    if (purchase.getProducts().contains("f1"))
                    {
                        consumeBuy(1000, purchase);
                    }
                    else if (purchase.getProducts().contains("f5"))
                    {
                        consumeBuy(5000, purchase);
                    }
                    else if (purchase.getProducts().contains("f10"))
                    {
                        consumeBuy(10000, purchase);
                    }
                    else if (purchase.getProducts().contains("f50"))
                    {
                        consumeBuy(50000, purchase);
                    }
                }
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            handler.post(() ->
            {
                // Hides the progress view that lunchBillingFlow showed when the flow started.
                findViewById(R.id.buy_process).setVisibility(View.GONE);
                Toast.makeText(this, "Compra cancelada", Toast.LENGTH_SHORT).show();
            });
            // Handle an error caused by a user cancelling the purchase flow.
        }
        else
        {
            handler.post(() ->
            {
                findViewById(R.id.buy_process).setVisibility(View.GONE);
                Toast.makeText(this, "Erro desconhecido", Toast.LENGTH_SHORT).show();
            });
            // Handle any other error codes.
        }
    };

    /**
     * consome uma compra alterando as fichas do usuário atual.
     *
     * @param coins    quantidade de fichas compradas
     * @param purchase compra realizada.
     */
    public void consumeBuy(int coins, Purchase purchase)
    {
        // The consume request is keyed by the purchase token. Consuming an in-app product lets the
        // same pack be bought again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        final ConsumeResponseListener listener = (billingResult, s) ->
        {
            // Coins are credited only when consumption succeeds. On failure the activity closes
            // without a toast and without adding coins.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                // mudaFichas receives the pack size mapped from the product ID, for example 10000
                // for "f10".
                MainActivity.user.mudaFichas(coins);
                handler.post(() ->
                {
                    findViewById(R.id.buy_process).setVisibility(View.GONE);
                    Toast.makeText(this, coins + " fichas foram adicionadas à sua conta", Toast.LENGTH_SHORT).show();
                    // Closes only after the toast has been shown, so a successful purchase returns
                    // to the previous screen.
                    finish();
                });
            }
            else
            {
                finish();
            }
        };
        billingClient.consumeAsync(params, listener);
    }

    /**
     * Manda uma solicitação de compra ao Google Play Store
     *
     * @param sku sku que será utilizado na compra.
     */
    private void lunchBillingFlow(SkuDetails sku)
    {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
        // The result only says whether the purchase screen was launched. The outcome of the
        // purchase arrives later through purchasesUpdatedListener.
        int responseCode = billingClient.launchBillingFlow(this, flowParams).getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK)
        {
            // The progress view stays visible until the purchase listener or the consume callback
            // hides it. If the launch fails, nothing is shown.
            findViewById(R.id.buy_process).setVisibility(View.VISIBLE);
        }
    }
}
