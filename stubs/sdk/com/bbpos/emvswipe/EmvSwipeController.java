/*
 * Stand-in for the BBPOS EmvSwipe SDK's EmvSwipeController, a card reader device. A test plugs a
 * reader in with plugIn(csn) (getKsn then reports {"csn": csn}) and presents a card with
 * presentCard(result, data): MCR, TRACK2_ONLY or NFC_TRACK2 hand data on as the swipe's
 * decodeData; ICC starts the chip flow (set amount, PIN, terminal time, final confirm) and
 * onRequestOnlineProcess gets a TLV text that decodeTlv turns back into data; null data with
 * BAD_SWIPE is a bad swipe; timeOut() ends checkCard's wait with Error.TIMEOUT. The card is
 * read once checkCard waits for it. The PIN the app sent is kept in lastPin. Callbacks come at
 * once, on the caller's thread.
 */
package com.bbpos.emvswipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EmvSwipeController {

	public enum CheckCardMode { SWIPE_OR_INSERT }

	public enum CheckCardResult { ICC, MCR, TRACK2_ONLY, NFC_TRACK2, BAD_SWIPE }

	public enum TransactionType { GOODS }

	public enum TransactionResult { APPROVED, TERMINATED }

	public enum Error { TIMEOUT, VOLUME_WARNING_NOT_ACCEPTED }

	public enum DisplayText { }

	public enum TerminalSettingStatus { }

	public enum BatteryStatus { }

	public enum AutoConfigError { }

	public enum StartEmvResult { }

	public enum NfcDataExchangeStatus { }

	public interface EmvSwipeControllerListener {
		void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);
		void onRequestSetAmount();
		void onRequestSelectApplication(ArrayList<String> appList);
		void onReturnEmvCardDataResult(boolean isSuccess, String cardData);
		void onRequestOnlineProcess(String tlv);
		void onReturnTransactionResult(TransactionResult transactionResult);
		void onRequestTerminalTime();
		void onRequestDisplayText(DisplayText displayText);
		void onRequestAdviceProcess(String tlv);
		void onRequestReferProcess(String msg);
		void onBatchDataDetected();
		void onOnlineProcessDataDetected();
		void onReversalDataDetected();
		void onReturnBatchData(String tlv);
		void onReturnReversalData(String tlv);
		void onError(Error errorState, String errorMessage);
		void onRequestClearDisplay();
		void onRequestFinalConfirm();
		void onRequestPinEntry();
		void onRequestVerifyID(String reference);
		void onReturnCancelCheckCardResult(boolean isSuccess);
		void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);
		void onReturnApduResultWithPkcs7Padding(boolean isSuccess, String apduResult);
		void onReturnApduResult(boolean isSuccess, String apduResult, int apduResultLength);
		void onReturnKsn(Hashtable<String, String> ksnTable);
		void onReturnPowerOffIccResult(boolean isSuccess);
		void onReturnPowerOffNfcResult(boolean isSuccess);
		void onReturnPowerOnIccResult(boolean isSuccess, String ksn, String atr, int atrLength);
		void onReturnPowerOnNfcResult(boolean isSuccess, String atr, int atrLength);
		void onReturnReadTerminalSettingResult(TerminalSettingStatus terminalSettingStatus, String recvData);
		void onReturnTransactionLog(String tlv);
		void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> info);
		void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
		void onReturnViposExchangeApduResult(String apduResult);
		void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> batchApduResult);
		void onRequestCheckServerConnectivity();
		void onPowerDown();
		void onDevicePlugged();
		void onDeviceUnplugged();
		void onBatteryLow(BatteryStatus batteryStatus);
		void onWaitingForCard(CheckCardMode checkCardMode);
		void onAutoConfigProgressUpdate(double percentage);
		void onAutoConfigCompleted(boolean isDefaultSettings, String autoConfigSettings);
		void onAutoConfigError(AutoConfigError autoConfigError);
		void onDeviceHere(boolean isHere);
		void onNoDeviceDetected();
		void onReturnEmvCardBalance(boolean isSuccess, String balance);
		void onReturnEmvCardNumber(String cardNumber);
		void onReturnEmvLoadLog(String[] records);
		void onReturnEmvTransactionLog(String[] records);
		void onReturnEncryptPinResult(Hashtable<String, String> result);
		void onReturnStartEmvResult(StartEmvResult result, String info);
		void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> result);
		void onReturnNfcDataResult(NfcDataExchangeStatus status, String data, int dataLength);
		void onReturnCAPKDetail(CAPK capk);
		void onReturnCAPKList(List<CAPK> capkList);
		void onReturnCAPKLocation(String location);
		void onReturnEmvReport(String tlv);
		void onReturnEmvReportList(Hashtable<String, String> reports);
		void onReturnUpdateCAPKResult(boolean isSuccess);
	}

	private static EmvSwipeController instance;
	private static boolean plugged;
	private static String csn;
	private static CheckCardResult cardResult;
	private static Hashtable<String, String> cardData;
	public static String lastPin;

	private final EmvSwipeControllerListener listener;
	private boolean audioStarted;
	private boolean waitingForCard;
	private Hashtable<String, String> chipData;

	private EmvSwipeController(EmvSwipeControllerListener listener) {
		this.listener = listener;
	}

	public static EmvSwipeController getInstance(Context context, EmvSwipeControllerListener listener) {
		if (instance == null) {
			instance = new EmvSwipeController(listener);
		}
		return instance;
	}

	/** Test hook: a reader with this csn is plugged into the audio jack. */
	public static void plugIn(String readerCsn) {
		plugged = true;
		csn = readerCsn;
		if (instance != null && instance.audioStarted) {
			instance.listener.onDevicePlugged();
		}
	}

	/** Test hook: the reader is pulled out. */
	public static void unplug() {
		plugged = false;
		if (instance != null && instance.audioStarted) {
			instance.listener.onDeviceUnplugged();
		}
	}

	/** Test hook: a card is swiped (MCR, TRACK2_ONLY, NFC_TRACK2, BAD_SWIPE) or inserted (ICC). */
	public static void presentCard(CheckCardResult result, Hashtable<String, String> data) {
		cardResult = result;
		cardData = data;
		if (instance != null && instance.waitingForCard) {
			instance.readCard();
		}
	}

	/** Test hook: no card came before checkCard's timeout. */
	public static void timeOut() {
		if (instance != null && instance.waitingForCard) {
			instance.waitingForCard = false;
			instance.listener.onError(Error.TIMEOUT, "check card timeout");
		}
	}

	private void readCard() {
		waitingForCard = false;
		CheckCardResult result = cardResult;
		Hashtable<String, String> data = cardData;
		cardResult = null;
		cardData = null;
		if (result == CheckCardResult.ICC) {
			chipData = data;
			listener.onReturnCheckCardResult(result, null);
		} else {
			listener.onReturnCheckCardResult(result, data);
		}
	}

	public void startAudio() {
		audioStarted = true;
		if (plugged) {
			listener.onDevicePlugged();
		}
	}

	public void stopAudio() {
		audioStarted = false;
	}

	/**
	 * Ignored here; in the BBPOS SDK this switches plug and unplug reporting on or off, while here
	 * plugIn and unplug report whenever audio has started.
	 */
	public void setDetectDeviceChange(boolean detect) {
	}

	public void setAutoConfig(String autoConfigData) {
	}

	public void resetEmvSwipeController() {
		waitingForCard = false;
		chipData = null;
	}

	public void deleteEmvSwipeController() {
		if (instance == this) {
			instance = null;
		}
	}

	public void getKsn() {
		if (!plugged) {
			listener.onNoDeviceDetected();
			return;
		}
		Hashtable<String, String> ksn = new Hashtable<String, String>();
		ksn.put("csn", csn);
		listener.onReturnKsn(ksn);
	}

	public void checkCard(Hashtable<String, Object> data) {
		if (!plugged) {
			listener.onNoDeviceDetected();
			return;
		}
		waitingForCard = true;
		listener.onWaitingForCard(CheckCardMode.SWIPE_OR_INSERT);
		if (cardResult != null) {
			readCard();
		}
	}

	public void getEmvCardNumber() {
		if (chipData != null) {
			String pan = chipData.get("PAN");
			listener.onReturnEmvCardNumber(pan != null ? pan : chipData.get("maskedPAN"));
		}
	}

	public void startEmv(Hashtable<String, Object> data) {
		listener.onRequestSetAmount();
	}

	public boolean setAmount(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType) {
		if (chipData != null) {
			listener.onRequestPinEntry();
		}
		return true;
	}

	public void sendPinEntryResult(String pin) {
		lastPin = pin;
		listener.onRequestTerminalTime();
	}

	public void sendTerminalTime(String terminalTime) {
		listener.onRequestFinalConfirm();
	}

	public void sendFinalConfirmResult(boolean isConfirmed) {
		if (!isConfirmed || chipData == null) {
			listener.onReturnTransactionResult(TransactionResult.TERMINATED);
			return;
		}
		StringBuilder tlv = new StringBuilder();
		for (String key : chipData.keySet()) {
			tlv.append(key).append('=').append(chipData.get(key)).append('\n');
		}
		listener.onRequestOnlineProcess(tlv.toString());
	}

	public void sendOnlineProcessResult(String tlv) {
		listener.onReturnTransactionResult(TransactionResult.APPROVED);
	}

	/**
	 * Reads the stand-in's TLV text (one "name=value" line per field) back into a table.
	 */
	public Hashtable<String, String> decodeTlv(String tlv) {
		Hashtable<String, String> data = new Hashtable<String, String>();
		for (String line : tlv.split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				data.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return data;
	}
}
