/*
 * Stand-in for the estate backend (test side): the pay area's funCodes (fees, orders, banks, bound
 * cards, card payment by SMS code) from seed-pay.json and the requests that change it, and a
 * stand-in for the pay SDK's gateway (payment.do, szfCardPay.do): requests are
 * "reqData=" RSA-encrypted with the app's asset pub.key (private key: pay_private.key), replies
 * plain JSON signed as com.minotec.paysdk.util.SignatureUtil signs. The gateway answers "not
 * paid" unless a test sets the setting "gatewayPays" to "1": a point card is then charged, and a
 * confirmation (2081) finds the order paid. Card SMS codes are kept in "smsCodes" (flagCode 2001).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minotec.paysdk.util.SignatureUtil;
import com.pribevan.xygj.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

public class PayApi {
	static final String PAID = "已支付", UNPAID = "未支付", EXPIRED = "已过期";

	/** one gateway path's answer to its decrypted, signature-checked request */
	interface Gateway {
		JsonObject answer(JsonObject req);
	}

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-pay.json");
		// 1002: what each fee kind owes; feeId joins the unpaid months' ids ("" when none)
		s.register("1002", SignUtil.resqsign_1002, SignUtil.respsign_1002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				JsonArray list = new JsonArray();
				for (String type : new String[] { "1", "2", "3" }) {
					List<JsonObject> fees = store.filter("fees", "userId", Store.str(user, "userId"),
							"districtId", String.valueOf(req.get("districtId")), "feeType", type, "state", "0");
					StringBuilder ids = new StringBuilder();
					for (JsonObject fee : fees) {
						ids.append(ids.length() == 0 ? "" : "|").append(Store.str(fee, "feeId"));
					}
					JsonObject kind = new JsonObject();
					kind.addProperty("feeId", ids.toString());
					kind.addProperty("feeMoney", sum(fees).toPlainString());
					kind.addProperty("feeType", type);
					list.add(kind);
				}
				return new StubServer.Reply().put("feeList", list);
			}
		});
		// 2003: the unpaid months of a fee type, or (with orderId) an order's months, by room
		s.register("2003", SignUtil.resqsign_2003, SignUtil.respsign_2003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				List<JsonObject> fees;
				if (req.get("orderId") != null) {
					JsonObject order = store.find("orders", "orderId", req.get("orderId"));
					if (order == null) {
						return StubServer.Reply.fail("2031", "订单不存在");
					}
					fees = fees(store, order);
				} else {
					JsonObject user = store.find("users", "phoneNum", String.valueOf(req.get("phoneNum")));
					fees = store.filter("fees", "userId", Store.str(user, "userId"), "districtId",
							String.valueOf(req.get("districtId")), "feeType", String.valueOf(req.get("feeType")), "state", "0");
				}
				Map<String, JsonArray> rooms = new LinkedHashMap<String, JsonArray>();
				for (JsonObject fee : fees) {
					if (!rooms.containsKey(Store.str(fee, "roomMsg"))) {
						rooms.put(Store.str(fee, "roomMsg"), new JsonArray());
					}
					JsonObject month = new JsonObject();
					for (String name : new String[] { "date", "feeId", "feeType", "totalMoney" }) {
						month.addProperty(name, Store.str(fee, name));
					}
					month.add("detailList", fee.get("detailList"));
					rooms.get(Store.str(fee, "roomMsg")).add(month);
				}
				JsonArray list = new JsonArray();
				for (Map.Entry<String, JsonArray> room : rooms.entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("roomMsg", room.getKey());
					o.add("dateList", room.getValue());
					list.add(o);
				}
				return new StubServer.Reply().put("feeList", list);
			}
		});
		// 2006: an order from unpaid months ("id|id|"), for their exact total; no bound card: 2222
		s.register("2006", SignUtil.resqsign_2006, SignUtil.respsign_2006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String userId = String.valueOf(req.dec("userId"));
				JsonObject user = store.find("users", "userId", userId);
				if (store.filter("cards", "phoneNum", Store.str(user, "phoneNum")).isEmpty()) {
					return StubServer.Reply.fail("2222", "您还没有绑卡，请先去绑卡");
				}
				List<JsonObject> fees = new ArrayList<JsonObject>();
				JsonArray ids = new JsonArray();
				for (String id : String.valueOf(req.get("feeId")).split("\\|")) {
					JsonObject fee = store.find("fees", "feeId", id, "userId", userId, "state", "0");
					if (fee == null && id.length() > 0 || fees.contains(fee)) {
						return StubServer.Reply.fail("2061", "账单不存在或已缴费");
					}
					if (fee != null) {
						fees.add(fee);
						ids.add(id);
					}
				}
				String amt = req.dec("orderAmt");
				if (fees.isEmpty() || amt == null || sum(fees).compareTo(new BigDecimal(amt)) != 0) {
					return StubServer.Reply.fail("2062", "订单金额有误");
				}
				JsonObject order = new JsonObject();
				order.addProperty("orderId", "O" + store.nextId());
				order.addProperty("userId", userId);
				order.addProperty("districtId", req.get("districtId"));
				order.add("feeIds", ids);
				order.addProperty("orderAmt", sum(fees).toPlainString());
				order.addProperty("orderDate", now());
				order.addProperty("state", UNPAID);
				store.add("orders", order);
				return new StubServer.Reply().put("orderId", Store.str(order, "orderId")).put("userId", req.enc(userId))
						.put("orderAmt", req.enc(Store.str(order, "orderAmt"))).put("orderTime", Store.str(order, "orderDate"));
			}
		});
		// 2001: operationType 1 binds a card, 3 binds and pays an order, 2 pays with a bound card;
		// without verifyCode an SMS code goes to phoneForCode, with it the operation is done
		s.register("2001", SignUtil.resqsign_2001, SignUtil.respsign_2001, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.get("phoneNum")));
				String op = String.valueOf(req.get("operationType"));
				String cardNo = req.dec("cardNo");
				JsonObject card = store.find("cards", "phoneNum", Store.str(user, "phoneNum"), "cardNo", String.valueOf(cardNo));
				JsonObject bank = store.find("banks", "bankCode", String.valueOf(req.dec("bankCode")));
				if (op.equals("2") ? card == null : bank == null || cardNo == null) {
					return StubServer.Reply.fail("2011", "银行卡信息有误");
				}
				String cardType = op.equals("2") ? Store.str(card, "cardType") : req.dec("cardType");
				if (!op.equals("2") && !Store.str(bank, "banktype").equals("2")
						&& !String.valueOf(cardType).equals(Store.str(bank, "banktype").equals("0") ? "10" : "20")) {
					return StubServer.Reply.fail("2012", "该银行不支持此卡种");
				}
				JsonObject order = store.find("orders", "orderId", String.valueOf(req.dec("orderId")), "state", UNPAID);
				if (!op.equals("1") && order == null) {
					return StubServer.Reply.fail("2013", "订单不存在或已支付");
				}
				String phone = String.valueOf(req.dec("phoneForCode"));
				String code = req.dec("verifyCode");
				if (code == null) {
					JsonObject sms = new JsonObject();
					sms.addProperty("phoneNum", phone);
					sms.addProperty("flagCode", "2001");
					sms.addProperty("smsCode", String.format("%06d", new Random().nextInt(1000000)));
					store.add("smsCodes", sms);
					return new StubServer.Reply();
				}
				if (!AccountApi.takeCode(store, phone, "2001", code)) {
					return StubServer.Reply.fail("2014", "验证码错误");
				}
				if (card == null) {
					card = new JsonObject();
					card.addProperty("phoneNum", Store.str(user, "phoneNum"));
					card.addProperty("bankName", Store.str(bank, "bankName"));
					card.addProperty("cardNo", cardNo);
					card.addProperty("cardType", cardType);
					card.addProperty("bankCode", Store.str(bank, "bankCode"));
					store.add("cards", card);
				}
				if (order != null) {
					pay(store, order, Store.str(card, "bankName"), cardNo, "10".equals(cardType) ? "储蓄卡" : "信用卡");
					order.addProperty("isInvoice", "1".equals(req.dec("invoice")) ? "1" : "0");
				}
				return new StubServer.Reply();
			}
		});
		s.register("2002", SignUtil.resqsign_2002, SignUtil.respsign_2002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("bankList", store.list("banks"));
			}
		});
		s.register("2004", SignUtil.resqsign_2004, SignUtil.respsign_2004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				JsonObject house = house(store, Store.str(user, "userId"));
				return new StubServer.Reply().put("realName", req.enc(Store.str(house, "realName")))
						.put("idNo", req.enc(Store.str(house, "idNo")));
			}
		});
		s.register("2005", SignUtil.resqsign_2005, SignUtil.respsign_2005, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("bankList",
						AssetsApi.array(store.filter("cards", "phoneNum", String.valueOf(req.dec("phoneNum")))));
			}
		});
		s.register("2007", SignUtil.resqsign_2007, SignUtil.publicrepsign, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject card = store.find("cards", "phoneNum", String.valueOf(req.get("phoneNum")),
						"cardNo", String.valueOf(req.dec("cardNo")));
				if (card == null) {
					return StubServer.Reply.fail("2071", "银行卡不存在");
				}
				store.remove("cards", card);
				return new StubServer.Reply();
			}
		});
		// 2008: an unpaid order is cancelled and lapses
		s.register("2008", SignUtil.resqsign_2008, SignUtil.respsign_2008, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject order = store.find("orders", "orderId", String.valueOf(req.dec("orderId")), "state", UNPAID);
				if (order == null) {
					return StubServer.Reply.fail("2081", "订单不可取消");
				}
				order.addProperty("state", EXPIRED);
				return new StubServer.Reply();
			}
		});
		// 8000: credentials for the pay SDK: "appId^credentials^pay types"
		s.register("8000", SignUtil.resqsign_8000, SignUtil.respsign_8000, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject order = store.find("orders", "orderId", String.valueOf(req.get("orderId")), "state", UNPAID);
				if (order == null) {
					return StubServer.Reply.fail("8001", "订单不存在或已支付");
				}
				order.addProperty("credentials", "CR" + store.nextId());
				return new StubServer.Reply().put("payCredentials", store.setting("payAppId") + "^"
						+ Store.str(order, "credentials") + "^" + store.setting("payTypes"));
			}
		});
		// 2081: the app says the SDK paid; the order is paid if its gateway order is
		s.register("2081", SignUtil.resqsign_2081, SignUtil.publicrepsign, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject order = store.find("orders", "orderId", String.valueOf(req.dec("orderId")));
				List<JsonObject> sdk = store.filter("sdkOrders", "orderId", String.valueOf(req.dec("orderId")));
				JsonObject last = sdk.isEmpty() ? null : sdk.get(sdk.size() - 1);
				if (order != null && UNPAID.equals(Store.str(order, "state")) && last != null
						&& "1".equals(store.setting("gatewayPays"))) {
					pay(store, order, Store.str(last, "payTypeCode"), null, null);
				}
				if (order == null || !PAID.equals(Store.str(order, "state"))) {
					return StubServer.Reply.fail("2811", "支付未完成");
				}
				return new StubServer.Reply();
			}
		});
		s.register("4001", SignUtil.resqsign_4001, SignUtil.respsign_4001, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.get("phoneNum")));
				JsonArray list = new JsonArray();
				for (JsonObject fee : store.filter("fees", "userId", Store.str(user, "userId"), "districtId",
						String.valueOf(req.get("districtId")), "feeType", String.valueOf(req.get("billType")))) {
					JsonObject bill = new JsonObject();
					bill.addProperty("custId", Store.str(fee, "userId"));
					bill.addProperty("billType", Store.str(fee, "feeType"));
					bill.addProperty("regDate", Store.str(fee, "date"));
					bill.addProperty("state", Store.str(fee, "state"));
					bill.addProperty("assetId", Store.str(fee, "houseId"));
					bill.addProperty("payTime", Store.str(fee, "payTime"));
					bill.addProperty("billAmt", Store.str(fee, "totalMoney"));
					bill.addProperty("roomDetailed", Store.str(fee, "roomMsg").replace("|", ""));
					list.add(bill);
				}
				return new StubServer.Reply().put("billList", list);
			}
		});
		s.register("4002", SignUtil.resqsign_4002, SignUtil.respsign_4002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject fee = store.find("fees", "userId", String.valueOf(req.get("custId")), "feeType",
						String.valueOf(req.get("billType")), "date", String.valueOf(req.get("billTime")),
						"houseId", String.valueOf(req.get("assetId")));
				if (fee == null) {
					return StubServer.Reply.fail("4021", "账单不存在");
				}
				return new StubServer.Reply().put("realName", Store.str(house(store, Store.str(fee, "userId")), "realName"))
						.put("itemList", fee.get("detailList"));
			}
		});
		s.register("4003", SignUtil.resqsign_4003, SignUtil.respsign_4003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonArray list = new JsonArray();
				for (JsonObject order : store.filter("orders", "userId", String.valueOf(req.dec("userId")),
						"districtId", String.valueOf(req.get("districtId")))) {
					JsonObject o = new JsonObject();
					for (String name : new String[] { "orderId", "orderAmt", "orderDate", "state" }) {
						o.addProperty(name, Store.str(order, name));
					}
					list.add(o);
				}
				return new StubServer.Reply().put("orderList", list);
			}
		});
		s.register("4004", SignUtil.resqsign_4004, SignUtil.respsign_4004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject order = store.find("orders", "orderId", String.valueOf(req.get("orderId")));
				if (order == null) {
					return StubServer.Reply.fail("4041", "订单不存在");
				}
				StubServer.Reply r = new StubServer.Reply().put("orderAmt", req.enc(Store.str(order, "orderAmt")))
						.put("cardNo", req.enc(Store.str(order, "cardNo")));
				for (String name : new String[] { "orderId", "state", "orderDate", "bankName", "cardType", "isInvoice" }) {
					r.put(name, Store.str(order, name));
				}
				return r;
			}
		});
		gateway(s, "payment.do", new Gateway() {
			public JsonObject answer(JsonObject req) {
				JsonObject order = store.find("orders", "credentials", String.valueOf(Store.str(req, "credentials")), "state", UNPAID);
				if (order == null || !store.setting("payAppId").equals(Store.str(req, "appId"))) {
					return rsp("1002", "支付凭证无效");
				}
				String no = "SDK" + store.nextId(), type = String.valueOf(Store.str(req, "payTypeCode"));
				JsonObject sdk = new JsonObject();
				sdk.addProperty("sdkOrderNo", no);
				sdk.addProperty("orderId", Store.str(order, "orderId"));
				sdk.addProperty("payTypeCode", type);
				sdk.addProperty("state", "0");
				store.add("sdkOrders", sdk);
				JsonObject r = rsp("0000", "成功");
				r.addProperty("title", "物业缴费");
				r.addProperty("description", "订单" + Store.str(order, "orderId"));
				r.addProperty("orderAmt", new BigDecimal(Store.str(order, "orderAmt")).movePointRight(2).longValue());
				r.addProperty("sdkOrderNo", no);
				r.addProperty("extra", type.equals("alipay") ? "2088000000000001^pay@sdk.payment.example^" + no + "^"
						+ privateKey() + "^http://sdk.payment.example/notify.do"
						: type.equals("wechat") ? "wx00000000000001^1900000001^wx" + no + "^0123456789abcdef0123456789abcdef"
						: type.equals("unionpay") ? "201" + no.substring(3) : "");
				return r;
			}
		});
		gateway(s, "szfCardPay.do", new Gateway() {
			public JsonObject answer(JsonObject req) {
				JsonObject sdk = store.find("sdkOrders", "sdkOrderNo", String.valueOf(Store.str(req, "sdkOrderNo")), "state", "0");
				if (sdk == null || !"1".equals(store.setting("gatewayPays"))) {
					return rsp("2001", "点卡支付失败");
				}
				sdk.addProperty("state", "1");
				JsonObject r = rsp("0000", "成功");
				r.addProperty("sdkOrderNo", Store.str(sdk, "sdkOrderNo"));
				return r;
			}
		});
		// no cancelPayment.do: CancalOrder asks for "//cancelPayment.do", which the JDK server parses as
		// the URI's authority with an empty path and answers 404 before any handler (the app takes that as a cancel too)
	}

	/** the order and its months are paid */
	static void pay(Store store, JsonObject order, String bankName, String cardNo, String cardType) {
		order.addProperty("state", PAID);
		order.addProperty("bankName", bankName);
		order.addProperty("cardNo", cardNo);
		order.addProperty("cardType", cardType);
		for (JsonObject fee : fees(store, order)) {
			fee.addProperty("state", "1");
			fee.addProperty("payTime", now());
		}
	}

	static List<JsonObject> fees(Store store, JsonObject order) {
		List<JsonObject> fees = new ArrayList<JsonObject>();
		for (JsonElement id : order.getAsJsonArray("feeIds")) {
			fees.add(store.find("fees", "feeId", id.getAsString()));
		}
		return fees;
	}

	static BigDecimal sum(List<JsonObject> fees) {
		BigDecimal total = new BigDecimal("0.00");
		for (JsonObject fee : fees) {
			total = total.add(new BigDecimal(Store.str(fee, "totalMoney")));
		}
		return total;
	}

	/** the house that names the resident: an approved one first */
	static JsonObject house(Store store, String userId) {
		List<JsonObject> houses = store.filter("houses", "userId", String.valueOf(userId), "state", "1");
		houses.addAll(store.filter("houses", "userId", String.valueOf(userId)));
		return houses.isEmpty() ? new JsonObject() : houses.get(0);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JsonObject rsp(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("rspCode", code);
		r.addProperty("rspMsg", msg);
		return r;
	}

	/** a gateway path: reqData decrypted, its signature checked, the reply signed */
	static void gateway(StubServer s, String path, final Gateway g) {
		s.registerPath(path, new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				JsonObject reply;
				try {
					JsonObject req = JsonParser.parseString(decrypt(StubServer.query(ex, "reqData"))).getAsJsonObject();
					reply = SignatureUtil.verSign(req, Store.str(req, "signature")) ? g.answer(req) : rsp("1001", "验签失败");
				} catch (Exception e) {
					e.printStackTrace();
					reply = rsp("9998", "系统错误");
				}
				reply.addProperty("signature", SignatureUtil.sign(reply));
				StubServer.send(ex, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	static String privateKey() {
		try {
			Reader in = new InputStreamReader(PayApi.class.getClassLoader().getResourceAsStream("pay_private.key"),
					StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			for (int c; (c = in.read()) >= 0;) {
				sb.append((char) c);
			}
			in.close();
			return sb.toString().trim();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** RSA/ECB/PKCS1Padding in blocks of the key size, as the app's RSAUtil encrypts */
	static String decrypt(String data) throws Exception {
		RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey())));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] in = Base64.getMimeDecoder().decode(data);
		int block = key.getModulus().bitLength() / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i += block) {
			out.write(cipher.doFinal(in, i, Math.min(block, in.length - i)));
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
