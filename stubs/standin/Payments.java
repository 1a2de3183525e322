/*
 * Part of the stand-in web service (see WebService): the online wallet load (payment gateway
 * orders; only a gateway confirmation could credit them, and none comes here), credit card bill
 * payments with their OTP, report and refund, and the pay module's access key and session.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Payments {
    private static final String KEY = "gtKFFx", SALT = "eCwWELxi";
    /** The card payment options (PN). */
    private static final Map<String, String> OPTIONS = Map.of("1", "Visa", "2", "MasterCard", "3", "RuPay", "4", "American Express");
    /** The report's STATUS codes; 0, -1 or empty mean all. */
    private static final Map<String, String> STATUS = Map.of("1", "Success", "4", "Pending", "9", "Failed", "7", "Refunded");

    private Payments() {
    }

    /** The card payment charge: 1% of the amount. */
    static BigDecimal charge(BigDecimal amount) {
        return amount.multiply(new BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP);
    }

    static void register(WebService s) {
        Store store = s.store;
        Store.Account a = store.account;

        s.signed("PGPaymentProcess", call -> gateway(s, call));
        // Sent with MOBILENO but no SMSPWD.
        s.mrresp("GetPUPGPerameters", call -> a.signedIn && a.mobile.equals(call.get("MOBILENO")) ? gateway(s, call) : Json.fail("Invalid Mobile No"));

        s.signed("PGTransactionFail", call -> {
            Store.PgOrder order = store.pgOrders.get(call.get("PGTRNID"));
            if (order == null) return Json.fail("Invalid transaction id");
            if (!order.status.equals("Initiated")) return Json.fail("Transaction already updated");
            order.status = call.get("STATUS").equals("1") ? "Under Review" : "Failed";
            return Json.ok("Transaction " + order.id + (order.status.equals("Failed") ? " recorded as failed"
                    : " is under review; the wallet is credited once the gateway confirms it"));
        });

        s.signed("PSCC_Transaction", call -> {
            String bad = badCard(call);
            if (bad != null) return bad;
            Store.CardPayment c = new Store.CardPayment();
            c.reqId = store.next("PS");
            c.card = call.get("CCN");
            c.holder = call.get("CHN");
            c.customerMobile = call.get("CUMOB");
            c.option = call.get("PN");
            c.payee = call.get("PYENM");
            c.remarks = call.get("REMARKS");
            c.amount = Store.amount(call.get("AMT"));
            c.charge = charge(c.amount);
            if (a.balance.compareTo(c.amount.add(c.charge)) < 0) return Json.fail("Insufficient balance");
            c.otp = store.otp();
            store.cardRequests.put(c.reqId, c);
            return Json.ok("OTP sent to customer mobile " + Store.mask(c.customerMobile), "REQID", c.reqId);
        });

        s.signed("PSCC_TransactionUpdate", call -> {
            Store.CardPayment c = store.cardRequests.get(call.get("REQID"));
            if (c == null) return Json.fail("Invalid or completed request");
            if (!c.card.equals(call.get("CCN")) || !c.amount.equals(Store.amount(call.get("AMT")))) return Json.fail("Details do not match the request");
            if (!c.otp.equals(call.get("OTP"))) return Json.fail("Invalid OTP");
            if (a.balance.compareTo(c.amount.add(c.charge)) < 0) return Json.fail("Insufficient balance");
            store.cardRequests.remove(c.reqId);
            c.otp = null;
            c.trnNo = store.next("CC");
            c.refId = store.next("REF");
            c.rrn = String.valueOf(300000000000L + Long.parseLong(c.trnNo.substring(2)));
            c.status = "Success";
            c.time = java.time.LocalDateTime.now();
            c.balanceAfter = store.post(a.memberCode, c.time, "Card bill " + c.trnNo, null, c.amount.add(c.charge)).balance;
            store.cardPayments.add(c);
            return Json.ok("Bill payment of Rs " + Store.money(c.amount) + " to " + c.payee + " successful. Transaction no " + c.trnNo);
        });

        s.signedMrresp("CommonTrnReport", call -> {
            if (!call.get("SERTYP").equals("97")) return Json.fail("Invalid service type");
            String bad = Store.badRange(call.get("FDT"), call.get("TDT")), st = call.get("STATUS");
            if (bad != null) return Json.fail(bad);
            if (!st.matches("0|-1|") && !STATUS.containsKey(st)) return Json.fail("Invalid status");
            List<Object> rows = new ArrayList<>();
            for (Store.CardPayment c : store.cardPayments) {
                if (Store.within(c.time, call.get("FDT"), call.get("TDT")) && (!STATUS.containsKey(st) || STATUS.get(st).equals(c.status))
                        && c.card.endsWith(call.get("CN"))) {
                    rows.add(Json.obj("TRNNO", c.trnNo, "TRNDATE", Store.time(c.time), "CMN", c.customerMobile, "RRN", c.rrn,
                            "BKNM", c.payee, "UDF1", "XXXXXXXXXXXX" + c.card.substring(c.card.length() - 4), "UDF2", c.holder,
                            "UDF3", OPTIONS.get(c.option), "UDF4", Store.money(c.balanceAfter), "CHARGE", Store.money(c.charge),
                            "MODE", OPTIONS.get(c.option), "REF", c.refId, "TRNREFID", c.refId, "AMT", Store.money(c.amount),
                            "DP", "0.00", "DR", "0.00", "STATUSTEXT", c.status, "REMARKS", c.remarks));
                }
            }
            return rows.isEmpty() ? Json.fail("No record found") : Json.ok(rows);
        });

        // A failed payment is refunded to the wallet once the customer's OTP is given.
        s.signed("PSCC_RefundGenOTP", call -> {
            Store.CardPayment c = refundable(store, call);
            if (c == null) return Json.fail("No failed transaction with these details");
            c.otp = store.otp();
            return Json.ok("OTP sent to customer mobile " + Store.mask(c.customerMobile));
        });

        s.signed("PSCC_RefundSumbitOTP", call -> {
            Store.CardPayment c = refundable(store, call);
            if (c == null) return Json.fail("No failed transaction with these details");
            if (c.otp == null) return Json.fail("Please generate the OTP first");
            if (!c.otp.equals(call.get("OTP"))) return Json.fail("Invalid OTP");
            c.otp = null;
            c.status = "Refunded";
            store.post("Refund of card bill " + c.trnNo, c.amount.add(c.charge), null);
            return Json.ok("Refund of Rs " + Store.money(c.amount.add(c.charge)) + " credited to wallet");
        });

        s.signedMrresp("NWLA_GetAccessKey", call -> {
            String session = store.next("NPS");
            store.paySessions.put(session, true);
            return Json.ok("Access granted", "SESSIONID", session, "ACCESSKEY", UUID.randomUUID().toString().replace("-", ""), "ACCESSTO", "900");
        });

        // Closes the session named by SESSIONID, or every open one when the request names none.
        s.signed("NPWA_SessionClose", call -> {
            String session = call.get("SESSIONID");
            if (!store.paySessions.containsValue(true) || !session.isEmpty() && !store.paySessions.getOrDefault(session, false)) {
                return Json.fail("No open session");
            }
            store.paySessions.replaceAll((id, open) -> open && !session.isEmpty() && !id.equals(session));
            return Json.ok("Session closed");
        });
    }

    /** PGPaymentProcess and GetPUPGPerameters: TYPE 1 the charges, TYPE 0 a new gateway order. */
    private static String gateway(WebService s, WebService.Call call) {
        Store.Account a = s.store.account;
        if (call.get("TYPE").equals("1")) {
            return Json.ok(Json.obj("CHGDET", List.of(
                    Json.obj("TYPE", "Credit Card", "SUBT", "All", "MINAMT", "1", "MAXAMT", "100000", "CHGTYPE", "Percentage", "CHGAMT", "1.80"),
                    Json.obj("TYPE", "Debit Card", "SUBT", "All", "MINAMT", "1", "MAXAMT", "100000", "CHGTYPE", "Percentage", "CHGAMT", "0.40"),
                    Json.obj("TYPE", "Net Banking", "SUBT", "All", "MINAMT", "1", "MAXAMT", "100000", "CHGTYPE", "Flat", "CHGAMT", "10.00"),
                    Json.obj("TYPE", "UPI", "SUBT", "All", "MINAMT", "1", "MAXAMT", "100000", "CHGTYPE", "Flat", "CHGAMT", "0.00"))));
        }
        if (!call.get("TYPE").equals("0")) return Json.fail("Invalid request type");
        if (a.kycStatus != 1) return Json.fail("Please complete your KYC to load the wallet");
        BigDecimal amount = Store.amount(call.get("AMT"));
        if (amount == null || amount.compareTo(new BigDecimal("100000")) > 0) return Json.fail("Invalid amount");
        Store.PgOrder order = new Store.PgOrder();
        order.id = s.store.next("PG");
        order.amount = amount;
        order.status = "Initiated";
        s.store.pgOrders.put(order.id, order);
        String hash = sha512(String.join("|", KEY, order.id, Store.money(amount), "Wallet Topup", a.firm, a.email,
                a.memberId, a.memberCode, "udf3", "udf4", "udf5", "", "", "", "", "", SALT));
        return Json.ok("Proceed to payment", "PGTRNID", order.id, "PINFO", "Wallet Topup", "MID", "8012345", "MKEY", KEY,
                "MSALT", SALT, "HASH", hash, "SURL", s.url() + "PGResponse/Success", "FURL", s.url() + "PGResponse/Failure",
                "CURL", s.url() + "PGResponse/Cancel");
    }

    /** The refusal for a card payment request, or null. */
    private static String badCard(WebService.Call call) {
        if (!Store.digits(call.get("CCN"), 15, 16) || !luhn(call.get("CCN"))) return Json.fail("Invalid card number");
        if (call.get("CHN").isEmpty()) return Json.fail("Please enter card holder name");
        if (!Store.digits(call.get("CUMOB"), 10, 10)) return Json.fail("Invalid customer mobile number");
        if (!OPTIONS.containsKey(call.get("PN"))) return Json.fail("Please select payment option");
        if (Store.amount(call.get("AMT")) == null) return Json.fail("Invalid amount");
        return call.get("PYENM").isEmpty() ? Json.fail("Please enter payee name") : null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** The failed card payment that TRNNO, RRN and TRNREFID name together, or null. */
    private static Store.CardPayment refundable(Store store, WebService.Call call) {
        for (Store.CardPayment c : store.cardPayments) {
            if (c.trnNo.equals(call.get("TRNNO")) && c.rrn.equals(call.get("RRN")) && c.refId.equals(call.get("TRNREFID"))) {
                return c.status.equals("Failed") ? c : null;
            }
        }
        return null;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
