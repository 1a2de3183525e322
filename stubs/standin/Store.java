/*
 * Part of the stand-in web service (see WebService): its in-memory data, one retailer account
 * and what the app's screens list. Every answer is computed from this store and the request.
 */
package standin;

import java.math.BigDecimal;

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
        public int stateId = 2;
        public String memberType = "4";
        public String rtLevel = "4";
        public String rights = "401,402,403,438,441,459";
        public int kycStatus = 1;
        public String kycMessage = "KYC approved";
        public int loginLogId = 0;
        public boolean signedIn;
    }

    public final Account account = new Account();

    public static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
