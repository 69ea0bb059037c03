package com.beltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.widget.LoadingDialog;
import com.beltebex.sdk.mvp.view.UserBindingDialog;
import com.beltebex.sdk.mvp.view.UserForgetDialog;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.sdk.AccountApi;

/** Sign-in jobs of the SDK's dialogs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdkAccountTest extends SdkTestBase {

    private Dialog login(String phone, String password) {
        Dialog dialog = JohnsonSDK.callLogin(host, true, loginListener);
        type(dialog, R.id.id_input_user, phone);
        type(dialog, R.id.id_input_pwd, password);
        click(dialog, R.id.id_btn_login);
        return dialog;
    }

    @Test
    public void loginTellsAWrongPasswordFromTheRightOne() throws Exception {
        JohnsonSDK.callRegister(host, "game-7", sdkListener).dismiss(); // opened and left: no rebind after
        String uuid = server.accounts.addAccount("13800000001", "secret1");
        Dialog dialog = login("13800000001", "secret2");
        // The server's reply to a wrong password reaches the listener as this exact message.
        assertEquals("error ھېسابات ياكى پارول خاتا", next());
        type(dialog, R.id.id_input_pwd, "secret1");
        click(dialog, R.id.id_btn_login);
        // An account login reports false followed by the uuid that addAccount returned, while fast
        // play reports true.
        assertEquals("login false " + uuid, next());
        // Exactly the two outcomes above, with nothing extra from the register dialog opened
        // earlier.
        assertEquals(events.toString(), 2, events.size());
    }

    @Test
    public void loadingDialogShowsAgainWithNewText() {
        LoadingDialog loading = new LoadingDialog(host);
        loading.show();
        loading.dismiss();
        // The text changes while the dialog is hidden; the view found after show must carry it.
        loading.setLoadingText("again");
        loading.show();
        assertEquals("again", ((TextView) loading.findViewById(R.id.dialogText)).getText().toString());
    }

    @Test
    public void fastPlayThenAccountLoginBindsTheGuest() throws Exception {
        click(JohnsonSDK.callLogin(host, true, loginListener), R.id.id_text_fastplay);
        assertTrue(next().startsWith("login true "));
        // sent on the client initJohnsonSDK built (its client key and cookies), which keeps the connection
        assertTrue(OkGo.getInstance().getOkHttpClient().connectionPool().connectionCount() > 0);
        String uuid = server.accounts.addAccount("13800000001", "secret1");
        login("13800000001", "secret1");
        // Logging in with an account while the guest is signed in brings up the binding dialog;
        // the test polls until it is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof UserBindingDialog);
        click(ShadowDialog.getLatestDialog(), R.id.id_binding_sure);
        // Confirming the binding reports the account's uuid, not the guest's.
        assertEquals("login false " + uuid, next());
    }

    @Test
    public void registerWithTheCodeSentToThePhone() throws Exception {
        Dialog dialog = JohnsonSDK.callRegister(host, "game-7", sdkListener);
        type(dialog, R.id.id_input_phone, "13800000002");
        type(dialog, R.id.id_input_pwd, "secret2");
        type(dialog, R.id.id_input_repwd, "secret2");
        TextView getCode = dialog.findViewById(R.id.id_btn_get_register_code);
        click(dialog, R.id.id_btn_get_register_code);
        // The first click starts a countdown that shows "90s".
        await(() -> "90s".equals(getCode.getText().toString()));
        // Advancing the main looper 100 s lets the 90 s countdown run out, so the second click can
        // request a code again and restart the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        click(dialog, R.id.id_btn_get_register_code);
        await(() -> "90s".equals(getCode.getText().toString()));
        assertEquals("90s", getCode.getText().toString());
        String code = server.accounts.codeFor("13800000002");
        // Chooses a code that surely differs from the sent one: "000000", or "000001" when the
        // sent code is "000000".
        type(dialog, R.id.id_input_validation_code, code.equals("000000") ? "000001" : "000000");
        click(dialog, R.id.id_btn_register);
        assertEquals("register error " + AccountApi.CODE_WRONG, next());
        type(dialog, R.id.id_input_validation_code, code);
        click(dialog, R.id.id_btn_register);
        assertTrue(next().startsWith("registered 1"));
        SharedPreferences cache = host.getSharedPreferences("cache", 0);
        // After registering, neither key may remain in the "cache" preferences.
        assertFalse(cache.contains("regPwd1") || cache.contains("regPwd2"));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        String uuid = server.accounts.addAccount("13800000003", "oldpass1");
        click(JohnsonSDK.callLogin(host, true, loginListener), R.id.id_text_forget);
        Dialog forget = ShadowDialog.getLatestDialog();
        assertTrue(forget instanceof UserForgetDialog);
        type(forget, R.id.id_input_phone, "13800000003");
        type(forget, R.id.id_input_pwd, "newpass1");
        type(forget, R.id.id_input_repwd, "newpass1");
        click(forget, R.id.id_btn_get_forget_code);
        await(() -> server.accounts.codeFor("13800000003") != null);
        type(forget, R.id.id_input_validation_code, server.accounts.codeFor("13800000003"));
        click(forget, R.id.id_btn_forget);
        // Submitting the reset reports a login of the same account.
        assertEquals("login false " + uuid, next());
        login("13800000003", "newpass1");
        // The new password now signs in to that account.
        assertEquals("login false " + uuid, next());
    }

    @Test
    public void unreachableServerEndsEachRequestWithAnError() throws Exception {
        // unreachable() is called first, and every request after it must end in an error.
        unreachable();
        String error = host.getString(R.string.srt_network_err);
        Dialog dialog = login("13800000001", "secret1");
        assertEquals("error " + error, next());
        click(dialog, R.id.id_text_forget);
        Dialog forget = ShadowDialog.getLatestDialog();
        type(forget, R.id.id_input_phone, "13800000003");
        type(forget, R.id.id_input_pwd, "newpass1");
        type(forget, R.id.id_input_repwd, "newpass1");
        click(forget, R.id.id_btn_get_forget_code);
        // A failed code request shows the network error as the first toast.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        type(forget, R.id.id_input_validation_code, "000000");
        click(forget, R.id.id_btn_forget);
        TextView loading = ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
        // The failed reset shows the error in the loading dialog's text rather than in a toast.
        await(() -> error.equals(loading.getText().toString()));
        assertEquals(error, loading.getText().toString());

        Dialog register = JohnsonSDK.callRegister(host, "game-7", sdkListener);
        type(register, R.id.id_input_phone, "13800000002");
        type(register, R.id.id_input_pwd, "secret2");
        type(register, R.id.id_input_repwd, "secret2");
        click(register, R.id.id_btn_get_register_code);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        type(register, R.id.id_input_validation_code, "000000");
        click(register, R.id.id_btn_register);
        // A failed registration reaches the listener with code -1.
        assertEquals("register error -1", next());
    }

    @Test
    public void dialogsRefuseIncompleteForms() throws Exception {
        Dialog dialog = JohnsonSDK.callLogin(host, false, loginListener);
        assertEquals(android.view.View.INVISIBLE, dialog.findViewById(R.id.id_text_fastplay).getVisibility());
        // An empty login form is refused with the logininfor toast.
        click(dialog, R.id.id_btn_login);
        assertEquals(host.getString(R.string.logininfor), ShadowToast.getTextOfLatestToast());

        Dialog register = JohnsonSDK.callRegister(host, "game-7", sdkListener);
        click(register, R.id.id_btn_register);
        assertEquals(host.getString(R.string.registeredmsg), ShadowToast.getTextOfLatestToast());
        type(register, R.id.id_input_phone, "13800000004");
        type(register, R.id.id_input_pwd, "123456");
        // The passwords differ, so the pwdsame toast appears before any code is requested.
        type(register, R.id.id_input_repwd, "654321");
        click(register, R.id.id_btn_get_register_code);
        assertEquals(host.getString(R.string.pwdsame), ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.id_text_forget);
        click(ShadowDialog.getLatestDialog(), R.id.id_btn_forget);
        assertEquals(host.getString(R.string.forgetinfoerr), ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertNull(server.accounts.codeFor("13800000004"));
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void savedLanguageIsTheLoginDialogsAndItsSwitchIsSaved() throws Exception {
        // The language is saved before the dialog opens, so the dialog starts in it.
        JohnsonSDK.saveLanguage(RuntimeEnvironment.getApplication(), "zh");
        Dialog dialog = JohnsonSDK.callLogin(host, true, loginListener);
        assertEquals("zh", JohnsonSDK.getLanguage());
        assertEquals("找回密码", ((TextView) dialog.findViewById(R.id.id_text_forget)).getText().toString());
        click(dialog, R.id.id_switch_language);
        // The switch moves from "zh" to "ar", and the new language is read back from the
        // application context.
        assertEquals("ar", JohnsonSDK.getLanguage(RuntimeEnvironment.getApplication()));
    }
}
