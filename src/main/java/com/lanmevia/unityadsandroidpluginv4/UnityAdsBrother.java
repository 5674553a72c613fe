/*
 * Connects a Unity game to the Unity Ads SDK on Android and reports each ad outcome back to a
 * named Unity object as a short string code through UnityPlayer.UnitySendMessage. One shared
 * instance holds the context, the receiving object name and the three callback method names. The
 * game sets these first, then calls Initialize and later loadAd. A successful load leads straight
 * to showing the ad, so the load and show listeners form one chain.
 */
package com.lanmevia.unityadsandroidpluginv4;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.player.UnityPlayer;

public class UnityAdsBrother
{
    private static UnityAdsBrother m_instance;    

    /**
     * Creates the instance on the first call and returns the same object afterwards, so values set
     * earlier stay in place for later calls.
     */
    public static UnityAdsBrother instance()
    {
        if (m_instance == null)
            m_instance = new UnityAdsBrother();
        return m_instance;
    }    
    
    /**
     * Must be an Activity when ads are loaded, because loadListener casts it to show the ad.
     */
    private Context context;
    private String objName;
    private String initializationListenerName;
    private String loadListenerName;
    private String showListenerName;
    
    public void setContext(Context context)
    { 
        this.context = context; 
    }
        
    public void setObjectName(String objName)
    { 
        this.objName = objName; 
    }   
    
    public void setUnityAdsInitializationListenerName(String name)
    {
        initializationListenerName = name;
    }
    
    public void setUnityAdsLoadListenerName(String name)
    {
        loadListenerName = name;
    }
    
    public void setUnityAdsShowListenerName(String name)
    {
        showListenerName = name;
    } 
    
    private IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
        @Override
		public void onInitializationComplete() {
            // Sends "1" for success here and "0" on failure, both to initializationListenerName.
            UnitySendMessage(initializationListenerName, "1");
        }

        @Override
		public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
            UnitySendMessage(initializationListenerName, "0");
        }
    };  
    
    public void Initialize(String gameId, boolean testMode)
    {
        UnityAds.initialize(context, gameId, testMode, initializationListener);
    }
    
    public boolean isInitialized()
    {
        return UnityAds.isInitialized();
    }
    
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
        	// Shows the ad as soon as it loads, so a successful load sends nothing on
        	// loadListenerName; the result comes from showListener.
        	UnityAds.show((Activity)context, placementId, new UnityAdsShowOptions(), showListener);
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        	
            // Load failure is the only message sent on loadListenerName.
            UnitySendMessage(loadListenerName, "0");
        }
    };  
    
    public void loadAd(String placementId)
    {
        // The outcome arrives later through loadListener.
        UnityAds.load(placementId, loadListener);
    }
    
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
		public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            UnitySendMessage(showListenerName, "0");
        }

        @Override
		public void onUnityAdsShowStart(String placementId) {
			
        }

        @Override
		public void onUnityAdsShowClick(String placementId) {
            
        }

        @Override
		public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            // Sends "2" only for COMPLETED; any other completion state, such as a skip, gives "1",
            // and a show failure gives "0".
            if(state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED))
            {            	
            	UnitySendMessage(showListenerName, "2");
            }
            else
            {
            	UnitySendMessage(showListenerName, "1");
            }
        }
    };
  
    private void UnitySendMessage(String methodName, String message)
    {
        // Every message goes to the object named by setObjectName.
        UnityPlayer.UnitySendMessage(objName, methodName, message);
    }


    public void ShowToast(String msg)
    {
        // Uses the stored context, so setContext must have run first.
        Toast.makeText(context,msg, Toast.LENGTH_LONG).show();
    }    
    
}
