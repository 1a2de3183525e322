/*
 * Part of the stand-in web service (see WebService): the account's members, their outstanding and
 * last topups, ledgers, topups received, and the discount patterns.
 */
package standin;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class Members {
    private static final String[] STATUS = {"", "Accepted", "", "", "Pending", "", "", "", "", "Rejected"};

    private Members() {
    }

    static void register(WebService s) {
        Store store = s.store;

        s.signed("GetMemberList", call -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Member m : store.members) {
                rows.add(Json.obj("MEMBERID", m.id, "FIRMNAME", m.firm, "MEMBERNAME", m.firstName + " " + m.lastName,
                        "MOBILENO", m.mobile, "MEMBERCODE", m.code, "DMRBAL", Store.money(m.dmrBalance),
                        "BALANCE", Store.money(m.balance), "COMMISSION", m.commission, "KYCM", m.kycMessage,
                        "KYCS", String.valueOf(m.kycStatus)));
            }
            return rows.isEmpty() ? Json.fail("No member found") : Json.ok(rows);
        });

        s.signed("GetMemberOutstanding", call -> {
            String wallet = call.get("WT");
            if (!wallet.equals("1") && !wallet.equals("2")) return Json.fail("Invalid wallet");
            List<Object> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Store.Member m : store.members) {
                BigDecimal refill = BigDecimal.ZERO, debit = BigDecimal.ZERO;
                for (Store.Topup t : store.topups) if (t.to.equals(m.code) && t.status == 1) refill = refill.add(t.amount);
                for (Store.Entry e : store.ledger) if (e.code.equals(m.code)) debit = debit.add(e.debit);
                BigDecimal outstanding = refill.subtract(m.received);
                total = total.add(outstanding);
                rows.add(Json.obj("MEMBERID", m.id, "MEMBERCODE", m.code, "FIRMNAME", m.firm, "REFILL", Store.money(refill),
                        "RECEIVED", Store.money(m.received), "DEBIT", Store.money(debit), "OUTSTANDING", Store.money(outstanding),
                        "BALANCE", Store.money(wallet.equals("1") ? m.balance : m.dmrBalance)));
            }
            return rows.isEmpty() ? Json.fail("No member found") : Json.ok(rows, "TOTALOS", Store.money(total));
        });

        // The account's ledger, or a member's by MEMBERCODE; the account keeps its rows in wallet 1.
        s.signed("GetMemberLedger", call -> {
            String code = call.get("MEMBERCODE").isEmpty() ? store.account.memberCode : call.get("MEMBERCODE");
            if (!code.equals(store.account.memberCode) && store.member(code) == null) return Json.fail("Invalid member");
            String bad = Store.badRange(call.get("FDT"), call.get("TDT"));
            if (bad != null) return Json.fail(bad);
            if (!call.get("WT").equals("1") && !call.get("WT").equals("2")) return Json.fail("Invalid wallet");
            List<Object> rows = new ArrayList<>();
            for (Store.Entry e : store.ledger) {
                if (e.code.equalsIgnoreCase(code) && call.get("WT").equals("1") && Store.within(e.time, call.get("FDT"), call.get("TDT"))) {
                    rows.add(Json.obj("TRNDATE", Store.time(e.time), "PARTICULARS", e.text, "CRAMT", Store.money(e.credit),
                            "DRAMT", Store.money(e.debit), "BALANCE", Store.money(e.balance)));
                }
            }
            return rows.isEmpty() ? Json.fail("No record found") : Json.ok(rows);
        });

        s.signed("GetTopupReceiveList", call -> {
            String code = call.get("MEMBERCODE").isEmpty() ? store.account.memberCode : call.get("MEMBERCODE");
            if (!code.equals(store.account.memberCode) && store.member(code) == null) return Json.fail("Invalid member");
            String bad = Store.badRange(call.get("FDT"), call.get("TDT"));
            if (bad != null) return Json.fail(bad);
            String st = call.get("ST");
            if (!st.matches("-1|1|4|9")) return Json.fail("Invalid status");
            List<Object> rows = new ArrayList<>();
            for (Store.Topup t : store.topups) {
                if (t.to.equalsIgnoreCase(code) && (st.equals("-1") || st.equals(String.valueOf(t.status)))
                        && Store.within(t.time, call.get("FDT"), call.get("TDT"))) {
                    boolean done = t.status == 1;
                    rows.add(Json.obj("ORDERDATE", Store.time(t.time), "ORDERAMT", Store.money(t.amount), "PAYMENTMODE", t.mode,
                            "TOPUPDATE", done ? Store.time(t.time) : "-", "TOPUPAMT", Store.money(done ? t.amount : BigDecimal.ZERO),
                            "TOPUPBY", t.by, "WTN", "Regular Wallet", "STATUS", STATUS[t.status],
                            "REMARKS", t.remarks == null ? "" : t.remarks));
                }
            }
            return rows.isEmpty() ? Json.fail("No record found") : Json.ok(rows);
        });

        // Each member's last accepted topup; MEMBERCODE picks one member.
        s.signed("GetLastTopupList", call -> {
            String code = call.get("MEMBERCODE");
            if (!code.isEmpty() && store.member(code) == null) return Json.fail("Invalid member code");
            List<Object> rows = new ArrayList<>();
            for (Store.Member m : store.members) {
                Store.Topup last = null;
                for (Store.Topup t : store.topups) if (t.to.equals(m.code) && t.status == 1) last = t;
                if (last == null || !(code.isEmpty() || m.code.equalsIgnoreCase(code))) continue;
                long days = ChronoUnit.DAYS.between(last.time.toLocalDate(), LocalDate.now());
                rows.add(Json.obj("INATIVESINCE", days + " days", "FIRMNAME", m.firm, "MEMBERCODE", m.code, "FIRSTNM", m.firstName,
                        "TOPUPDATE", Store.time(last.time), "MOBILENO", m.mobile, "TOPUPAMT", Store.money(last.amount),
                        "TOPUPBY", last.by, "MODE", last.mode, "BALANCE", Store.money(m.balance), "DMRBAL", Store.money(m.dmrBalance)));
            }
            return rows.isEmpty() ? Json.fail("Transaction Not Found") : Json.ok(rows);
        });

        s.signed("GetPatternList", call -> {
            List<Object> rows = new ArrayList<>();
            store.patterns.forEach((id, name) -> rows.add(Json.obj("PATTERNID", String.valueOf(id), "PATTERNNAME", name)));
            return Json.ok(rows);
        });

        // The rows of a pattern (PATID, else the member's, else the account's) for TYPE 1 (money
        // transfer), 2 (AEPS) or any other value (recharge and bills).
        s.signed("GetDiscountMatrix", call -> {
            Store.Member m = store.member(call.get("MEMBERCODE"));
            if (!call.get("MEMBERCODE").isEmpty() && m == null) return Json.fail("Invalid member");
            int pattern = call.get("PATID").matches("\\d+") ? Integer.parseInt(call.get("PATID")) : -1;
            if (pattern == 0) pattern = m != null ? m.patternId : store.account.patternId;
            if (!store.discounts.containsKey(pattern)) return Json.fail("Invalid pattern");
            String type = call.get("TYPE").equals("1") || call.get("TYPE").equals("2") ? call.get("TYPE") : "0";
            List<Object> rows = new ArrayList<>();
            for (String[] d : store.discounts.get(pattern)) {
                if (d[0].equals(type)) rows.add(Json.obj("SN", d[1], "DP", d[2], "DT", d[3]));
            }
            return Json.ok(rows);
        });
    }
}
