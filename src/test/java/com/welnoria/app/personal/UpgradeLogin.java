package com.welnoria.app.personal;

import com.welnoria.app.main.MApplication;
import com.welnoria.app.start.StartProgram;
import com.welnoria.app.utils.AccountHelper;

/** Logs a seeded user (stubs/data/users.json) in through version B's account helper, as its login screen does. */
public final class UpgradeLogin {

    public static void login(String phone) throws InterruptedException {
        AccountHelper.login(MApplication.getInstance(), AccountHelper.AccountType.PHONE, null, phone, "123456");
        StartProgram.settle();
    }
}
