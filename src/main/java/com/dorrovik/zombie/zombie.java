/*
 * Hosts the Cocos2d-x game in an Activity and bridges its native code to the Facade SDK. Native
 * code calls the static methods sendString, showBanner, closeBanner and exitGame, which turn
 * string keys into purchases, toasts, ad calls or a quit. The static s_instance, set in onCreate,
 * must be set before any of these run. The static mm_paycode is written by init_dat and then read
 * by pay. A successful billing reports the game-side id back through the native paymentCompleted,
 * and each lifecycle callback is forwarded to Facade after its super call.
 */
package com.dorrovik.zombie;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.free.IFreeResultListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class zombie extends Cocos2dxActivity {
	/**
	 * Static bridge methods dereference this, so calling them before onCreate throws
	 * NullPointerException.
	 */
	public static zombie s_instance;

	static {
		// The static initializer loads the native library before any native method in this class
		// can be invoked.
		System.loadLibrary("cocos2dcpp");

	}

	/**
	 * Every id in payCodeID has a case in init_dat, so pay always finds this set to a numeric
	 * string.
	 */
	private static String mm_paycode;
	
	private static final int qing_gun = 11;
	private static final int zhong_gun = 12;
	private static final int san_gun = 13;
	private static final int huo_gun = 14;
	private static final int ji_gun = 15;
	private static final int huojian_gun = 16;

	private static final int jiasu = 21;
	private static final int hanbao = 22;
	private static final int zhadan = 23;

	private static final int tuhao = 31;
	private static final int shenghua = 32;

	private static final int coin_1 = 1;
	private static final int coin_2 = 2;
	private static final int coin_3 = 3;
	private static final int coin_4 = 4;
	private static final int coin_5 = 5;
	
	//复活
	private static final int fuhuo = 41;

	private static final String loadingLayerAd="loadingLayer";
	private static final String StartmenuLayerAd="StartmenuLayer";
	private static final String customAd="custom";
	private static final String passLevelAd="passLevel";
	private static final String pauseAd="pause";
	/**
	 * Seventeen game-side ids that sendString matches as "pay_" plus the id. None is 0, which lets
	 * 0 mean "no match".
	 */
	static int[] payCodeID = { coin_1, coin_2, coin_3, coin_4, coin_5, qing_gun,
			zhong_gun, san_gun, huo_gun, ji_gun, huojian_gun, jiasu, hanbao,
			zhadan, tuhao, shenghua,fuhuo };

	public static native void navExitGame();
	/**
	 * Receives the game-side id, not the billing code passed to doBilling.
	 */
	public static native void paymentCompleted(int payId);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_instance = this;
		Facade.Instance().onCreate(this);
	}

	public Cocos2dxGLSurfaceView onCreateView() {

		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Requests RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;

	}

	private static void makeToast(final String content) {
		// Posts to the UI thread because callers such as the bridge methods may run off it.
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(s_instance, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Example: "pay_23" matches zhadan, so pay(23) runs, init_dat stores "1", and doBilling(1) is
	 * called. "tip_goto_shop" shows a fixed message, and any other text is shown as the toast
	 * itself.
	 */
	public static void sendString(final String content) {
        s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int id = 0;
                for(int i = 0; i < payCodeID.length; ++i)
                {
                    String s = "pay_" + payCodeID[i];
                    if(s.equals(content))
                    {
                        id = payCodeID[i];
                        break;
                    }
                }
                
                if(id != 0)
                {
                    pay(id);
                }
                else if (content.equals("tip_goto_shop"))
                {
                    makeToast("你已成功购买礼包，请到商店装备礼包中的武器");
                }
                else
                {
                    makeToast(content);
                }
            }
        });
    }

	/**
	 * Always reports music as on.
	 */
	public static boolean getIsMusicOn() {
		return true;
	}

	public static void exitGame() 
	{
	    // Only calls Facade.onQuit on the UI thread; navExitGame is not invoked here.
	    s_instance.runOnUiThread(new Runnable() {
            public void run() {
                Facade.Instance().onQuit();
            }
        });
	}


    /**
     * Both loading and start-menu keys show a top banner, the other three keys each show an
     * interstitial, and unknown text does nothing.
     */
    public static void showBanner(String text) {
        System.out.println(" Java show banner: " + text);
        if(loadingLayerAd.equals(text) || StartmenuLayerAd.equals(text))
    		Facade.Instance().showBanner(IAd.AD_POS.MIDDLE_TOP,null);
    	else if(customAd.equals(text))
    		Facade.Instance().showInterstitial(IAd.AD_POS.GAME_CUSTOM,null);
    	else if(passLevelAd.equals(text))
    		Facade.Instance().showInterstitial(IAd.AD_POS.GAME_PASSLEVEL,null);
    	else if(pauseAd.equals(text))
    		Facade.Instance().showInterstitial(IAd.AD_POS.GAME_PAUSE,null);
    }
    
    public static void closeBanner() {
    	System.out.println(" Java close banner!! ");
    	Facade.Instance().closeBanner();
    	
    }

	private static void pay(int id) {
		System.out.println("crazy pay: id: " + id);
		// Captured by the callback so onSuccess reports the id that started this purchase.
		final int codeId = id;
		init_dat(codeId);
		System.out.println("crazy mm pay :" + mm_paycode);
		Facade.Instance().setPaymentCallback(new IPaymentResult() {
			@Override
			public void onTimesOut(int radomUUID, Object... args){
				System.out.println("crazy pay time out billID: " + radomUUID);
			}

			@Override
			public void onSuccess(int radomUUID, Object... args){
				System.out.println("crazy pay success  billID: " + radomUUID);
				// Only success notifies native code; timeout, failure and cancel just log.
				paymentCompleted(codeId);
			}

			@Override
			public void onFailure(int radomUUID, Object... args) {
				System.out.println("crazy pay failure  billID: " + radomUUID);
			}

			@Override
			public void onCancel(int radomUUID, Object... args) {
				System.out.println("crazy pay cancel  billID: " + radomUUID);
			}
		});
		
		// Example: fuhuo (41) maps to "17", so this bills code 17.
		Facade.Instance().doBilling(Integer.parseInt(mm_paycode));
	}

	/**
	 * Billing codes don't follow id order: qing_gun (11) maps to "4" and tuhao (31) to "11". An id
	 * with no case leaves mm_paycode unchanged.
	 */
	private static void init_dat(int pay_id) {
		switch (pay_id) {
		case coin_1:
			mm_paycode = "12";
			break;
		case coin_2:
			mm_paycode = "13";
			break;
		case coin_3:
			mm_paycode = "14";
			break;

			case coin_4:
				mm_paycode = "15";
				break;

			case coin_5:
				mm_paycode = "16";
				break;
		case zhadan:
			mm_paycode = "1";
			break;
		case jiasu:
			mm_paycode = "2";
			break;
		case hanbao:
			mm_paycode = "3";
			break;

		case qing_gun:
			mm_paycode = "4";
			break;
		case huo_gun:
			mm_paycode = "5";
			break;
		case san_gun:
			mm_paycode = "6";
			break;
		case zhong_gun:
			mm_paycode = "7";
			break;
		case huojian_gun:
			mm_paycode = "8";
		    break;
		case ji_gun:
			mm_paycode = "9";
		    break;
		case tuhao:
			mm_paycode = "11";
			break;
		case shenghua:
			mm_paycode = "10";
			break;
			
		case fuhuo:
			mm_paycode = "17";
			break;

		}
	}
	
	@Override
    protected void onResume()
    {
        super.onResume();
        // The listener is empty, so the resume result is ignored.
        Facade.Instance().onResume(this, new IFreeResultListener() {public void onResult(int result){}});
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Facade.Instance().onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Facade.Instance().onDestroy();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        Facade.Instance().onStart();
    }
 
    @Override
    protected void onStop()
    {
        super.onStop();
        Facade.Instance().onStop();
    }
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        super.onActivityResult(requestCode, resultCode, data); 
        // Forwards every result to Facade, whatever its requestCode.
        Facade.Instance().onActivityResult(requestCode, resultCode, data);
    }
}
