package com.tencent.pb.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void phoneFilesReadBackWhatWasWritten() {
        assertTrue(FileUtil.writePhoneFile("int", 123456789));
        assertTrue(FileUtil.writePhoneFile("long", 1234567890123L));
        assertTrue(FileUtil.writePhoneFile("string", "hello"));
        assertTrue(FileUtil.writePhoneFile("bytes", new byte[] {1, 2, 3}));
        assertEquals(123456789, FileUtil.readIntPhoneFile("int"));
        assertEquals(1234567890123L, FileUtil.readLongPhoneFile("long"));
        assertEquals("hello", FileUtil.readStringPhoneFile("string"));
        assertArrayEquals(new byte[] {1, 2, 3}, FileUtil.readPhoneFile("bytes"));

        assertTrue(FileUtil.deleteFileByName("int"));
        assertEquals(-1, FileUtil.readIntPhoneFile("int"));
        assertFalse(FileUtil.deleteFileByName("int"));
    }

    @Test
    public void phoneFileNeverWrittenReadsAsEmpty() {
        assertEquals(-1, FileUtil.readIntPhoneFile("none"));
        assertEquals(0L, FileUtil.readLongPhoneFile("none"));
        assertEquals("", FileUtil.readStringPhoneFile("none"));
    }
}
