/* Part of the stand-in web service (see WebService): sign-in, sign-out, the balance, forgot password. */
package standin;

final class Accounts {
    private Accounts() {
    }

    static void register(WebService service) {
        Store.Account a = service.store.account;

        service.on("DoLogin", call -> {
            if (!a.userId.equalsIgnoreCase(call.get("USERID")) && !a.mobile.equals(call.get("USERID"))) {
                return Json.fail("Invalid User ID");
            }
            if (!a.password.equals(call.get("PWD"))) {
                return Json.fail("Invalid Password");
            }
            a.signedIn = true;
            a.loginLogId++;
            return Json.ok(Json.obj(
                    "MEMBERID", a.memberId, "MEMBERCODE", a.memberCode, "FIRSTNAME", a.firstName,
                    "LASTNAME", a.lastName, "FIRMNAME", a.firm, "ADDRESS", a.firmAddress, "EMAIL", a.email,
                    "AADHARNO", a.aadharNo, "PANNO", a.panNo, "PINCODE", a.pincode, "CITY", a.city, "STATEID", a.stateId,
                    "MOBILENO", a.mobile, "SMSPWD", a.smsPin, "BALANCE", Store.money(a.balance),
                    "MEMBERTYPE", a.memberType, "RTLEVEL", a.rtLevel, "RIGHTS", a.rights,
                    "KYCS", a.kycStatus, "KYCM", a.kycMessage, "LOGINLOGID", String.valueOf(a.loginLogId),
                    "CUMOBILE", service.store.careMobile, "CUEMAIL", service.store.careEmail, "CUADD1", service.store.careAddress1,
                    "CUADD2", service.store.careAddress2, "CUADD3", service.store.careAddress3, "CHATTITLE", service.store.chatNumber));
        });

        service.on("DoLogout", call -> {
            if (!a.signedIn || !String.valueOf(a.loginLogId).equals(call.get("LOGINLOGID"))) {
                return Json.fail("No such login");
            }
            a.signedIn = false;
            return Json.ok("Logged out");
        });

        service.on("ForgotPassword", call -> a.mobile.equals(call.get("MOBILENO"))
                ? Json.ok("Your password has been sent by SMS to " + Store.mask(a.mobile))
                : Json.fail("Mobile number is not registered"));

        service.on("GetBalance", call -> call.authorized() ? Json.ok(Store.money(a.balance)) : Json.fail("Invalid Mobile No or SMS PIN"));
    }
}
