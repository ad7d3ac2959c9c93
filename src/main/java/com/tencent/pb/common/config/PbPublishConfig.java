/*
 * Declares fixed publish settings in which each ModuleConfig pairs a module name with an
 * EmVersionType level. isSpecialBuild compares the current build number against one fixed value.
 */
package com.tencent.pb.common.config;

import unnamed.BuildInfo;
import unnamed.ModuleConfig;

public class PbPublishConfig {

  public static ModuleConfig guideActivityConfig = new ModuleConfig("GuideActivity", EmVersionType.DISABLED);
  public static ModuleConfig talkRoomManagerConfig = new ModuleConfig("TalkRoomManager", EmVersionType.DISABLED);
  public static ModuleConfig multiPlayConfig = new ModuleConfig("multi:MultiPlay", EmVersionType.RELEASE);
  public static ModuleConfig commConfig = new ModuleConfig("multi:CommConfig", EmVersionType.RELEASE);

  public static boolean isSpecialBuild() {
    return 9999 == BuildInfo.getBuildNumber();
  }

  // publish level of a module
  public enum EmVersionType {
    DISABLED(0), DEV(1), DEBUG(2), BETA(3), RELEASE(4);

    private int level;

    EmVersionType(int level) {
      this.level = level;
    }

    public boolean isLowerLevelThan(EmVersionType comparedTo) {
      // Compares the numeric levels, so DISABLED (0) is lower than every other value; for example
      // DEV.isLowerLevelThan(BETA) is 1 < 3, true.
      return this.level < comparedTo.level;
    }

  }
}
