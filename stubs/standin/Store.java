/*
 * Part of the stand-in web service (see WebService): its in-memory data, one retailer account
 * and what the app's screens list. Every answer is computed from this store and the request.
 * The seed is small and fixed; its dates count back from today so the screens' default range
 * (today) has rows. Money moves through post(), which keeps each ledger's running balance.
 */
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class Store {
    /** The one retailer account that can sign in. */
    public static class Account {
        public String userId = "RT1001";
        public String password = "Pass1234";
        public String mobile = "9876543210";
        public String smsPin = "4321";
        public BigDecimal balance = new BigDecimal("5000.00");
        public String memberId = "1001";
        public String memberCode = "RT1001";
        public String firstName = "Asha";
        public String lastName = "Rao";
        public String firm = "Rao Mobile Point";
        public String firmAddress = "12 Market Road";
        public String email = "asha@example.com";
        public String aadharNo = "123412341234";
        public String panNo = "ABCDE1234F";
        public String pincode = "560001";
        public String city = "Bengaluru";
        public int stateId = 2;
        public String memberType = "4";
        public String rtLevel = "4";
        public String rights = "401,402,403,438,441,459";
        public int kycStatus = 1;
        public String kycMessage = "KYC approved";
        /** The KYC document photo last uploaded, or null. */
        public java.awt.image.BufferedImage kycDocument;
        public int patternId = 1;
        public int loginLogId = 0;
        public boolean signedIn;
    }

    /** A member under the account (the member list, outstanding, last topups). */
    public static class Member {
        public String id, code, firstName, lastName, firm, mobile, commission, kycMessage;
        public BigDecimal balance = BigDecimal.ZERO, dmrBalance, received;
        public int kycStatus, patternId;
    }

    /** One ledger row of a member (the account's code for its own ledger). */
    public static class Entry {
        public String code, text;
        public LocalDateTime time;
        public BigDecimal credit, debit, balance;
    }

    /** A topup: from the distributor to the account, or from the account to a member. */
    public static class Topup {
        public String to, by, mode, remarks;
        public LocalDateTime time;
        public BigDecimal amount;
        /** 1 accepted, 4 pending, 9 rejected (the app's ST codes). */
        public int status;
    }

    public static class Complaint {
        public String id, type, text, status, reply;
        public LocalDate date;
    }

    public static class Bank {
        public String id, code, name, masterIfsc;
        public boolean verification;
    }

    public static class Beneficiary {
        public String no, name, mobile, bankId, accountNo, ifsc;
        /** Added as verified (ISVE 1). */
        public boolean verified;
    }

    /** A money-transfer customer with its beneficiaries (and those it deleted, for the search). */
    public static class Sender {
        public String mobile, name;
        public final List<Beneficiary> beneficiaries = new ArrayList<>(), deleted = new ArrayList<>();
    }

    /** A bank transfer (payout) of the money-transfer screens. */
    public static class Payout {
        public String id, utr, channel, status, remarks;
        public Sender sender;
        public Beneficiary to;
        public LocalDateTime time;
        public BigDecimal amount, fee;
    }

    /** A credit card bill payment: a request awaiting its OTP, then a transaction. */
    public static class CardPayment {
        public String reqId, trnNo, refId, rrn, card, holder, customerMobile, option, payee, remarks, status, otp;
        public LocalDateTime time;
        public BigDecimal amount, charge, balanceAfter;
    }

    /** An online wallet load started with the payment gateway. */
    public static class PgOrder {
        public String id, status;
        public BigDecimal amount;
    }

    public final Account account = new Account();
    public final List<Member> members = new ArrayList<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Topup> topups = new ArrayList<>();
    public final Map<Integer, String> patterns = new LinkedHashMap<>();
    /** Discount rows per pattern: type (0 recharge and bills, 1 money transfer, 2 AEPS), SN, DP, DT. */
    public final Map<Integer, List<String[]>> discounts = new HashMap<>();
    public final Map<Integer, String> states = new TreeMap<>();
    /** Notifications: SMSID, TEXT, image file under /images/ or null. */
    public final List<String[]> notifications = new ArrayList<>();
    public final List<Complaint> complaints = new ArrayList<>();
    public final List<String> complaintTypes = List.of("Select", "Recharge", "Bill Payment", "Money Transfer", "Wallet Topup", "Other");
    public final List<Bank> banks = new ArrayList<>();
    /** The accounts the banks hold: account number -> {IFSC, holder name}. */
    public final Map<String, String[]> bankAccounts = new HashMap<>();
    public final List<Sender> senders = new ArrayList<>();
    public final List<Payout> payouts = new ArrayList<>();
    public final List<CardPayment> cardPayments = new ArrayList<>();
    public final Map<String, CardPayment> cardRequests = new HashMap<>();
    public final Map<String, PgOrder> pgOrders = new HashMap<>();
    /** Pay module sessions: SESSIONID -> open. */
    public final Map<String, Boolean> paySessions = new HashMap<>();
    /** Customer care as the sign-in answer gives it: mobile, email, three address lines, and the WhatsApp number. */
    public String careMobile = "18004251234", careEmail = "care@example.com", careAddress1 = "4th Floor, Trade Centre",
            careAddress2 = "MG Road", careAddress3 = "Bengaluru 560001", chatNumber = "9900011223";
    /** The last OTP sent; tests read it as the customer would from the SMS. */
    public String lastOtp;
    public final BigDecimal verifyCharge = new BigDecimal("3.00");
    private final Random random = new Random();
    private int seq = 5000;

    public Store() {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        states.putAll(Map.of(1, "Andhra Pradesh", 2, "Karnataka", 3, "Kerala", 4, "Maharashtra", 5, "Tamil Nadu", 6, "Telangana"));
        member("1002", "RT1002", "Kiran", "Shetty", "Kiran Telecom", "9845012345", "1500.00", "250.00", "500.00", 1);
        member("1003", "RT1003", "Meena", "Pillai", "Meena Mobiles", "9845023456", "820.50", "0.00", "700.00", 2);
        member("1004", "RT1004", "Farooq", "Khan", "Farooq Recharge Hub", "9845034567", "95.00", "40.00", "0.00", 1);
        members.get(2).kycStatus = 0;
        members.get(2).kycMessage = "KYC pending";
        patterns.put(1, "Retailer Standard");
        patterns.put(2, "Retailer Gold");
        patterns.put(3, "Distributor Basic");
        discount(1, "2.50", "2.00", "3.00", "10.00", "0.30");
        discount(2, "3.00", "2.50", "3.50", "8.00", "0.40");
        discount(3, "1.00", "0.80", "1.20", "12.00", "0.20");
        notifications.add(new String[]{"501", "Diwali offer: 0.5% extra commission on all DTH recharges this week.", "ic_notification.png"});
        notifications.add(new String[]{"502", "Money transfer services will be down on Sunday 2 AM to 4 AM for maintenance.", null});
        notifications.add(new String[]{"503", "KYC update: keep your PAN and Aadhaar details current in your profile.", null});
        complaint("C1001", now.toLocalDate().minusDays(4), "Recharge", "Recharge of 9812345678 failed but amount was debited", "Resolved", "Amount refunded to wallet");
        complaint("C1002", now.toLocalDate(), "Money Transfer", "IMPS to Sunita Devi pending for two hours", "Open", "");
        bank("1", "SBIN", "State Bank of India", true);
        bank("2", "HDFC", "HDFC Bank", true);
        bank("3", "ICIC", "ICICI Bank", true);
        bank("4", "UTIB", "Axis Bank", true);
        bank("5", "PUNB", "Punjab National Bank", false);
        bankAccounts.put("30112345678", new String[]{"SBIN0001234", "Sunita Devi"});
        bankAccounts.put("50100234567890", new String[]{"HDFC0000123", "Arjun Mehta"});
        bankAccounts.put("001201234567", new String[]{"ICIC0000012", "Rahul Nair"});
        bankAccounts.put("917010012345678", new String[]{"UTIB0000456", "Lakshmi Iyer"});
        Sender ravi = sender("9123456780", "Ravi Kumar");
        Beneficiary sunita = beneficiary(ravi, "Sunita Devi", "9988776655", "1", "30112345678", "SBIN0001234");
        beneficiary(ravi, "Arjun Mehta", "9876501234", "2", "50100234567890", "HDFC0000123");
        Beneficiary rahul = beneficiary(sender("9000000001", "Priya Nair"), "Rahul Nair", "9811122233", "3", "001201234567", "ICIC0000012");

        // The account's history, ending at its balance of 5000.00.
        account.balance = BigDecimal.ZERO;
        post(account.memberCode, now.minusDays(20), "Opening balance", new BigDecimal("8900.00"), null);
        topup(members.get(2).code, now.minusDays(15), "800.00", "Credit", 1);
        topup(members.get(1).code, now.minusDays(6), "1200.00", "Credit", 1);
        received(now.minusDays(4), "2000.00", "Cheque", 9, "Cheque returned");
        payout(rahul, now.minusDays(4), "2000.00", "NEFT", "Refunded", "Beneficiary bank rejected");
        received(now.minusDays(3), "3000.00", "Bank Transfer", 1, "Approved");
        card(now.minusDays(3), "500.00", "Success");
        topup(members.get(0).code, now.minusDays(2), "500.00", "Cash", 1);
        payout(sunita, now.minusDays(1), "1000.00", "IMPS", "Success", "Transaction successful");
        LocalDateTime today = now.toLocalDate().atStartOfDay();
        received(today.plusMinutes(5), "650.00", "Cash", 1, "Approved");
        received(today.plusMinutes(10), "1000.00", "UPI", 4, "Awaiting approval");
        card(today.plusMinutes(15), "2000.00", "Success");
        card(today.plusMinutes(20), "1500.00", "Failed");
    }

    /** The next id with the prefix, e.g. next("C") = "C5001". */
    public String next(String prefix) {
        return prefix + (++seq);
    }

    /** A fresh 6-digit OTP, kept as lastOtp. */
    public String otp() {
        lastOtp = String.format("%06d", random.nextInt(1_000_000));
        return lastOtp;
    }

    /** A ledger row for the member (or the account), its running balance and the holder's balance. */
    public Entry post(String code, LocalDateTime time, String text, BigDecimal credit, BigDecimal debit) {
        Entry e = new Entry();
        e.code = code;
        e.time = time;
        e.text = text;
        e.credit = credit == null ? BigDecimal.ZERO : credit;
        e.debit = debit == null ? BigDecimal.ZERO : debit;
        if (code.equals(account.memberCode)) {
            e.balance = account.balance = account.balance.add(e.credit).subtract(e.debit);
        } else {
            Member m = member(code);
            e.balance = m.balance = m.balance.add(e.credit).subtract(e.debit);
        }
        ledger.add(e);
        return e;
    }

    /** Moves money on the account's wallet now. */
    public void post(String text, BigDecimal credit, BigDecimal debit) {
        post(account.memberCode, LocalDateTime.now(), text, credit, debit);
    }

    public Member member(String code) {
        for (Member m : members) if (m.code.equalsIgnoreCase(code)) return m;
        return null;
    }

    public Sender sender(String mobile) {
        for (Sender s : senders) if (s.mobile.equals(mobile)) return s;
        return null;
    }

    public Bank bank(String id) {
        for (Bank b : banks) if (b.id.equals(id)) return b;
        return null;
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A positive amount of at most two decimals, or null. */
    public static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 && a.scale() <= 2 ? a.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The app's dates: d/M/yyyy, padded or not, trimmed; null when not a date. */
    public static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("d/M/uuuu"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The refusal for a FDT..TDT pair, or null when both are dates and in order. */
    public static String badRange(String from, String to) {
        if (day(from) == null || day(to) == null) return "Please enter a valid date (dd/MM/yyyy)";
        return day(from).isAfter(day(to)) ? "From date cannot be after To date" : null;
    }

    public static boolean within(LocalDateTime t, String from, String to) {
        return !t.toLocalDate().isBefore(day(from)) && !t.toLocalDate().isAfter(day(to));
    }

    public static String date(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public static String time(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    /** A mobile number as an SMS notice shows it: 98XXXXXX10. */
    public static String mask(String mobile) {
        return mobile.length() < 10 ? mobile : mobile.substring(0, 2) + "XXXXXX" + mobile.substring(mobile.length() - 2);
    }

    /** Digits only, of the given lengths. */
    public static boolean digits(String text, int min, int max) {
        return text.matches("\\d{" + min + "," + max + "}");
    }

    private void member(String id, String code, String first, String last, String firm, String mobile,
                        String opening, String dmr, String received, int pattern) {
        Member m = new Member();
        m.id = id;
        m.code = code;
        m.firstName = first;
        m.lastName = last;
        m.firm = firm;
        m.mobile = mobile;
        m.dmrBalance = new BigDecimal(dmr);
        m.received = new BigDecimal(received);
        m.commission = "2.50";
        m.kycStatus = 1;
        m.kycMessage = "KYC approved";
        m.patternId = pattern;
        members.add(m);
        post(code, LocalDateTime.now().minusDays(30), "Opening balance", new BigDecimal(opening), null);
    }

    private void discount(int pattern, String airtel, String jio, String dth, String imps, String aeps) {
        discounts.put(pattern, List.of(new String[]{"0", "Airtel Prepaid", airtel, "Percentage"},
                new String[]{"0", "Jio Prepaid", jio, "Percentage"}, new String[]{"0", "Tata Play DTH", dth, "Percentage"},
                new String[]{"0", "Electricity Bill", "0.50", "Percentage"}, new String[]{"1", "IMPS up to 1000", imps, "Flat"},
                new String[]{"1", "IMPS above 1000", "1.00", "Percentage"}, new String[]{"2", "AEPS Cash Withdrawal", aeps, "Percentage"}));
    }

    void complaint(String id, LocalDate date, String type, String text, String status, String reply) {
        Complaint c = new Complaint();
        c.id = id;
        c.date = date;
        c.type = type;
        c.text = text;
        c.status = status;
        c.reply = reply;
        complaints.add(c);
    }

    private void bank(String id, String code, String name, boolean verification) {
        Bank b = new Bank();
        b.id = id;
        b.code = code;
        b.name = name;
        b.masterIfsc = code + "0000001";
        b.verification = verification;
        banks.add(b);
    }

    private Sender sender(String mobile, String name) {
        Sender s = new Sender();
        s.mobile = mobile;
        s.name = name;
        senders.add(s);
        return s;
    }

    /** Adds a beneficiary to the sender's list, numbered by the store. */
    public Beneficiary beneficiary(Sender s, String name, String mobile, String bankId, String accountNo, String ifsc) {
        Beneficiary b = new Beneficiary();
        b.no = next("");
        b.name = name;
        b.mobile = mobile;
        b.bankId = bankId;
        b.accountNo = accountNo;
        b.ifsc = ifsc;
        s.beneficiaries.add(b);
        return b;
    }

    private void topup(String to, LocalDateTime time, String amount, String mode, int status) {
        Topup t = new Topup();
        t.to = to;
        t.by = to.equals(account.memberCode) ? "Sai Distributors" : account.firm;
        t.time = time;
        t.amount = new BigDecimal(amount);
        t.mode = mode;
        t.status = status;
        topups.add(t);
        if (status != 1) return;
        if (!to.equals(account.memberCode)) post(account.memberCode, time, "Topup to " + member(to).firm + " (" + to + ")", null, t.amount);
        post(to, time, "Topup from " + t.by, t.amount, null);
    }

    private void received(LocalDateTime time, String amount, String mode, int status, String remarks) {
        topup(account.memberCode, time, amount, mode, status);
        topups.get(topups.size() - 1).remarks = remarks;
    }

    private void payout(Beneficiary to, LocalDateTime time, String amount, String channel, String status, String remarks) {
        Payout p = new Payout();
        p.id = next("EB");
        p.utr = String.valueOf(400000000000L + seq);
        p.sender = senders.stream().filter(s -> s.beneficiaries.contains(to)).findFirst().get();
        p.to = to;
        p.time = time;
        p.amount = new BigDecimal(amount);
        p.fee = Transfer.charge(p.amount, channel.equals("IMPS") ? 1 : 2);
        p.channel = channel;
        p.status = status;
        p.remarks = remarks;
        payouts.add(p);
        post(account.memberCode, time, channel + " to " + to.name + " A/c " + to.accountNo, null, p.amount.add(p.fee));
        if (status.equals("Refunded")) post(account.memberCode, time.plusMinutes(30), "Refund of " + p.id, p.amount.add(p.fee), null);
    }

    private void card(LocalDateTime time, String amount, String status) {
        CardPayment c = new CardPayment();
        c.reqId = next("PS");
        c.trnNo = next("CC");
        c.refId = next("REF");
        c.rrn = String.valueOf(300000000000L + seq);
        c.card = "4111111111111111";
        c.holder = "Ravi Kumar";
        c.customerMobile = "9123456780";
        c.option = "1";
        c.payee = "HDFC Credit Card";
        c.remarks = status.equals("Failed") ? "Biller did not confirm" : "Bill paid";
        c.status = status;
        c.time = time;
        c.amount = new BigDecimal(amount);
        c.charge = Payments.charge(c.amount);
        c.balanceAfter = post(account.memberCode, time, "Card bill " + c.trnNo, null, c.amount.add(c.charge)).balance;
        cardPayments.add(c);
    }
}
