/*
 * Wraps one static EmvSwipeController card reader and turns its listener callbacks into messages
 * on the BbposHandler given by the caller. initbbPosManager must run first: it stores the handler
 * and amount, builds and starts the controller only when none exists, and tries to load an
 * auto-config string from a settings file. checkCard, getKsn and getCardNum only issue requests,
 * and their results come back later through the inner listener, which fills one shared CardBean
 * and posts it, or posts status text. For a chip card, checkCard leads into startEmv; the listener
 * answers the reader's amount, time and final-confirm requests itself, forwards PIN requests to
 * the handler, and posts the card data when the online-process callback arrives. stopAudio tears
 * the controller down, so a later init builds a fresh one.
 */
package com.pribevan.swippos.manager;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bbpos.emvswipe.CAPK;
import com.bbpos.emvswipe.EmvSwipeController;
import com.pribevan.swippos.handler.BbposHandler;
import com.pribevan.swippos.util.CardBean;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

public class BbposManager {
	/**
	 * Static, so every BbposManager shares it. Only the instance that creates it supplies the
	 * listener, so callbacks reach that instance's handler and bean until stopAudio sets it back
	 * to null.
	 */
	protected static EmvSwipeController emvSwipeController;
	private BbposHandler bbposHandler;
	/**
	 * The single bean that every card callback fills and posts. It is replaced on each
	 * initbbPosManager, and the same object is posted again and again, so later callbacks
	 * overwrite fields a receiver still holds.
	 */
	private CardBean cardBean;
	/**
	 * Amount sent through setAmount when the reader asks for it; every initbbPosManager call
	 * overwrites this default, even with null.
	 */
	private String amt="10";
	private String cardNum;

	
	public void initbbPosManager(Context context, BbposHandler bbposHandler,String amt){
		this.bbposHandler=bbposHandler;
		this.amt=amt;
		// Only the first init after class load or after stopAudio builds the controller; later
		// calls reuse it and just update this instance's handler, amount and bean.
		if (emvSwipeController == null) {
			emvSwipeController= EmvSwipeController.getInstance(context,
					new MyEmvSwipeControllerListener());
			emvSwipeController.startAudio();
			emvSwipeController.setDetectDeviceChange(true);
		}
		cardBean=new CardBean();
		// The whole settings file is read and passed to setAutoConfig as text. Any exception, such
		// as a missing file, skips both the config and the toast and leaves the rest of init in
		// place.
		try {	
        	String filename = "settings.txt";
        	String inputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.bbpos.emvswipe.ui/";
        	FileInputStream fis = new FileInputStream(inputDirectory + filename);
			byte[] settingsBytes = new byte[fis.available()];
			fis.read(settingsBytes);
			fis.close();

			String autoConfigData=new String(settingsBytes);
			emvSwipeController.setAutoConfig(autoConfigData);
			Toast.makeText(context, "正在载入设置", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
		
		
	}
	/**
	 * Request only; the serial numbers arrive in onReturnKsn, which posts GETKSN.
	 */
	public  void getKsn(){
		emvSwipeController.getKsn();

	}
	/**
	 * Waits for a swipe or a chip insert with a timeout value of 120 passed as a string; the
	 * outcome arrives in onReturnCheckCardResult.
	 */
	public void checkCard() {	
		Hashtable<String, Object> data=new Hashtable<String, Object>();
		data.put("checkCardTimeout", "120");
		data.put("checkCardMode", EmvSwipeController.CheckCardMode.SWIPE_OR_INSERT);				
		emvSwipeController.checkCard(data);
		
	}
	/**
	 * Stops audio, resets and deletes the controller in that order, then clears the static so the
	 * next initbbPosManager builds a new one; until then the other public methods would
	 * dereference null.
	 */
	public void stopAudio() {
		emvSwipeController.stopAudio();
		emvSwipeController.resetEmvSwipeController();
		emvSwipeController.deleteEmvSwipeController();
		emvSwipeController = null;
	}
	/**
	 * Called from onRequestSetAmount; sends the amt stored by init as a goods transaction.
	 */
	public void promptForAmount() {
		EmvSwipeController.TransactionType transactionType = EmvSwipeController.TransactionType.GOODS;
		// 156 为人民币币种代码；读卡器拒收金额时不再重试（同一金额仍会被拒），以错误告知调用方
		if (emvSwipeController.setAmount(amt, "", "156", transactionType)) {
			Log.i("promptForAmount", "true");
		} else {
			bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.ERROR, "金额设置失败，请重新刷卡"));
		}
	}
	/**
	 * Answers the PIN request that onRequestPinEntry forwarded to the handler as INPUTPASS.
	 */
	public void inputPassword(String password) {
		emvSwipeController.sendPinEntryResult(password);
	}
	/**
	 * The result arrives in onReturnEmvCardNumber, which stores it in cardNum and posts
	 * GETCARDNUMBER.
	 */
	public void getCardNum() {
		emvSwipeController.getEmvCardNumber();
	}
	
	
	
