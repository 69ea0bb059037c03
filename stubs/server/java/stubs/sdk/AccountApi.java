/*
 * Sign-in part of the SDK stand-in (stubs.sdk.SdkServer): device sessions with their guest
 * (fast play) users, accounts by phone number, the SMS codes it "sends", and the binding of a
 * guest to an account. Everything lives in memory while the server runs.
 */
package stubs.sdk;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    /** code_phone / register: the phone already has an account. */
    public static final int PHONE_REGISTERED = 4920;
    /** code_phone for a password reset: no account has the phone. */
    public static final int PHONE_UNKNOWN = 4921;
    public static final int CODE_WRONG = 4930;
    public static final int SIGN_WRONG = 4001;

    private static final class Guest {
        String uuid;
        boolean played;
        String boundTo;
    }

    private static final class Account {
        String uuid;
        String passwd;
    }

    private final Map<String, Guest> guests = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastUuid = 100000;

    AccountApi(SdkServer server) {
        server.register("/api/sdkv3/update", this::update);
        server.register("/api/sdkv3/login", this::login);
        server.register("/api/sdkv3/code_phone", this::codePhone);
        server.register("/api/sdkv3/register", this::register);
        server.register("/api/sdkv3/passwd", this::passwd);
        server.register("/api/sdkv3/replaceAccount", this::replaceAccount);
    }

    /** The last code sent to the phone, as its SMS would bring it; null if none. */
    public synchronized String codeFor(String phone) {
        String code = codes.get("1:" + phone);
        return code != null ? code : codes.get("2:" + phone);
    }

    /** Adds an account as a registration does; returns its uuid. */
    public synchronized String addAccount(String phone, String password) {
        Account account = new Account();
        account.uuid = String.valueOf(++lastUuid);
        account.passwd = SdkServer.md5(password);
        accounts.put(phone, account);
        return account.uuid;
    }

    /** A new device session gets a guest; a known one keeps it. */
    private synchronized String update(SdkServer.Request r) {
        if (!r.signed || r.get("app_id").isEmpty()) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        String session = r.get("session");
        if (!guests.containsKey(session)) {
            session = token();
            Guest guest = new Guest();
            guest.uuid = String.valueOf(++lastUuid);
            guests.put(session, guest);
        }
        return SdkServer.json("ref", 1, "session_fast", session, "app_id", r.get("app_id"), "uuid", guests.get(session).uuid);
    }

    /**
     * Fast play ("test"/md5("test")) signs in the session's guest. An account sign-in from a
     * session whose guest has played and is not bound answers ref 2, unless it asks to bind.
     */
    private synchronized String login(SdkServer.Request r) {
        if (!r.signed) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        Guest guest = guests.get(r.get("session"));
        if ("test".equals(r.get("account")) && SdkServer.md5("test").equals(r.get("passwd"))) {
            if (guest == null) {
                return fail(r, SIGN_WRONG, "会话无效", "ئۇلىنىش ۋاقتى ئۆتتى");
            }
            guest.played = true;
            return SdkServer.json("ref", 1, "uuid", guest.uuid, "session_fast", r.get("session"));
        }
        Account account = accounts.get(r.get("account"));
        if (account == null || !account.passwd.equals(r.get("passwd"))) {
            return fail(r, 0, "账号或密码错误", "ھېسابات ياكى پارول خاتا");
        }
        if (guest != null && guest.played && guest.boundTo == null) {
            if (!"1".equals(r.get("bind"))) {
                return SdkServer.json("ref", 2, "uuid", account.uuid);
            }
            guest.boundTo = account.uuid;
        }
        return SdkServer.json("ref", 1, "uuid", account.uuid, "session", token());
    }

    /** type 1: code for a new account; type 2: code for a password reset. */
    private synchronized String codePhone(SdkServer.Request r) {
        if (!r.signed) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        String type = r.get("type");
        String phone = r.get("phone");
        if ("1".equals(type) && accounts.containsKey(phone)) {
            return fail(r, PHONE_REGISTERED, "该手机号已注册", "بۇ نومۇر تىزىملىتىلغان");
        }
        if ("2".equals(type) && !accounts.containsKey(phone)) {
            return fail(r, PHONE_UNKNOWN, "该手机号未注册", "بۇ نومۇر تىزىملىتىلمىغان");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return SdkServer.json("ref", 1);
    }

    private synchronized String register(SdkServer.Request r) {
        String phone = r.get("account");
        if (!r.signed) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        if (accounts.containsKey(phone)) {
            return fail(r, PHONE_REGISTERED, "该手机号已注册", "بۇ نومۇر تىزىملىتىلغان");
        }
        if (!r.get("phone_code").equals(codes.get("1:" + phone))) {
            return fail(r, CODE_WRONG, "验证码错误", "دەلىللەش نومۇرى خاتا");
        }
        codes.remove("1:" + phone);
        Account account = new Account();
        account.uuid = String.valueOf(++lastUuid);
        account.passwd = r.get("passwd");
        accounts.put(phone, account);
        return SdkServer.json("ref", 1, "uuid", account.uuid);
    }

    private synchronized String passwd(SdkServer.Request r) {
        String phone = r.get("account");
        Account account = accounts.get(phone);
        if (!r.signed) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        if (account == null || !r.get("phone_code").equals(codes.get("2:" + phone))) {
            return fail(r, CODE_WRONG, "验证码错误", "دەلىللەش نومۇرى خاتا");
        }
        codes.remove("2:" + phone);
        account.passwd = r.get("passwd_new");
        return SdkServer.json("ref", 1, "uuid", account.uuid);
    }

    /** Binds the guest fastUuid to the account uuid. */
    private synchronized String replaceAccount(SdkServer.Request r) {
        if (!r.signed) {
            return fail(r, SIGN_WRONG, "签名错误", "ئىمزا خاتا");
        }
        for (Guest guest : guests.values()) {
            if (guest.uuid.equals(r.get("fastUuid")) && guest.boundTo == null) {
                for (Account account : accounts.values()) {
                    if (account.uuid.equals(r.get("uuid"))) {
                        guest.boundTo = account.uuid;
                        return SdkServer.json("ref", 1);
                    }
                }
            }
        }
        return fail(r, 0, "无法绑定", "باغلىغىلى بولمىدى");
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** ref 0 with the fields every SDK error branch reads. */
    private static String fail(SdkServer.Request r, int error, String msg, String msgar) {
        String phone = r.params.containsKey("phone") ? r.get("phone") : r.get("account");
        return SdkServer.json("ref", 0, "error", error, "phone", phone, "msg", msg, "msgar", msgar);
    }
}
