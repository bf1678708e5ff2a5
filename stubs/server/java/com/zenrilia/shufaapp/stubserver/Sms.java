package com.zenrilia.shufaapp.stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * SMS stand-in: no message can be sent here, so each captcha is written to the server's output
 * ("[sms] ...") and kept for 5 minutes for the check.
 */
public class Sms {
    private static final long VALID_MILLIS = 5 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> sentAt = new HashMap<>();

    public String send(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, code);
        sentAt.put(phone + "/" + type, System.currentTimeMillis());
        System.out.println("[sms] to " + phone + " (" + type + "): 验证码 " + code);
        return code;
    }

    /** The last captcha sent to the phone for the type, or null (what a person reads off the output). */
    public String lastCode(String phone, String type) {
        return codes.get(phone + "/" + type);
    }

    /** True when the code is the one sent and still valid; consume makes it single-use. */
    public boolean check(String phone, String type, String code, boolean consume) {
        String key = phone + "/" + type;
        String expected = codes.get(key);
        boolean ok = expected != null && expected.equals(code)
                && System.currentTimeMillis() - sentAt.get(key) < VALID_MILLIS;
        if (ok && consume) {
            codes.remove(key);
            sentAt.remove(key);
        }
        return ok;
    }
}