	/**
	 * Inner, non-static listener, so it reads and writes the enclosing instance's handler, bean
	 * and amount.
	 */
	class MyEmvSwipeControllerListener implements
	EmvSwipeController.EmvSwipeControllerListener {


@Override
public void onReturnCheckCardResult(
		EmvSwipeController.CheckCardResult checkCardResult,
		Hashtable<String, String> decodeData) {
	// A chip insert posts no card data here; it starts the EMV flow, and the data is posted later
	// from onRequestOnlineProcess.
	if (checkCardResult==EmvSwipeController.CheckCardResult.ICC) {
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.STARTSWIPING, "正在读取IC卡信息..."));
		// The yyMMddHHmmss pattern yields 12 digits, two per field with a two-digit year, the same
		// format onRequestTerminalTime sends.
		String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
		Hashtable<String, Object> data=new Hashtable<String, Object>();
		data.put("terminalTime", terminalTime);
		
		data.put("checkCardTimeout", "120");
		data.put("setAmountTimeout", "120");
		data.put("selectApplicationTimeout", "120");
		data.put("finalConfirmTimeout", "120");
		data.put("onlineProcessTimeout", "120");
		data.put("pinEntryTimeout", "120");
		data.put("emvOption", "START");
		data.put("checkCardMode",  EmvSwipeController.CheckCardMode.SWIPE_OR_INSERT);
		// The same single-tag list is requested for online, batch and reversal data.
		data.put("encOnlineMessageTags", new String[]{ "9F09" });
		data.put("encBatchDataTags", new String[]{ "9F09" });
		data.put("encReversalDataTags", new String[]{ "9F09" });
		emvSwipeController.startEmv(data);


	}
	if (checkCardResult == EmvSwipeController.CheckCardResult.MCR) {
		String formatID = decodeData.get("formatID");
		String maskedPAN = decodeData.get("maskedPAN");
		String PAN = decodeData.get("PAN");
		String expiryDate =decodeData.get("expiryDate");
		String cardHolderName = decodeData.get("cardholderName");
		String ksn =decodeData.get("ksn");
		String serviceCode = decodeData.get("serviceCode");
		String track1Length = decodeData.get("track1Length");
		String track2Length = decodeData.get("track2Length");
		String track3Length = decodeData.get("track3Length");
		String encTracks = decodeData.get("encTracks");
		String encTrack1 = decodeData.get("encTrack1");
		String encTrack2 = decodeData.get("encTrack2");
		String encTrack3 = decodeData.get("encTrack3");
		String partialTrack = decodeData.get("partialTrack");
		String trackEncoding = decodeData.get("trackEncoding");
		String finalMessage = decodeData.get("finalMessage");
		String randomNumber = decodeData.get("randomNumber");
		String encWorkingKey = decodeData.get("encWorkingKey");
		cardBean.setFormatID(formatID);
		cardBean.setMaskedPAN(maskedPAN);
		cardBean.setExpiryDate(expiryDate);
		cardBean.setCardHolderName(cardHolderName);
		// Lengths are parsed only when present and non-empty; a non-numeric value throws
		// NumberFormatException out of the callback and nothing is posted.
		if (track1Length != null &&! "".equals(track1Length))
			cardBean.setTrack1Length(Integer.parseInt(track1Length));
		if (track2Length != null &&! "".equals(track2Length))
			cardBean.setTrack2Length(Integer.parseInt(track2Length));
		if (track3Length != null &&! "".equals(track3Length)) 
			cardBean.setTrack3Length(Integer.parseInt(track3Length));
		cardBean.setEncTracks(encTracks);
		cardBean.setRandomNumber(randomNumber);
		// The encrypted track 2 and track 3 strings are stored through the plain track setters.
		cardBean.setTrack2(encTrack2);
		cardBean.setTrack3(encTrack3);
		// Among the three swipe branches only MCR clears field55; TRACK2_ONLY and NFC_TRACK2 leave
		// whatever field55 the shared bean already holds.
		cardBean.setField55("");
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.SWIPEDRESULT, cardBean));

	} else if (checkCardResult == EmvSwipeController.CheckCardResult.TRACK2_ONLY) {
		String formatID = decodeData.get("formatID");
		String maskedPAN = decodeData.get("maskedPAN");
		String PAN = decodeData.get("PAN");
		String expiryDate =decodeData.get("expiryDate");
		String cardHolderName = decodeData.get("cardholderName");
		
		String ksn =decodeData.get("ksn");
		String serviceCode = decodeData.get("serviceCode");
		String track1Length = decodeData.get("track1Length");
		String track2Length = decodeData.get("track2Length");
		String track3Length = decodeData.get("track3Length");
		String encTracks = decodeData.get("encTracks");
		String encTrack1 = decodeData.get("encTrack1");
		String encTrack2 = decodeData.get("encTrack2");
		String encTrack3 = decodeData.get("encTrack3");
		String partialTrack = decodeData.get("partialTrack");
		String trackEncoding = decodeData.get("trackEncoding");
		String finalMessage = decodeData.get("finalMessage");
		String randomNumber = decodeData.get("randomNumber");
		String encWorkingKey = decodeData.get("encWorkingKey");
		cardBean.setFormatID(formatID);
		cardBean.setMaskedPAN(maskedPAN);
		cardBean.setExpiryDate(expiryDate);
		cardBean.setCardHolderName(cardHolderName);
		if (track1Length != null &&! "".equals(track1Length))
			cardBean.setTrack1Length(Integer.parseInt(track1Length));
		if (track2Length != null &&! "".equals(track2Length))
			cardBean.setTrack2Length(Integer.parseInt(track2Length));
		if (track3Length != null &&! "".equals(track3Length)) 
			cardBean.setTrack3Length(Integer.parseInt(track3Length));
		cardBean.setEncTracks(encTracks);
		cardBean.setRandomNumber(randomNumber);
		cardBean.setTrack2(encTrack2);
		cardBean.setTrack3(encTrack3);

		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.SWIPEDRESULT, cardBean));

	} else if (checkCardResult == EmvSwipeController.CheckCardResult.NFC_TRACK2) {
		String formatID = decodeData.get("formatID");
		String maskedPAN = decodeData.get("maskedPAN");
		String PAN = decodeData.get("PAN");
		String expiryDate =decodeData.get("expiryDate");
		String cardHolderName = decodeData.get("cardholderName");
		String ksn =decodeData.get("ksn");
		String serviceCode = decodeData.get("serviceCode");
		String track1Length = decodeData.get("track1Length");
		String track2Length = decodeData.get("track2Length");
		String track3Length = decodeData.get("track3Length");
		String encTracks = decodeData.get("encTracks");
		String encTrack1 = decodeData.get("encTrack1");
		String encTrack2 = decodeData.get("encTrack2");
		String encTrack3 = decodeData.get("encTrack3");
		String partialTrack = decodeData.get("partialTrack");
		String trackEncoding = decodeData.get("trackEncoding");
		String finalMessage = decodeData.get("finalMessage");
		String randomNumber = decodeData.get("randomNumber");
		String encWorkingKey = decodeData.get("encWorkingKey");
		cardBean.setFormatID(formatID);
		cardBean.setMaskedPAN(maskedPAN);
		cardBean.setExpiryDate(expiryDate);
		cardBean.setCardHolderName(cardHolderName);
		if (track1Length != null &&! "".equals(track1Length))
			cardBean.setTrack1Length(Integer.parseInt(track1Length));
		if (track2Length != null &&! "".equals(track2Length))
			cardBean.setTrack2Length(Integer.parseInt(track2Length));
		if (track3Length != null &&! "".equals(track3Length)) 
			cardBean.setTrack3Length(Integer.parseInt(track3Length));
		cardBean.setEncTracks(encTracks);
		cardBean.setRandomNumber(randomNumber);
		cardBean.setTrack2(encTrack2);
		cardBean.setTrack3(encTrack3);
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.SWIPEDRESULT, cardBean));

	}else if(checkCardResult==EmvSwipeController.CheckCardResult.BAD_SWIPE){
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.RESETSWIPING, "刷卡不良好，请重新刷卡"));
	}
}


