/*
 * Checks under Robolectric that the app the test host creates is PbApplication, that its onCreate
 * stored it in hv.a, and that FileUtil.FILE_DIR ends with the package name.
 */
package com.tencent.pb;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.pb.common.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.hv;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostCreatedAppIsHandedToHv() {
        assertTrue(hv.a instanceof PbApplication);
        assertSame(RuntimeEnvironment.getApplication(), hv.a);
        assertTrue(FileUtil.FILE_DIR.endsWith("com.tencent.pb"));
    }
}
