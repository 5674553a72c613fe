/*
 * Bridges Google Play Billing to a Unity scene. The Unity side sets the context and the receiver
 * names through the setters. Initialize then builds the BillingClient and, once its connection
 * reports OK, queries the products described by a JSON string. The fetched ProductDetails are
 * cached in listProductDetails and reported to Unity. PurchaseProduct looks a product up in that
 * cache and launches the purchase flow, and purchasesUpdatedListener sends each completed purchase
 * through handlePurchase, which consumes it and reports the receipt. Outcomes reach Unity on the
 * object named objName as JSON whose "ret" field is 0 on success or a numeric code otherwise.
 */
package com.lanmevia.googleiapplugin;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.google.common.collect.ImmutableList;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIAPPlugin {
	/**
	 * Shared instance created on the first instance() call; all billing state below lives on it.
	 */
	private static GoogleIAPPlugin m_instance;

	private Context context;
	private String objName;
	private String initializationListenerName;
	private String productDetailsResponseListenerName;
	/**
	 * Method names on the Unity object objName; they are passed unchanged to
	 * UnityPlayer.UnitySendMessage, so they should be set before any call that reports a result.
	 */
	private String purchaseProductListenerName;

	/**
	 * Assigned only in Initialize; handlePurchase, QueryProductDetailsAsync and PurchaseProduct
	 * all dereference it, so Initialize has to run first.
	 */
	private BillingClient billingClient = null;
	/**
	 * Filled by each successful product query and searched by getProductDetails, so
	 * PurchaseProduct can only buy products present here.
	 */
	private List<ProductDetails> listProductDetails = new ArrayList<>();

	public static GoogleIAPPlugin instance() {
		if (m_instance == null) {
			m_instance = new GoogleIAPPlugin();
		}
		return m_instance;
	}

	/**
	 * Registered on the BillingClient in Initialize. OK with a purchase list hands each purchase
	 * to handlePurchase, USER_CANCELED reports ret 1, and any other code, including OK with a null
	 * list, reports ret 6.
	 */
	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}

			} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
				UnitySendMessageOnlyResult(purchaseProductListenerName, 1);

			} else {
				// Handle any other error codes.
				UnitySendMessageOnlyResult(purchaseProductListenerName, 6);
			}
		}
	};


	private void handlePurchase(Purchase purchase) {

		// Pending purchases are skipped here and produce no message; only PURCHASED ones are
		// consumed and reported.
		if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
			return;
		}

		// Consuming the token makes the product purchasable again, and the receipt is reported to
		// Unity only after the consume succeeds.
		final ConsumeParams params = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();


		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		billingClient.consumeAsync(params, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String outToken) {
				// On OK the message carries ret 0, the product id, the original purchase JSON and
				// its signature; a failed consume reports ret 7 and a JSON build error ret 8.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					try {

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("ret", 0);
						// Only the first product id is sent, so a purchase covering several
						// products still produces one message naming one id.
						jsonObject.put("product_id", purchase.getProducts().get(0));
						jsonObject.put("json", purchase.getOriginalJson());
						jsonObject.put("signature", purchase.getSignature());
						UnitySendMessage(purchaseProductListenerName, jsonObject.toString());

					} catch (JSONException e) {
						UnitySendMessageOnlyResult(purchaseProductListenerName, 8);
					}

				} else {
					UnitySendMessageOnlyResult(purchaseProductListenerName, 7);
				}
			}
		});
	}




	/**
	 * setContext must come first because the builder needs the context. Product details are
	 * queried only when setup reports OK; other setup codes send nothing, and a later
	 * disconnection reports ret 1 on the purchase listener.
	 */
	private void Initialize(String _ProductInfo) {

		// Pending one-time purchases are enabled, so purchases can arrive in a non-PURCHASED
		// state, which handlePurchase skips.
		billingClient = BillingClient.newBuilder(context)
				.setListener(purchasesUpdatedListener)
				.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
				.build();


		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

					QueryProductDetailsAsync(_ProductInfo);

				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				UnitySendMessageOnlyResult(purchaseProductListenerName, 1);
			}
		});

	}

	/**
	 * Expects JSON such as {"products":[{"product_id":"gem_100","product_type":"inapp"}]}; any
	 * product_type other than "inapp" (case ignored) is queried as a subscription. A missing key
	 * or malformed JSON aborts the whole query with ret 2 before any request is made.
	 */
	private void QueryProductDetailsAsync(String _jsonProducts) {

		List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();

		String productType;

		try {

			JSONObject root = new JSONObject(_jsonProducts);
			JSONArray jsonArray = root.getJSONArray("products");

			for(int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				productType = jsonObject.getString("product_type");

				if(productType.equalsIgnoreCase("inapp")) {
					productType = BillingClient.ProductType.INAPP;
				}
				else {
					productType = BillingClient.ProductType.SUBS;
				}

				productList.add(QueryProductDetailsParams.Product.newBuilder()
					.setProductId(jsonObject.getString("product_id"))
					.setProductType(productType)
					.build());
			}
		} catch (JSONException e) {
			UnitySendMessageOnlyResult(purchaseProductListenerName, 2);
			return;
		}

		QueryProductDetailsParams queryProductDetailsParams =
				QueryProductDetailsParams.newBuilder()
					.setProductList(productList)
					.build();

		billingClient.queryProductDetailsAsync(
				queryProductDetailsParams,
				new ProductDetailsResponseListener() {
					public void onProductDetailsResponse(BillingResult billingResult,
														 QueryProductDetailsResult queryProductDetailsResult) {
						// Process the result.

						if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

							List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();

							// The cache is replaced, not appended to, so it always mirrors the
							// latest successful query and a product left out of that query can no
							// longer be purchased.
							if(listProductDetails != null) {
								listProductDetails.clear();
								listProductDetails.addAll(list);
							}

							JSONObject json = new JSONObject();

							MakeProductDetailsJson(list, json);
							UnitySendMessage(productDetailsResponseListenerName, json.toString());

						}
					}
				});
	}

	/**
	 * Fills json with ret 0 and a products array of id, type, currency code and formatted price,
	 * skipping null entries. If a put fails, ret 3 goes to the purchase listener, and the caller
	 * still sends whatever json already holds.
	 */
	private void MakeProductDetailsJson(List<ProductDetails> _list, JSONObject json) {

		JSONArray products = new JSONArray();

		try {

			json.put("ret", 0);

			for(int i = 0; i < _list.size(); i++) {

				ProductDetails item = _list.get(i);
				if (item == null) {
					continue;
				}

				JSONObject product = new JSONObject();

				product.put("product_id", item.getProductId());
				product.put("product_type", item.getProductType());
				product.put("localized_isocurrencycode", item.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
				product.put("localized_price", item.getOneTimePurchaseOfferDetails().getFormattedPrice());

				products.put(product);

			}

			json.put("products", products);

		} catch (JSONException e) {
			UnitySendMessageOnlyResult(purchaseProductListenerName, 3);
		}

	}

	/**
	 * Needs a prior successful product query: an id absent from the cache reports ret 4 and no
	 * flow starts. The flow's result arrives later through purchasesUpdatedListener.
	 */
	private void PurchaseProduct(String _productID) {

		ProductDetails productDetails = getProductDetails(_productID);

		if(productDetails == null) {
			UnitySendMessageOnlyResult(purchaseProductListenerName, 4);
			return;
		}

		ImmutableList productDetailsParamsList =
				ImmutableList.of(
						BillingFlowParams.ProductDetailsParams.newBuilder()
								// 자세한 정보는 먼저 QueryProductDetailsParams로 검색합니다.
								.setProductDetails(productDetails)
								.build());

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.setIsOfferPersonalized(true)
				.build();

		// The stored context is cast to Activity here, so setContext must have been given an
		// Activity.
		billingClient.launchBillingFlow((Activity) this.context, billingFlowParams);



	}

	/**
	 * Linear search by exact, case-sensitive id; returns the first match, or null when the cache
	 * holds none.
	 */
	private ProductDetails getProductDetails(String _productID) {

		int count = listProductDetails.size();

		for(int i = 0; i < count; i++) {

			if(_productID.equals(listProductDetails.get(i).getProductId())) {
				return listProductDetails.get(i);
			}

		}

		return null;
	}

	public void setContext(Context _context) {
		context = _context;
	}

	public void setObjectName(String _name) {
		objName = _name;
	}

	public void setInitializationListenerName(String _name) {
		initializationListenerName = _name;
	}

	public void setProductDetailsResponseListenerName(String _name) {
		productDetailsResponseListenerName = _name;
	}

	public void setPurchaseProductListenerName(String _name) {
		purchaseProductListenerName = _name;
	}

	private void UnitySendMessage(String _name, String _data) {
		UnityPlayer.UnitySendMessage(objName, _name, _data);
	}

	/**
	 * Sends {"ret":<code>}. If building the JSON fails, the same shape is written by hand with the
	 * code quoted as a string, for example {"ret":"6"}.
	 */
	private void UnitySendMessageOnlyResult(String _name, int _result) {

		try {

			JSONObject json = new JSONObject();
			json.put("ret", _result);

			UnityPlayer.UnitySendMessage(objName, _name, json.toString());

		} catch (JSONException e) {
			UnityPlayer.UnitySendMessage(objName, _name,
					"{\"ret\":\"" + _result + "\"}");
		}


	}


	public void ShowToast(String _msg) {

		Toast.makeText(context, _msg, Toast.LENGTH_LONG).show();

	}

}