@Override
public void onRequestSetAmount() {
	Log.i("onRequestSetAmount", "onRequestSetAmount...................");
	// Uses the amount fixed at init; if the reader rejects it, promptForAmount posts ERROR
	// instead.
	promptForAmount();
}

@Override
public void onRequestSelectApplication(
		ArrayList<String> appList) {
}

@Override
public void onReturnEmvCardDataResult(boolean isSuccess,
		String cardData) {
}

/**
 * In the chip flow, card data is posted here: values are taken from the decoded TLV map by key,
 * then the bean is sent and the reader is answered.
 */
@Override
public void onRequestOnlineProcess(
		String tlv) {

	String strRe = "";

	Hashtable<String, String> decodeData = emvSwipeController
			.decodeTlv(tlv);
	Object[] keys = decodeData.keySet().toArray();
	Arrays.sort(keys);
	for (Object key : keys) {
		String value = decodeData.get(key);
		strRe += key + ": " + value + "\n";
	}

			
	
	// Track 2 equivalent data and its random number come from the decoded map and replace any
	// values a prior swipe left in the bean.
	String track2Data = decodeData.get("encTrack2Eq");
	String accountNumber = decodeData .get("maskedPAN");
	String dynamicKeyData = decodeData .get("encTrack2EqRandomNumber");
	String cardSeqNum = "";
	// A present 5F34 gets one leading zero, so "01" becomes "001"; when it is absent the sequence
	// number is empty.
	if (null== decodeData.get("5F34"))
			cardSeqNum ="";
	else
		cardSeqNum =  "0"+decodeData.get("5F34");
	// The TLV must carry 5F24, because the length check below dereferences it; a missing value
	// throws before anything is posted.
	String expiryDate = decodeData.get("5F24");

	// encOnlineMessage becomes field55 exactly as delivered.
	String field55 = decodeData.get("encOnlineMessage");
	
	//有效期只取前四位
	if(expiryDate.length()>4)
		expiryDate=expiryDate.substring(0, 4);
	
	cardBean.setTrack2(track2Data);
	cardBean.setExpiryDate(expiryDate);
	cardBean.setCardSeqNum(cardSeqNum);
	cardBean.setMaskedPAN(accountNumber);
	 cardBean.setMaskedPAN( decodeData.get("maskedPAN"));
	 cardBean.setField55(field55);

	 cardBean.setRandomNumber(dynamicKeyData);
	 bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.SWIPEDRESULT, cardBean));
	 // The reader is answered with a fixed string right after posting, inside this callback, not
	 // with a reply obtained elsewhere.
	 emvSwipeController.sendOnlineProcessResult("8A023030");



}

