/*
 * Robolectric tests of PbPublishConfig: the fixed names and levels of its four module configs, the
 * strict ordering of EmVersionType levels, and isSpecialBuild following the installed package's
 * version code.
 */
package com.tencent.pb.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tencent.pb.common.config.PbPublishConfig.EmVersionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.hv;

@RunWith(RobolectricTestRunner.class)
public class PbPublishConfigTest {

    @Test
    public void modulesKeepTheirNamesAndLevels() {
        assertEquals("GuideActivity", PbPublishConfig.guideActivityConfig.name);
        assertSame(EmVersionType.DISABLED, PbPublishConfig.guideActivityConfig.level);
        assertEquals("TalkRoomManager", PbPublishConfig.talkRoomManagerConfig.name);
        assertSame(EmVersionType.DISABLED, PbPublishConfig.talkRoomManagerConfig.level);
        assertEquals("multi:MultiPlay", PbPublishConfig.multiPlayConfig.name);
        assertSame(EmVersionType.RELEASE, PbPublishConfig.multiPlayConfig.level);
        assertEquals("multi:CommConfig", PbPublishConfig.commConfig.name);
        assertSame(EmVersionType.RELEASE, PbPublishConfig.commConfig.level);
    }

    @Test
    public void levelsCompareStrictly() {
        // For every level, no level is lower than itself or than DISABLED, and DISABLED is lower
        // than every level except itself, so DISABLED sits at the bottom.
        for (EmVersionType type : EmVersionType.values()) {
            assertFalse(type.isLowerLevelThan(type));
            assertFalse(type.isLowerLevelThan(EmVersionType.DISABLED));
            assertEquals(type != EmVersionType.DISABLED, EmVersionType.DISABLED.isLowerLevelThan(type));
        }
        assertTrue(EmVersionType.BETA.isLowerLevelThan(EmVersionType.RELEASE));
        assertFalse(EmVersionType.RELEASE.isLowerLevelThan(EmVersionType.BETA));
    }

    @Test
    public void specialBuildIsBuildNumber9999() {
        assertFalse(PbPublishConfig.isSpecialBuild());
        // Sets the version code of the app's own package in Robolectric's package manager, which
        // is the package info that hv.a's PackageManager returns; the first assertion shows that
        // the default build does not count as special.
        shadowOf(hv.a.getPackageManager()).getInternalMutablePackageInfo(hv.a.getPackageName())
                .setLongVersionCode(9999);
        assertTrue(PbPublishConfig.isSpecialBuild());
    }
}
