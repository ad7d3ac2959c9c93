/*
 * Defines the process names the app runs under, labelled boot test cases, and a lookup table from
 * process name to process enum. The static block fills that table once, when the class loads.
 */
package com.tencent.pb.common.util;

import java.util.HashMap;
import java.util.Map;

public class AppBootUtil {
  public static enum EmPbProc {
    NONE("NONE"), FORE("com.tencent.pb"), PUSH("com.tencent.pb:push"), TOOLS(
        "com.tencent.pb:tools"), ALARM("com.tencent.pb:alarm");

    private final String mProcName;

    private EmPbProc(String name) {
      mProcName = name;
    }

    /**
     * This overloads Object.equals rather than overriding it, so it only runs when called with a
     * String; comparing against another enum still uses identity.
     */
    public boolean equals(String name) {
      return mProcName.equals(name);
    }

    @Override
    public String toString() {
      return mProcName;
    }
  }

  @SuppressWarnings("unused")
  public static enum EmTestCase {
    FORK_BOOT_APP(1, "daemon pull push proc"),
    PUSH_PROC_CREATE(2, "create push proc"),
    DEV_REBOOT(3, "device boot"),
    LAUNCH_ACTIVITY(4, "start activity"),
    RECIVE_ON_BOOT(5, "on boot"),
    ALARM_BOOT_APP(6, "alarm pull push proc"),
    PUSH_FORE_CREATE(7, "create fore proc");

    private final int mId;
    private final String mDescription;

    private EmTestCase(int id, String description) {
      mId = id;
      // Builds the label from both arguments, so DEV_REBOOT becomes stat#3: device boot.
      mDescription = String.format("stat#%1$d: %2$s", mId, description);
    }

    @Override
    public String toString() {
      return mDescription;
    }
  }

  static Map<String, EmPbProc> procByName = new HashMap<String, EmPbProc>();
  static {
    procByName.put(EmPbProc.FORE.toString(), EmPbProc.FORE);
    procByName.put(EmPbProc.PUSH.toString(), EmPbProc.PUSH);
  }

  private static EmPbProc currentProc = null;

  private static Boolean cachedFlag = null;

}