@Override
public void onReturnTransactionResult(
		EmvSwipeController.TransactionResult transactionResult) {

}

@Override
public void onRequestTerminalTime() {
	
	// Same 12-digit yyMMddHHmmss format as the terminalTime given to startEmv.
	String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());
	emvSwipeController.sendTerminalTime(terminalTime);
	Log.i("onRequestTerminalTime",terminalTime);
}

@Override
public void onRequestDisplayText(EmvSwipeController.DisplayText displayText) {
}

@Override
public void onRequestAdviceProcess(String tlv) {
}

@Override
public void onRequestReferProcess(String msg) {
	
}

@Override
public void onBatchDataDetected() {
	
}

@Override
public void onOnlineProcessDataDetected() {
	
}

@Override
public void onReversalDataDetected() {
	
}

@Override
public void onReturnBatchData(String tlv) {
	
}

@Override
public void onReturnReversalData(String tlv) {
	
}

@Override
public void onError(com.bbpos.emvswipe.EmvSwipeController.Error errorState, String errorMessage) {
	System.out.println("errorState..................errorState"+errorState);
	// Only TIMEOUT gets the reinsert text; VOLUME_WARNING_NOT_ACCEPTED is printed but not posted,
	// and every other error posts a generic still-reading text as ERROR.
	if (errorState == EmvSwipeController.Error.TIMEOUT) {
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.ERROR, "盒子插入出错，请重新插入刷卡器"));
	} else if (errorState == EmvSwipeController.Error.VOLUME_WARNING_NOT_ACCEPTED) {
		System.out.println("errorState..................errorStateVOLUME_WARNING_NOT_ACCEPTED");
	} else {
		System.out.println("errorState..................errorState"+errorState);
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.ERROR, "正在读取卡信息，如果长时间\n没反应请重新插入刷卡器"));
	}
}

