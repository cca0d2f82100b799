/*
 * Screen that creates a BbposManager with its own BbposHandler in onCreate and stops the manager's
 * audio in onDestroy. When the handler reports a plugged device, it asks the manager for the KSN.
 * The KSN reply comes back through the same handler and is shown as a short toast. The other
 * callbacks do nothing.
 */
package com.pribevan.swippos.business.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.pribevan.swippos.handler.BbposHandler;
import com.pribevan.swippos.manager.BbposManager;
import com.pribevan.swippos.util.SwipposBean;

public class BBposAudioposActivity extends BaseSwipActivity {

	private BbposManager bbposManager;

	private BbposHandler bbposHandler = new BbposHandler() {

		@Override
		protected void onUnDevicePluge(String message) {

		}

		@Override
		protected void onSwipedResult(SwipposBean bean) {

		}

		@Override
		protected void onStartSwiping(String message) {

		}

		@Override
		protected void onResetSwiping(String message) {

		}

		@Override
		protected void onIccInputPass(String message) {

		}

		@Override
		protected void onGetKsn(String ksn) {

			Toast.makeText(BBposAudioposActivity.this, ksn, Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		protected void onGetCardNumber(String cardNum) {

		}

		@Override
		protected void onError(String message) {

		}

		@Override
		protected void onDevicePluge(String message) {

			bbposManager.getKsn();

		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before the handler is passed to the manager, since the plug callback calls
		// getKsn on this field.
		bbposManager = new BbposManager();
		bbposManager.initbbPosManager(this, bbposHandler, "1");
	};

	// Releases the shared reader, so the next screen's init binds it to its own handler.
	protected void onDestroy() {
		super.onDestroy();
		bbposManager.stopAudio();
	}

}
