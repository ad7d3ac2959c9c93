/*
 * Plain JUnit checks of AppBootUtil's process table: each EmPbProc compares equal to its process
 * name string, and procByName maps the foreground and push process names to their constants, while
 * TOOLS and ALARM have no entry.
 */
package com.tencent.pb.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.pb.common.util.AppBootUtil.EmPbProc;
import com.tencent.pb.common.util.AppBootUtil.EmTestCase;

import org.junit.Test;

public class AppBootUtilTest {

    @Test
    public void processNamesMatchTheirConstants() {
        assertTrue(EmPbProc.FORE.equals("com.tencent.pb"));
        assertFalse(EmPbProc.FORE.equals("com.tencent.pb:push"));
        assertEquals("com.tencent.pb:push", EmPbProc.PUSH.toString());
        assertSame(EmPbProc.FORE, AppBootUtil.procByName.get("com.tencent.pb"));
        assertSame(EmPbProc.PUSH, AppBootUtil.procByName.get("com.tencent.pb:push"));
        // TOOLS and ALARM are looked up by their own names, so a null shows that they were left
        // out of the map.
        assertNull(AppBootUtil.procByName.get(EmPbProc.TOOLS.toString()));
        assertNull(AppBootUtil.procByName.get(EmPbProc.ALARM.toString()));
    }

    @Test
    public void bootStatTextsNameTheirCase() {
        assertEquals("stat#3: device boot", EmTestCase.DEV_REBOOT.toString());
    }
}