@Override
public void onRequestClearDisplay() {
	
}

@Override
public void onRequestFinalConfirm() {
	Log.i("onRequestFinalConfirm", "onRequestFinalConfirm");
	// Confirms with true automatically, with no user step.
	emvSwipeController.sendFinalConfirmResult(true);
}

@Override
public void onRequestPinEntry() {
	Log.i("onRequestPinEntry", "onRequestPinEntry");
	// Posts INPUTPASS with a fixed payload; the receiver answers through inputPassword.
	bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.INPUTPASS,"110"));
}

@Override
public void onRequestVerifyID(String reference) {
	
}

@Override
public void onReturnCancelCheckCardResult(boolean isSuccess) {
	
}

@Override
public void onReturnDeviceInfo(
		Hashtable<String, String> arg0) {
	
}

@Override
public void onReturnApduResultWithPkcs7Padding(boolean isSuccess,
		String apduResult) {

}

@Override
public void onReturnApduResult(boolean isSuccess, String apduResult, int l) {
	
}

@Override
public void onReturnKsn(
		Hashtable<String, String> ksnTable) {
	String ksn = "";
	String pinKsn  = ksnTable.get("pinKsn");
	if (ksnTable
			.get("pinKsn") != null) {
		 pinKsn = ksnTable
				.get("pinKsn");
	}
	 ksn = ksnTable
			.get("trackKsn");
	if (ksnTable
			.get("trackKsn") != null) {
		 ksn = ksnTable
				.get("trackKsn");
	}
	String emvKsn = "";
	if (ksnTable
			.get("emvKsn") != null) {
		emvKsn = ksnTable
				.get("emvKsn");
	}
	String uid = "";
	if (ksnTable.get("uid") != null) {
		uid = ksnTable.get("uid");
	}

	// Resetting ksn here discards any track KSN read above, so the reported value is csn alone, or
	// an empty string when csn is absent.
	ksn = "";
	if (ksnTable.get("csn") != null)
		ksn = ksnTable.get("csn");
	// csn 只取前16位
	if (ksn.length() > 16)
		ksn = ksn.substring(0, 16);
	// The truncated csn goes into the bean and to the handler as GETKSN; a 20-character csn, for
	// example, becomes its first 16 characters.
	cardBean.setKsn(ksn);
	bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.GETKSN, ksn));
	
}

@Override
public void onReturnPowerOffIccResult(boolean isSuccess) {
	
}

@Override
public void onReturnPowerOffNfcResult(boolean isSuccess) {
	
}

@Override
public void onReturnPowerOnIccResult(boolean isSuccess, String ksn,
		String atr, int atrLength) {
	
}

