/* Part of the stand-in web service (see WebService): notifications and complaints. */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Support {
    private Support() {
    }

    static void register(WebService s) {
        Store store = s.store;

        // IMAGE: the picture itself in Base64, as the service sends images (NotificationAdapter decodes it).
        s.signed("GetNotificationsList", call -> {
            List<Object> rows = new ArrayList<>();
            for (String[] n : store.notifications) {
                Map<String, Object> row = Json.obj("SMSID", n[0], "TEXT", n[1]);
                if (n[2] != null) row.put("IMAGE", base64(n[2]));
                rows.add(row);
            }
            return Json.ok(rows);
        });

        s.signed("ComplaintRegister", call -> {
            int type = call.get("CTYPE").matches("\\d+") ? Integer.parseInt(call.get("CTYPE")) : 0;
            if (type < 1 || type >= store.complaintTypes.size()) return Json.fail("Please select complaint type");
            if (call.get("CDTL").isEmpty()) return Json.fail("Please enter complaint details");
            String id = "C" + (1001 + store.complaints.size());
            store.complaint(id, LocalDate.now(), store.complaintTypes.get(type), call.get("CDTL"), "Open", "");
            return Json.ok("Complaint registered. Complaint ID " + id);
        });

        // By CID, by CDATE, or all when both are empty.
        s.signed("GetComplaintStatus", call -> {
            String id = call.get("CID"), date = call.get("CDATE");
            if (!date.isEmpty() && Store.day(date) == null) return Json.fail("Please enter a valid date (dd/MM/yyyy)");
            List<Object> rows = new ArrayList<>();
            for (Store.Complaint c : store.complaints) {
                if ((id.isEmpty() || c.id.equalsIgnoreCase(id)) && (date.isEmpty() || c.date.equals(Store.day(date)))) {
                    rows.add(Json.obj("COMPLAINTID", c.id, "COMPLAINTDATE", Store.date(c.date), "COMPLAINTTYPE", c.type,
                            "DESCRIPTION", c.text, "STATUS", c.status, "REPLY", c.reply));
                }
            }
            return rows.isEmpty() ? Json.fail("No complaint found") : Json.ok(rows);
        });
    }

    /** The placeholder art src/main/res/drawable/<file> in Base64 (the same files GET /images/ serves). */
    private static String base64(String file) {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("src/main/res/drawable", file)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
