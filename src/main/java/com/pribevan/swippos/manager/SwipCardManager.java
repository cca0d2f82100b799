/*
 * Keeps one shared instance that opens SwipSelectwayActivity, using the context from the latest
 * getInstanse call.
 */
package com.pribevan.swippos.manager;

import android.content.Context;
import android.content.Intent;

import com.pribevan.swippos.business.activity.SwipSelectwayActivity;

public class SwipCardManager {

	private static Context mContext ;
	private static SwipCardManager swipManager;
	public static SwipCardManager getInstanse(Context mcontext){
		// The instance is created once, but the context is replaced on every call.
		if(swipManager == null)	swipManager = new SwipCardManager();
		mContext = mcontext;
		return swipManager; 
	}
	public void startSwipTrade(String params){
		Intent in = new Intent(mContext,SwipSelectwayActivity.class);
		mContext.startActivity(in);
	}
}