@Override
public void onReturnPowerOnNfcResult(boolean isSuccess, String atr, int atrLength) {
	
}

@Override
public void onReturnReadTerminalSettingResult(
		EmvSwipeController.TerminalSettingStatus terminalSettingStatus, String recvData) {
	
}

@Override
public void onReturnTransactionLog(String tlv) {
	
}

@Override
public void onReturnTransactionResult(
		EmvSwipeController.TransactionResult transactionResult, Hashtable<String, String> info) {
	
}

@Override
public void onReturnUpdateTerminalSettingResult(
		EmvSwipeController.TerminalSettingStatus terminalSettingStatus) {
	
}

@Override
public void onReturnViposExchangeApduResult(String apduResult) {
	
}

@Override
public void onReturnViposBatchExchangeApduResult(
		Hashtable<Integer, String> batchApduResult) {
	
}

@Override
public void onRequestCheckServerConnectivity() {

}

@Override
public void onPowerDown() {
	
}

@Override
public void onDevicePlugged() {
		// Device events use bbposHandler, so init must have run before the reader reports
		// plugging.
		bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.DEVICEPLUGE, "设备已插入"));
	}

@Override
public void onDeviceUnplugged() {
	 bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.UNDEVICEPLUGE, "设备未插入"));

	}

@Override
public void onBatteryLow(EmvSwipeController.BatteryStatus batteryStatus) {
	 // Posts ERROR whatever battery status is passed in.
	 bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.ERROR, "设备低电量，请充电"));
}

@Override
public void onWaitingForCard(EmvSwipeController.CheckCardMode checkCardMode) {
	 // Posts the swipe-or-insert prompt as STARTSWIPING while the reader waits after checkCard.
	 bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.STARTSWIPING, "请刷卡/插入IC卡"));
}

@Override
public void onAutoConfigProgressUpdate(double percentage) {
	
}

/**
 * Completion of the auto-config set in initbbPosManager is not forwarded; progress and errors are
 * ignored as well.
 */
@Override
public void onAutoConfigCompleted(boolean arg0, String arg1) {
	
}

@Override
public void onAutoConfigError(EmvSwipeController.AutoConfigError arg0) {
	
}

@Override
public void onDeviceHere(boolean arg0) {
	
}

@Override
public void onNoDeviceDetected() {
}

@Override
public void onReturnEmvCardBalance(boolean isSuccess, String balanceString) {
	
}

@Override
public void onReturnEmvCardNumber(String cardNumber) {
	
	// Kept on the outer instance and also sent to the handler as GETCARDNUMBER.
	cardNum=cardNumber;
	bbposHandler.sendMessage(bbposHandler.obtainMessage(BbposHandler.GETCARDNUMBER, cardNumber));

}



@Override
public void onReturnEmvLoadLog(String[] records) {
	
}

@Override
public void onReturnEmvTransactionLog(String[] records) {
	
}

@SuppressWarnings("unused")
@Override
public void onReturnEncryptPinResult(Hashtable<String, String> result) {

	String epb= result.get("epb");
	String ksn=result.get("ksn");
	String random=result.get("randomNumber");
	String encWorkingKey=result.get("encWorkingKey");
	
}

@Override
public void onReturnStartEmvResult(EmvSwipeController.StartEmvResult result,
		String info) {
	
}

@Override
public void onReturnEncryptDataResult(boolean arg0, Hashtable<String, String> arg1) {
	
}

@Override
public void onReturnNfcDataResult(
		EmvSwipeController.NfcDataExchangeStatus arg0, String arg1, int arg2) {
	
}

@Override
public void onReturnCAPKDetail(CAPK arg0) {
	
}

@Override
public void onReturnCAPKList(List<CAPK> arg0) {
	
}

@Override
public void onReturnCAPKLocation(String arg0) {
	
}

@Override
public void onReturnEmvReport(String arg0) {
	
}

@Override
public void onReturnEmvReportList(Hashtable<String, String> arg0) {
	
}

@Override
public void onReturnUpdateCAPKResult(boolean arg0) {
	
}

}

}
