/*
 * Part of the stand-in web service (see WebService): the state list, the profile edit, the
 * password and SMS PIN changes and the KYC upload.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

final class Profile {
    private Profile() {
    }

    static void register(WebService s) {
        Store store = s.store;

        s.signed("GetStateList", call -> {
            List<Object> rows = new ArrayList<>();
            store.states.forEach((id, name) -> rows.add(Json.obj("STID", id, "STNM", name)));
            return Json.ok(rows);
        });

        s.signed("EditMyProfile", call -> {
            String pan = call.get("PANNO"), aadhar = call.get("AADHARNO"), state = call.get("STID");
            String email = call.get("EMAIL"), pincode = call.get("PINCODE");
            if (call.get("FNAME").isEmpty() || call.get("LNAME").isEmpty()) return Json.fail("Please enter first and last name");
            if (call.get("ADD").isEmpty()) return Json.fail("Please enter address");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Json.fail("Invalid email address");
            if (!pincode.isEmpty() && !Store.digits(pincode, 6, 6)) return Json.fail("Invalid pincode");
            String badId = badId(pan, aadhar);
            if (badId != null) return Json.fail(badId);
            if (!state.matches("\\d+") || !store.states.containsKey(Integer.parseInt(state))) return Json.fail("Invalid state");
            Store.Account a = store.account;
            a.firm = call.get("FIRM");
            a.firstName = call.get("FNAME");
            a.lastName = call.get("LNAME");
            a.firmAddress = call.get("ADD");
            a.email = email;
            a.pincode = pincode;
            a.city = call.get("CITY");
            a.panNo = pan.toUpperCase();
            a.aadharNo = aadhar;
            a.stateId = Integer.parseInt(state);
            return Json.ok("Profile updated successfully. Please login again.");
        });

        s.signed("ChangePassword", call -> {
            Store.Account a = store.account;
            String next = call.get("NEWPWD");
            if (!a.password.equals(call.get("OLDPWD"))) return Json.fail("Invalid current password");
            if (next.isEmpty()) return Json.fail("Please enter a new password");
            if (next.equals(a.password)) return Json.fail("New password must differ from the current one");
            a.password = next;
            return Json.ok("Password changed successfully");
        });

        // The current PIN is the request's SMSPWD, which signed() checks.
        s.signed("ChangeSMSPin", call -> {
            Store.Account a = store.account;
            String pin = call.get("NEWPIN");
            if (!Store.digits(pin, 4, 4)) return Json.fail("SMS PIN must be 4 digits");
            if (pin.equals(a.smsPin)) return Json.fail("New SMS PIN must differ from the current one");
            a.smsPin = pin;
            return Json.ok("SMS PIN changed successfully");
        });

        // A readable document photo with valid numbers is approved at once: STMSG is the new KYC
        // message, KYCS the new KYC status.
        s.signed("KYCUpload", call -> {
            String pan = call.get("PANNO"), aadhar = call.get("AADHARNO");
            if (pan.isEmpty() || aadhar.isEmpty()) return Json.fail("Please enter PAN and Aadhaar numbers");
            String badId = badId(pan, aadhar);
            if (badId != null) return Json.fail(badId);
            BufferedImage document;
            try {
                document = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(call.get("DOC"))));
            } catch (Exception e) {
                document = null;
            }
            if (document == null) return Json.fail("Please attach a photo of the KYC document");
            Store.Account a = store.account;
            a.panNo = pan.toUpperCase();
            a.aadharNo = aadhar;
            a.kycDocument = document;
            a.kycStatus = 1;
            a.kycMessage = "KYC approved";
            return Json.ok(a.kycMessage, "KYCS", a.kycStatus);
        });
    }

    /** The refusal of a PAN or Aadhaar number in the wrong format (empty ones pass), or null. */
    private static String badId(String pan, String aadhar) {
        if (!pan.isEmpty() && !pan.toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]")) return "Invalid PAN number";
        if (!aadhar.isEmpty() && !Store.digits(aadhar, 12, 12)) return "Invalid Aadhaar number";
        return null;
    }
}
