/*
 * Wraps EgameAgent and CheckTool calls from the Egame SDK, always acting on AlriTra's current
 * activity. showMoreGame and exitGame are instance methods that post their SDK calls to the UI
 * thread.
 */
package com.alritra.gamecenter.android.third;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.alritra.gamesdk.api.AlriTra;

public class EGameAll {

	private static String TAG = EGameAll.class.getSimpleName();

    public static boolean isRealSDK() {
        return true;
    }
    
    /**
     * Only forwards a pause event to EgameAgent and does not call CheckTool.
     */
    public static void showEgameAgent() {
        EgameAgent.onPause(AlriTra.getAct());
    }
	
	public void showMoreGame() {
		
	    AlriTra.getAct().runOnUiThread(new Runnable() {
	        public void run() {
	            CheckTool.more(AlriTra.getAct());
	        }
	    });
	}
	
	public void exitGame(){
	    
	    AlriTra.getAct().runOnUiThread(new Runnable() {
	        public void run() {
	            CheckTool.exit(AlriTra.getAct(), new ExitCallBack() {
                    public void exit() {
                        // Confirming exit finishes the activity and then kills the process, while
                        // cancel leaves the game running.
                        AlriTra.getAct().finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    public void cancel() {}
                });
	        }
	    });
	}
}
