/*
 * Part of the stand-in web service (see WebService): money transfer (DMRService.asmx) - senders
 * and their beneficiaries, the banks and the accounts they hold, charges, transfers and the
 * payout report. Every answer goes inside {"MRRESP": ...}.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Transfer {
    private static final BigDecimal LIMIT = new BigDecimal("25000");
    /** EB_TrnReport's ST codes 0..4; -1 means all. */
    private static final List<String> STATUS = List.of("Pending", "Success", "Failed", "Refunded", "Hold");

    private Transfer() {
    }

    /** The transfer fee: IMPS (mode 1) 1% with at least 10.00, NEFT (mode 2) 5.00. */
    static BigDecimal charge(BigDecimal amount, int mode) {
        return mode == 1 ? amount.multiply(new BigDecimal("0.01")).max(BigDecimal.TEN).setScale(2, RoundingMode.HALF_UP) : new BigDecimal("5.00");
    }

    static void register(WebService s) {
        Store store = s.store;

        s.signedMrresp("EB_CustomerLogin", call -> {
            Store.Sender sender = store.sender(call.get("CM"));
            if (sender == null) return Json.fail("Sender " + call.get("CM") + " is not registered");
            Map<String, Object> detail = Json.obj("CMNO", sender.mobile, "CNM", sender.name, "IMPS", 1, "NEFT", 1,
                    "RVC", Store.money(store.verifyCharge));
            // as the service's XML turned JSON has it: no RECP element for a sender without beneficiaries
            if (!sender.beneficiaries.isEmpty()) detail.put("RECP", rows(store, sender));
            return Json.ok(detail);
        });

        s.signedMrresp("EB_DeleteBeneficiary", call -> {
            Store.Sender sender = store.sender(call.get("CM"));
            if (sender == null) return Json.fail("Sender is not registered");
            Store.Beneficiary b = find(sender, call.get("RNO"));
            if (b == null) return Json.fail("Beneficiary not found");
            sender.beneficiaries.remove(b);
            sender.deleted.add(b);
            return Json.ok(rows(store, sender));
        });

        s.signedMrresp("EB_GetTransactionCharge", call -> {
            Store.Sender sender = store.sender(call.get("CM"));
            if (sender == null) return Json.fail("Sender is not registered");
            if (find(sender, call.get("RNO")) == null) return Json.fail("Beneficiary not found");
            BigDecimal amount = Store.amount(call.get("AMT"));
            String bad = badAmount(amount, call.get("MODE"));
            return bad != null ? Json.fail(bad) : Json.ok(Store.money(charge(amount, Integer.parseInt(call.get("MODE")))));
        });

        // Pays ACNO/IFSC at the bank BID for the sender SNDR, if the bank holds that account.
        s.signedMrresp("EB_TransferMoney", call -> {
            Store.Sender sender = store.sender(call.get("SNDR"));
            if (sender == null) return Json.fail("Sender is not registered");
            BigDecimal amount = Store.amount(call.get("AMT"));
            String bad = badAmount(amount, call.get("CHNL"));
            if (bad != null) return Json.fail(bad);
            String[] held = store.bankAccounts.get(call.get("ACNO"));
            Store.Bank bank = store.bank(call.get("BID"));
            String ifsc = call.get("IFSC");
            if (bank == null || held == null || !held[0].startsWith(bank.code) || !held[0].equalsIgnoreCase(ifsc) && !bank.masterIfsc.equalsIgnoreCase(ifsc)) {
                return Json.fail("Beneficiary account not found at the bank");
            }
            int mode = Integer.parseInt(call.get("CHNL"));
            BigDecimal fee = charge(amount, mode);
            if (store.account.balance.compareTo(amount.add(fee)) < 0) return Json.fail("Insufficient balance");
            Store.Payout p = new Store.Payout();
            p.id = store.next("EB");
            p.utr = String.valueOf(400000000000L + Long.parseLong(p.id.substring(2)));
            p.sender = sender;
            p.to = sender.beneficiaries.stream().filter(b -> b.accountNo.equals(call.get("ACNO"))).findFirst().orElse(null);
            if (p.to == null) p.to = beneficiary(call.get("BNM"), call.get("ACNO"), held[0], bank.id);
            p.time = LocalDateTime.now();
            p.amount = amount;
            p.fee = fee;
            p.channel = mode == 1 ? "IMPS" : "NEFT";
            p.status = "Success";
            p.remarks = "Transaction successful";
            store.payouts.add(p);
            store.post(p.channel + " to " + p.to.name + " A/c " + p.to.accountNo, null, amount.add(fee));
            return Json.ok("Rs " + Store.money(amount) + " sent to " + p.to.name + " A/c " + p.to.accountNo + ". UTR " + p.utr,
                    "BALANCE", Store.money(store.account.balance), "DISCOUNT", "0.00", "OS", "0.00");
        });

        s.signedMrresp("EKO_GetBankList", call -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Bank b : store.banks) {
                rows.add(Json.obj("BKID", b.id, "BKCODE", b.code, "BKNM", b.name, "IFSCSTATUS", "1", "CHANNELS", "2",
                        "VERIFICATION", b.verification ? 1 : 0, "MIFSC", b.masterIfsc));
            }
            return Json.ok(rows);
        });

        // The bank's name for the account, for the verification charge.
        s.signedMrresp("EB_AccountVerify", call -> {
            Store.Bank bank = store.bank(call.get("BKID"));
            String bad = badAccount(bank, call.get("ACNO"), call.get("IFSC"));
            if (bad != null) return Json.fail(bad);
            if (!bank.verification) return Json.fail("Account verification is not available for " + bank.name);
            String[] held = store.bankAccounts.get(call.get("ACNO"));
            if (held == null || !held[0].startsWith(bank.code)) return Json.fail("Account not found at " + bank.name);
            if (store.account.balance.compareTo(store.verifyCharge) < 0) return Json.fail("Insufficient balance");
            store.post("Account verification A/c " + call.get("ACNO"), null, store.verifyCharge);
            return Json.ok(Json.obj("ACNM", held[1], "IFSC", held[0]));
        });

        // The sender's beneficiaries, present or deleted, with the account number AN.
        s.signedMrresp("DMR_SearchBeneficiary", call -> {
            Store.Sender sender = store.sender(call.get("CM"));
            if (sender == null) return Json.fail("Sender is not registered");
            if (call.get("AN").isEmpty()) return Json.fail("Please enter account number");
            List<Object> rows = new ArrayList<>();
            List<Store.Beneficiary> all = new ArrayList<>(sender.beneficiaries);
            all.addAll(sender.deleted);
            for (Store.Beneficiary b : all) {
                if (!b.accountNo.equals(call.get("AN"))) continue;
                String last = "-";
                for (Store.Payout p : store.payouts) if (p.to.accountNo.equals(b.accountNo)) last = Store.time(p.time);
                rows.add(Json.obj("BN", b.name, "BKN", store.bank(b.bankId).name, "IFS", b.ifsc, "ACN", b.accountNo,
                        "VER", store.bankAccounts.containsKey(b.accountNo) ? "1" : "0", "LTD", last));
            }
            return rows.isEmpty() ? Json.fail("No beneficiary found") : Json.ok(rows);
        });

        s.signedMrresp("EB_ADDBeneficiary", call -> {
            Store.Sender sender = store.sender(call.get("CM"));
            if (sender == null) return Json.fail("Sender is not registered");
            if (call.get("RNM").isEmpty()) return Json.fail("Please enter recipient name");
            if (!Store.digits(call.get("RMNO"), 10, 10)) return Json.fail("Invalid recipient mobile number");
            Store.Bank bank = store.bank(call.get("BKID"));
            String bad = badAccount(bank, call.get("ACNO"), call.get("IFSC"));
            if (bad != null) return Json.fail(bad);
            if (sender.beneficiaries.stream().anyMatch(b -> b.accountNo.equals(call.get("ACNO")))) return Json.fail("Beneficiary already added");
            store.beneficiary(sender, call.get("RNM"), call.get("RMNO"), bank.id, call.get("ACNO"), call.get("IFSC").toUpperCase()).verified = call.get("ISVE").equals("1");
            return Json.ok(rows(store, sender));
        });

        // ACNO: the beneficiary's account number (its start) or, as the report screen sends it, its mobile.
        s.signedMrresp("EB_TrnReport", call -> {
            String bad = Store.badRange(call.get("FDT"), call.get("TDT")), st = call.get("ST");
            if (bad != null) return Json.fail(bad);
            if (!st.matches("-1|[0-4]")) return Json.fail("Invalid status");
            List<Object> rows = new ArrayList<>();
            for (Store.Payout p : store.payouts) {
                if (Store.within(p.time, call.get("FDT"), call.get("TDT")) && (st.equals("-1") || STATUS.get(Integer.parseInt(st)).equals(p.status))
                        && p.sender.mobile.startsWith(call.get("SNDR"))
                        && (p.to.accountNo.startsWith(call.get("ACNO")) || p.to.mobile.equals(call.get("ACNO")))) {
                    rows.add(Json.obj("TID", p.id, "TD", Store.time(p.time), "UTR", p.utr, "CN", p.sender.name, "SNO", p.sender.mobile,
                            "BNM", p.to.name, "RNO", p.to.mobile, "BKNM", store.bank(p.to.bankId).name, "AC", p.to.accountNo,
                            "AMT", Store.money(p.amount), "FEE", Store.money(p.fee), "CH", p.channel, "STC", p.status, "REM", p.remarks));
                }
            }
            return rows.isEmpty() ? Json.fail("Transaction not found") : Json.ok(rows);
        });

        s.signedMrresp("EB_GetBeneficieryDtl", call -> {
            Store.Sender sender = store.sender(call.get("SMOBNO"));
            if (sender == null) return Json.fail("Sender is not registered");
            List<Object> rows = new ArrayList<>();
            for (Store.Beneficiary b : sender.beneficiaries) {
                rows.add(Json.obj("ACNM", b.name, "ACNO", b.accountNo, "IFSC", b.ifsc, "BID", b.bankId));
            }
            return rows.isEmpty() ? Json.fail("No beneficiary found") : Json.ok(rows);
        });
    }

    private static List<Object> rows(Store store, Store.Sender sender) {
        List<Object> rows = new ArrayList<>();
        for (Store.Beneficiary b : sender.beneficiaries) {
            rows.add(Json.obj("BNO", b.no, "BID", "EBB" + b.no, "NAME", b.name, "MOBNO", b.mobile,
                    "BKNM", store.bank(b.bankId).name, "IFSC", b.ifsc, "ACCNO", b.accountNo, "BKID", b.bankId));
        }
        return rows;
    }

    private static Store.Beneficiary find(Store.Sender sender, String no) {
        for (Store.Beneficiary b : sender.beneficiaries) if (b.no.equals(no)) return b;
        return null;
    }

    /** A payee of the older send screen that is not on the sender's list. */
    private static Store.Beneficiary beneficiary(String name, String accountNo, String ifsc, String bankId) {
        Store.Beneficiary b = new Store.Beneficiary();
        b.name = name;
        b.mobile = "";
        b.accountNo = accountNo;
        b.ifsc = ifsc;
        b.bankId = bankId;
        return b;
    }

    private static String badAmount(BigDecimal amount, String mode) {
        if (amount == null) return "Please enter a valid amount";
        if (amount.compareTo(LIMIT) > 0) return "Amount exceeds the limit of Rs 25000 per transaction";
        return mode.equals("1") || mode.equals("2") ? null : "Please select IMPS or NEFT";
    }

    private static String badAccount(Store.Bank bank, String accountNo, String ifsc) {
        if (bank == null) return "Please select bank";
        if (!Store.digits(accountNo, 9, 18)) return "Invalid account number";
        return ifsc.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}") && ifsc.toUpperCase().startsWith(bank.code)
                ? null : "Invalid IFSC for " + bank.name;
    }
}
