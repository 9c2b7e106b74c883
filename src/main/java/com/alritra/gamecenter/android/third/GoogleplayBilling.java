/*
 * Runs a Google Play in-app purchase through one shared static IabHelper and reports each step to
 * the game server's googleiab callback. thirdSDKPay parses the server's charge data into static
 * fields (public key, SKU, order id, account values) and calls startSetup. startSetup rebuilds the
 * helper and queries the inventory. The inventory listener either sends an owned purchase for
 * redelivery and then consumes it, or launches the purchase flow. The host must forward
 * onActivityResult, which sends the purchase for verification and consumes it on success; a failed
 * verification reruns setup with the SKU saved in pIdBack. Prices are read on a worker thread, and
 * Play services availability is reported as a string.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tormebex.googleplay.trivialdrive.util.IabHelper;
import com.tormebex.googleplay.trivialdrive.util.IabResult;
import com.tormebex.googleplay.trivialdrive.util.Inventory;
import com.tormebex.googleplay.trivialdrive.util.Purchase;
import com.tormebex.sdk.api.TormebexInterface;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleplayBilling {
	/**
	 * Stores the activity used for dialogs, purchase flows and package lookups; it must run before
	 * thirdSDKPay, since startSetup and the listeners read _act.
	 */
	public static void init(Activity act, AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;
	}
	
	public static boolean isRealSDK() {
		return true;
	}
	
	
	
    int mTank;
    
    static Activity _act = null;
    private static boolean isBgTransparent = false;
    private static String TAG  	 = "thirdSDK";
    public static AlriTra.LoginListener _listener = null;
    public static IDispatcherCallback mLoginCallback = null;
    /**
     * Shared by every listener below. startSetup replaces it, and onDestroyActivity and exitGame
     * set it to null, so the async callbacks see whichever helper is current when they fire.
     */
    static IabHelper mHelper;
    static final int RC_REQUEST = 10001;
    /**
     * SKU of the purchase in progress. The empty string means none, and then the consume listener
     * launches no new flow.
     */
    static String prodID = "";
    private static String response = null;
    /**
     * "1" makes the inventory listener redeliver the owned purchases; any other value handles only
     * the current SKU.
     */
    static String tagStr = "";
    private static ArrayList<String> responseList = new ArrayList<String>();
    private static ArrayList<String> sku_list;
    private static ArrayList<String> price_list;
    static String platformOrderId;
    /**
     * Keeps the SKU across a rerun of setup after a failed verification, because prodID is cleared
     * before that rerun.
     */
    static String pIdBack;
    
    private static String base64EncodedPublicKey;
    
    
    private static int appId;
    private static String authorCode;
    private static String appInfo;
    private static String clientId;
    private static int userId;
    
    private static Bundle resultJson;
    /**
     * Purchase from the last finished flow, read by the verify callback in onActivityResult to
     * consume it.
     */
    private static Purchase purchaseValue;
    
    static Purchase pp;
    
    /**
     * Disposes any previous helper first, so each call leaves one helper and one service
     * connection. Setup is asynchronous: on success it records the tag and queries the inventory,
     * and control continues in mGotInventoryListener.
     */
    public static void startSetup(final Activity context,String publickey,final String tag) {
    	onDestroyActivity();
    	mHelper = new IabHelper(context, publickey);
        
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                
            try {
            	
    			// Set before the query so that the inventory listener reads the tag of this setup.
    			tagStr = tag;
    			
    			 // IAB is fully set up. Now, let's get an inventory of stuff we own.
    			 mHelper.queryInventoryAsync(mGotInventoryListener);
            	
    			} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    
    
    // Listener that's called when we finish querying the items and subscriptions we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        	
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            
            // Redelivery path: each owned purchase overwrites pfoi and pp, so only the last one in
            // the list is sent and consumed. For example, with owned purchases A then B, B's
            // payload, data and signature are posted.
            if("1".equals(tagStr)){
            	List<Purchase> gasPurchaseList = inventory.getAllPurchases();
            	if(gasPurchaseList.size()>0){
            		String pfoi = "";
                	for(Purchase p : gasPurchaseList){
                		pfoi = p.getDeveloperPayload();
                		pp = p;
                	}
                	Bundle bundleStr =  new Bundle();
    	            bundleStr.putString("platformOrderId", pfoi);
    	            bundleStr.putString("appId", AlriTra.getAppId()+""); 
    	            bundleStr.putString("authorCode", AlriTra.getAuthCode());
    	            bundleStr.putString("appInfo", AlriTra.getAppId()+"");
    	            bundleStr.putString("clientId", AlriTra.getClientId());
    	            bundleStr.putString("userId", String.valueOf(AlriTra.getUid()));
    	            bundleStr.putString("action", "redelivery");
    	            bundleStr.putString("purchaseData", pp.toStringAll());
    	            bundleStr.putString("dataSignature", pp.getSignature());
    	            bundleStr.putString("isNew", "1");
    	            Util.sendMsg(AlriTra.SERVER+"v1/pay/googleiab/callback", bundleStr, true,new Util.RequestListener() {
                            public void onMalformedURLException(
                                    MalformedURLException arg0) {
                    
                            }
                            
                            public void onIOException(IOException arg0) {
                            }
                            
                            public void onFileNotFoundException(
                                    FileNotFoundException arg0) {
                            }
                            
                            public void onComplete(String server, String mResult) {
                            	try {
									JSONObject jsonObject = new JSONObject(mResult);
								
									if("success".equals(jsonObject.get("state"))){
										// getString throws a JSONException when the key is absent,
										// and that skips the consume below.
										jsonObject.getString("platformOrderId");
										mHelper.consumeAsync(pp, mConsumeFinishedListener);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
                            }
                        },null);	
            	}
            	
            }else{
		        	// A non-empty prodID takes priority. Otherwise pIdBack carries the SKU saved
		        	// by a failed verification, and it is cleared right after, so it is used once.
		        	if(!"".equals(prodID)){
		        		pIdBack = prodID;
		        	}
		        	// A null purchase means this SKU is not owned.
		        	final Purchase gasPurchase = inventory.getPurchase(pIdBack);
		        	pIdBack = "";
		        
		        	// Owned and not yet consumed: the server is asked to redeliver, and only a
		        	// "success" state consumes it. If prodID is still set, the consume listener
		        	// then starts a fresh purchase of the same SKU.
		        	if( gasPurchase != null ) {
		        		
		        		Bundle bundleStr =  new Bundle();
			            bundleStr.putString("platformOrderId", gasPurchase.getDeveloperPayload());
			            bundleStr.putString("appId", AlriTra.getAppId()+""); 
			            bundleStr.putString("authorCode", AlriTra.getAuthCode());
			            bundleStr.putString("appInfo", AlriTra.getAppId()+"");
			            bundleStr.putString("clientId", AlriTra.getClientId());
			            bundleStr.putString("userId", String.valueOf(AlriTra.getUid()));
			            bundleStr.putString("action", "redelivery");
			            bundleStr.putString("purchaseData", gasPurchase.toStringAll());
			            bundleStr.putString("dataSignature", gasPurchase.getSignature());
			            bundleStr.putString("isNew", "1");
			            Util.sendMsg(AlriTra.SERVER+"v1/pay/googleiab/callback", bundleStr, true,new Util.RequestListener() {
                                public void onMalformedURLException(
                                        MalformedURLException arg0) {
                        
                                }
                                
                                public void onIOException(IOException arg0) {
                                }
                                
                                public void onFileNotFoundException(
                                        FileNotFoundException arg0) {
                                }
                                
                                public void onComplete(String server, String mResult) {
                                	try {
										JSONObject jsonObject = new JSONObject(mResult);
									
										if("success".equals(jsonObject.get("state"))){
											 mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
										}else{
											new AlertDialog.Builder(_act).setTitle("Payment failed")
						    		    	.setMessage("Connecting error , Please contact with our customer service.").setPositiveButton("YES", null)
						    		    	.show();
										}
									} catch (JSONException e) {
										new AlertDialog.Builder(_act).setTitle("Payment failed")
					    		    	.setMessage("Connecting error , Please contact with our customer service.").setPositiveButton("YES", null)
					    		    	.show();
										e.printStackTrace();
									}
                                }
                            },null);
		        	}else{
		        		// Not owned: start the Play flow with platformOrderId as the developer
		        		// payload, which the redelivery paths later read back through
		        		// getDeveloperPayload. Any exception here is dropped.
		        		if(!"".equals(prodID)){
		            		try {
		            			mHelper.launchPurchaseFlow(_act, prodID, RC_REQUEST, mPurchaseFinishedListener,platformOrderId);
		            		}catch(Exception e){
		            		}
		            	}
		        	}
            }
            
        }
    };
    
    // Callback for when a consumption is finished
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // After a successful consume, a non-empty prodID means the product still has to be bought,
        // so the flow is launched. The verify path clears prodID before consuming, so a verified
        // purchase stops here.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
            	if(!"".equals(prodID)){
            		mHelper.launchPurchaseFlow(_act, prodID, RC_REQUEST, mPurchaseFinishedListener,platformOrderId);
            	}
            } else {
                complain("Error while consuming: " + result);
            }
        }
    };
    
    
    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	// Stored before the failure check, so it holds whatever purchase the helper passed,
        	// even on failure.
        	purchaseValue = purchase;
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
           
        }
    };
    
    
    static void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }
    
    public static void onDestroyActivity(){
    	
        // After disposal the callbacks find mHelper null, and startSetup's listener returns early.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Pass on the activity result to the helper for handling; the host passes every result,
    	// also before any purchase set up a helper.
        try{
        	// This helper returns a Bundle with purchaseData and dataSignature. A null helper or
        	// result throws, and the outer catch ignores it, so results that are not for a
        	// purchase pass through silently.
        	resultJson = mHelper.handleActivityResult(requestCode, resultCode, data);
        	 String purchaseData = resultJson.getString("purchaseData");
             String dataSignature = resultJson.getString("dataSignature");
             
             // Bundle.getString returns null for a missing key, and then nothing is sent.
             if(purchaseData!=null){
            	
             	Bundle bundleStr =  new Bundle();
	            bundleStr.putString("resultJson", resultJson.toString());
	            bundleStr.putString("platformOrderId", platformOrderId);
	            bundleStr.putString("appId", appId+""); 
	            bundleStr.putString("authorCode", authorCode);
	            bundleStr.putString("appInfo", appInfo);
	            bundleStr.putString("clientId", clientId);
	            bundleStr.putString("userId", String.valueOf(userId));
	            // "verify" uses the account fields saved by thirdSDKPay, while the redelivery
	            // paths read them from AlriTra.
	            bundleStr.putString("action", "verify");
	            bundleStr.putString("isNew", "1");
	            bundleStr.putString("purchaseData", purchaseData);
	            bundleStr.putString("dataSignature", dataSignature);
	            Util.sendMsg(AlriTra.SERVER+"v1/pay/googleiab/callback", bundleStr, true,new Util.RequestListener() {
                        public void onMalformedURLException(
                                MalformedURLException arg0) {
                
                        }
                        
                        public void onIOException(IOException arg0) {
                        }
                        
                        public void onFileNotFoundException(
                                FileNotFoundException arg0) {
                        }
                        
                        public void onComplete(String server, String mResult) {
                        	
                        	try {
								JSONObject jsonObject = new JSONObject(mResult);
							
								// On success the charge is recorded. Only when the verified SKU
								// equals prodID is prodID cleared and the purchase consumed, and
								// clearing it first keeps the consume listener from launching
								// another flow.
								if("success".equals(jsonObject.get("state"))){
									TDGAVirtualCurrency.onChargeSuccess(platformOrderId);
									if(purchaseValue.getSku().equals(prodID)){
										prodID = "";
										mHelper.consumeAsync(purchaseValue, mConsumeFinishedListener);
									}
								}
								else{

									// On failure the SKU moves to pIdBack and prodID is cleared.
									// Setup then reruns with an empty tag, so the inventory
									// listener looks up the owned purchase by pIdBack and retries
									// it as a redelivery.
									pIdBack = prodID;
									prodID = "";
									startSetup(_act,base64EncodedPublicKey,"");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
                        	
                        }
                    },null);
             }
        }catch(Exception e){
        	
        }
        
    }
    
    private static void showMessage(String title, String message) {
        AlertDialog.Builder builderInner = new AlertDialog.Builder(_act);
        builderInner.setTitle(title);
        builderInner.setMessage(message);
        builderInner.setPositiveButton("确定",null);
        builderInner.show();
    }
    
    
    /**
     * Two payloads are read: the charge data is itself a JSON string inside the "result" object of
     * the third-party result. Any missing key or bad JSON throws, the exception is printed, and no
     * setup happens.
     */
    public static void thirdSDKPay(AlriTraResponse tyr){
    	
    	try {
    		
    		String result = tyr.getResult();
    		String thirdResult = tyr.getThirdGameResult();
    		JSONObject resultjsonObject = new JSONObject(result);
    		
    		JSONObject jsonObj = Http.parseJson(thirdResult);
    		JSONObject jsonObject = jsonObj.getJSONObject("result");
    		
    		String chargeData = jsonObject.getString("chargeData");
    		
    		JSONObject jsonO = new JSONObject(chargeData);
    		base64EncodedPublicKey = jsonO.getString("publicKey");
    		
    		platformOrderId = jsonObject.getString("platformOrderId");
    		prodID = jsonO.getString("orderGoogleIABCode");
    		appId = jsonObject.getInt("appId");
    		authorCode = AlriTra.getAuthCode();
    		appInfo = jsonObject.getString("appInfo");	 
    		clientId = jsonObject.getString("clientId");
    		userId = jsonObject.getInt("userId");
    		// diamondPrice is sent as the USD amount of the charge.
    		Double dollarValue = jsonObject.getDouble("diamondPrice");
    		// diamondsPerUnit is passed as the virtual currency amount, with diamondPrice as the USD
    		// amount.
    		Double diamondsPerUnit = jsonObject.getDouble("diamondsPerUnit");
    		TDGAVirtualCurrency.onChargeRequest(platformOrderId, prodID, dollarValue, "USD", diamondsPerUnit, "Googleplay");
    		// The empty tag sends the inventory listener down the single-SKU path keyed by prodID.
    		startSetup(_act,base64EncodedPublicKey,"");
    	} catch (Exception e) {
    		
    		e.printStackTrace();
    	}
    }

	public static void exitGame(){
		if (mHelper != null) mHelper.dispose();
        mHelper = null;
	}
	
	
	
	/**
	 * getSkuDetails is a blocking remote call, so getPrice runs on a new thread. Both callbacks
	 * are invoked on that thread, not on the UI thread.
	 */
	public static void getProdectPrices(final String skus,final TormebexInterface.getProductPricesCallBack productPriceCallBack){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultStr = getPrice(skus);
				// getPrice gives null when billing is not set up or the service answers no list.
				if(resultStr != null && !"".equals(resultStr)){
					productPriceCallBack.onSuccess(resultStr);
				}else{
					productPriceCallBack.onFailure("");
				}
			}
		}).start();
		
	}

	/**
	 * Splits comma-separated SKUs, so "a,b" becomes [a, b], queries API version 3 "inapp" details,
	 * and returns the DETAILS_LIST rendered by toString, such as "[{...}, {...}]". The list is
	 * kept in the static responseList.
	 */
	public static String getPrice(String skus) {
		
		try {
			ArrayList<String> skusList = new ArrayList<String>();
			String[] skuIds = skus.split(",");
			for(int i=0;i<skuIds.length;i++){
				skusList.add(skuIds[i]);
			}
			// There is no helper before startSetup or after disposal.
			if (mHelper == null) {
				return null;
			}
			billingservice = mHelper.getService();
			// The helper's service is null until setup has connected it.
			if(billingservice == null){
				return null;
			}
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skusList);
			Bundle skuDetails = billingservice.getSkuDetails(3, _act.getPackageName(), "inapp", querySkus);
			responseList = skuDetails.getStringArrayList("DETAILS_LIST");
			
			if(responseList==null){
				return null;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return responseList.toString();
	}
	
	static IInAppBillingService billingservice;
	
	/**
	 * Both outcomes go through onSuccess, as the string "true" only when Play services report
	 * SUCCESS and "false" otherwise.
	 */
	public static void checkPlayServices(TormebexInterface.checkGooglePlayServicesCallBack checkGPSCallBack){
		int result =GooglePlayServicesUtil.isGooglePlayServicesAvailable(_act);
		if (result != ConnectionResult.SUCCESS) {
			checkGPSCallBack.onSuccess("false");
		}else{
			checkGPSCallBack.onSuccess("true");
		}
	}
}
