/*
 * Tests EBDAddRecipient, the add-beneficiary screen opened for result from a logged-in sender's
 * EBDMTSendNew screen. It covers picking a bank from the autocomplete, account verification,
 * submit, and the old-beneficiary search. openAdd taps the add button and captures the started
 * intent; start builds the add screen from it and waits until the progress dialog is closed.
 * Results reach the send screen through receiveResult. Checks read alert text, form fields and the
 * sender's beneficiaries in the service store, with the screen height set to 1000dp by @Config.
 */
package com.solritra.easebuzzdmr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Store;
import standin.WebService;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EBDAddRecipientTest {
    private WebService service;
    private EBDMTSendNew send;

    @Before
    public void setUp() {
        service = StandIn.server();
        StandIn.signIn(service);
        // Every test uses sender 9123456780. One add brings that sender to three beneficiaries, so
        // a new one lands at index 2.
        send = StandIn.senderLoggedIn("9123456780");
    }

    /** The add screen as the send screen's add button opens it, its bank list loaded. */
    private ShadowActivity.IntentForResult openAdd() {
        send.findViewById(R.id.btn_add).performClick();
        // The add screen is started for result, so the captured IntentForResult keeps the request
        // needed later by receiveResult.
        return shadowOf(send).getNextStartedActivityForResult();
    }

    private EBDAddRecipient start(ShadowActivity.IntentForResult opened) {
        EBDAddRecipient add = Robolectric.buildActivity(EBDAddRecipient.class, opened.intent).setup().get();
        // Waiting for the progress dialog to close means the bank list has loaded before the form
        // is used.
        StandIn.awaitProgressClosed();
        return add;
    }

    /** The bank names the autocomplete offers once it has filtered the typed text. */
    private static List<String> offered(KMPAutoComplTextView bank, String typed) {
        bank.setText(typed);
        List<String> names = new ArrayList<>();
        // Filtering runs after setText, so the names are read again on every poll. The wait ends
        // only when the list is not empty and every name contains the typed text, ignoring case;
        // for "Bank", all five service banks match.
        StandIn.idleUntil(() -> {
            names.clear();
            for (int i = 0; i < bank.getAdapter().getCount(); i++) names.add((String) bank.getAdapter().getItem(i));
            return !names.isEmpty() && names.stream().allMatch(n -> n.toLowerCase().contains(typed.toLowerCase()));
        });
        return names;
    }

    /** Picks the bank from the autocomplete's popup, as a tap on its first row does. */
    private static void pickBank(KMPAutoComplTextView bank, String typed) {
        offered(bank, typed);
        // The popup is shown and idled before row 0 is selected. performCompletion then applies
        // that row as a tap would, which is what fills the IFSC field.
        bank.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        bank.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        bank.performCompletion();
    }

    /** Searches the sender's old beneficiaries for the account number; returns the list it shows. */
    private static RecyclerView searchOld(EBDAddRecipient add, String accountNo) {
        add.findViewById(R.id.btnoldbeneficiary).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.acno)).setText(accountNo);
        search.findViewById(R.id.btnSubmit).performClick();
        // The search dialog is replaced by a results dialog. The wait ends when the latest dialog
        // is no longer the search dialog and contains benlist_lv.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != search && ShadowDialog.getLatestDialog().findViewById(R.id.benlist_lv) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.benlist_lv);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addVerifiesAnAccountOfAListedBankAndTheSendListShowsIt() {
        ShadowActivity.IntentForResult opened = openAdd();
        EBDAddRecipient add = start(opened);
        KMPAutoComplTextView bank = add.findViewById(R.id.autoCompleteBank);
        // Typing "Bank" offers all five banks in store order, since each name contains that word.
        assertEquals(List.of("State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Punjab National Bank"), offered(bank, "Bank"));
        pickBank(bank, "Axis");
        // The IFSC field is filled from the picked bank before any verification.
        assertEquals("UTIB0000001", text(add, R.id.ifsc));

        ((EditText) add.findViewById(R.id.acno)).setText("917010012345678");
        add.findViewById(R.id.btnVerify).performClick();
        // The message reports the IFSC the service holds for this account, which differs from the
        // one filled on pick. The name field takes the returned holder name.
        assertEquals("Account Verification Done Successfully \n Acc Name: Lakshmi Iyer\n IFSC: UTIB0000456", StandIn.awaitDialog());
        assertEquals("Lakshmi Iyer", text(add, R.id.rec_name));
        ((EditText) add.findViewById(R.id.rec_mobno)).setText("9811100000");
        add.findViewById(R.id.btnSubmit).performClick();

        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_errormsg) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Beneficiary added successfully", ((TextView) done.findViewById(R.id.txt_errormsg)).getText().toString());
        done.findViewById(R.id.btn_ok).performClick();
        assertTrue(add.isFinishing());
        // The beneficiary at index 2 is the one just added. It is verified because its IFSC was
        // not edited after verification, unlike in the fourth test.
        assertTrue(service.store.sender("9123456780").beneficiaries.get(2).verified);
        // The send screen gets the add screen's result code only when it is handed over through
        // receiveResult.
        shadowOf(send).receiveResult(opened.intent, shadowOf(add).getResultCode(), null);
        // Three rows show once the send screen has reloaded after the result. Each row's name
        // field joins the name and the mobile number with " - ".
        StandIn.idleUntil(() -> StandIn.rowTexts(send.findViewById(R.id.recycler_view_recycler_view), R.id.recepient_name).size() == 3);
        assertEquals("Lakshmi Iyer - 9811100000",
                StandIn.rowTexts(send.findViewById(R.id.recycler_view_recycler_view), R.id.recepient_name).get(2));

        // the bank list is kept in the EBDBank table: the next add screen offers it without the service
        service.store.banks.clear();
        // Every offered name contains "a", so five offers means the whole list saved by the first
        // add screen, since the store's banks are now empty.
        assertEquals(5, offered(start(openAdd()).findViewById(R.id.autoCompleteBank), "a").size());
    }

    @Test
    public void oldBeneficiarySearchFillsTheFormAndTheServiceRefusesADuplicate() {
        EBDAddRecipient add = start(openAdd());
        // A search by account number finds one old beneficiary, and its add button copies the
        // bank, account and IFSC into the form.
        RecyclerView found = searchOld(add, "50100234567890");
        assertEquals(List.of("Arjun Mehta"), StandIn.rowTexts(found, R.id.txtBeneficiaryName));
        found.getChildAt(0).findViewById(R.id.btnadd).performClick();
        assertEquals("HDFC Bank", text(add, R.id.autoCompleteBank));
        assertEquals("50100234567890", text(add, R.id.acno));
        assertEquals("HDFC0000123", text(add, R.id.ifsc));

        add.findViewById(R.id.btnSubmit).performClick();
        // Submitting that same account again is refused by the service, because the sender already
        // has it.
        assertEquals("Beneficiary already added", StandIn.awaitDialog());
    }

    @Test
    public void anOldBeneficiaryKeepsItsBankWhenAnotherBankNameContainsIt() {
        // Adds bank id 6, with verification on, whose name is contained in the name of a bank
        // already in the list. The sender also gets an old beneficiary at this bank. The verify
        // message shows this account's data only if the form keeps bank 6 and not the longer name
        // that contains it.
        Store.Bank boi = new Store.Bank();
        boi.id = "6";
        boi.code = "BKID";
        boi.name = "Bank of India";
        boi.masterIfsc = "BKID0000001";
        boi.verification = true;
        service.store.banks.add(boi);
        // bankAccounts maps an account number to an array of IFSC then holder name, the two values
        // the verify message reports.
        service.store.bankAccounts.put("880110001234", new String[]{"BKID0008801", "Meena Rao"});
        service.store.beneficiary(service.store.sender("9123456780"), "Meena Rao", "9822200000", "6", "880110001234", "BKID0008801");
        EBDAddRecipient add = start(openAdd());
        searchOld(add, "880110001234").getChildAt(0).findViewById(R.id.btnadd).performClick();
        add.findViewById(R.id.btnVerify).performClick();
        assertEquals("Account Verification Done Successfully \n Acc Name: Meena Rao\n IFSC: BKID0008801", StandIn.awaitDialog());
    }

    @Test
    public void anAccountWhoseIfscChangesAfterItsVerificationIsAddedUnverified() {
        EBDAddRecipient add = start(openAdd());
        pickBank(add.findViewById(R.id.autoCompleteBank), "Axis");
        ((EditText) add.findViewById(R.id.acno)).setText("917010012345678");
        add.findViewById(R.id.btnVerify).performClick();
        StandIn.awaitDialog();
        ((EditText) add.findViewById(R.id.ifsc)).setText("UTIB0000001");
        ((EditText) add.findViewById(R.id.rec_mobno)).setText("9811100000");
        // The IFSC was edited after the verify, so the submit still adds the beneficiary at index
        // 2, but with verified set to false.
        add.findViewById(R.id.btnSubmit).performClick();
        StandIn.idleUntil(() -> service.store.sender("9123456780").beneficiaries.size() == 3);
        assertFalse(service.store.sender("9123456780").beneficiaries.get(2).verified);
    }

    @Test
    public void verifyNeedsABankPickedFromTheList() {
        EBDAddRecipient add = start(openAdd());
        ((EditText) add.findViewById(R.id.autoCompleteBank)).setText("Axis");
        ((EditText) add.findViewById(R.id.acno)).setText("917010012345678");
        // "Axis" is only typed and never picked from the popup, so verify refuses with
        // plsselectbank even though the text matches a listed bank.
        add.findViewById(R.id.btnVerify).performClick();
        assertEquals(add.getString(R.string.plsselectbank), StandIn.dialogMessage());
    }
}
