/* Part of the stand-in web service (see WebService): the state list and the profile edit. */
package standin;

import java.util.ArrayList;
import java.util.List;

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
            if (call.get("FNAME").isEmpty() || call.get("LNAME").isEmpty()) return Json.fail("Please enter first and last name");
            if (call.get("ADD").isEmpty()) return Json.fail("Please enter address");
            if (!pan.isEmpty() && !pan.toUpperCase().matches("[A-Z]{5}\\d{4}[A-Z]")) return Json.fail("Invalid PAN number");
            if (!aadhar.isEmpty() && !Store.digits(aadhar, 12, 12)) return Json.fail("Invalid Aadhaar number");
            if (!state.matches("\\d+") || !store.states.containsKey(Integer.parseInt(state))) return Json.fail("Invalid state");
            Store.Account a = store.account;
            a.firm = call.get("FIRM");
            a.firstName = call.get("FNAME");
            a.lastName = call.get("LNAME");
            a.firmAddress = call.get("ADD");
            a.panNo = pan.toUpperCase();
            a.aadharNo = aadhar;
            a.stateId = Integer.parseInt(state);
            return Json.ok("Profile updated successfully. Please login again.");
        });
    }
}
