/*
 * Robolectric tests of FileUtil covering phone files and switches stored by name, files and
 * folders by path, encrypted and SD-format files, the app's internal and root folder paths, asset
 * copying and execute bits. Path-based tests work inside a TemporaryFolder. Name-based ones write
 * under the package's internal files folder, which @After removes again once it is empty.
 */
package com.tencent.pb.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.hv;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /**
     * Robolectric's data folder for the package; the path tests expect every internal path to
     * start with it.
     */
    private static final String INTERNAL = "/data/data/com.tencent.pb";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Removes the folders that the tests left empty under /data/data/<package>. */
    @After
    public void removeEmptyInternalFolders() {
        // File.delete fails on a folder that still holds anything, so the loop climbs from the
        // files folder toward /data/data only while each level is empty, and it stops at the first
        // level that isn't.
        for (File dir = FileUtil.getInternalDir(); dir != null && dir.delete(); dir = dir.getParentFile()) {
        }
    }

    /**
     * The name may hold subfolders that do not exist yet.
     */
    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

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

        // Deleting by name succeeds once; afterwards the int reads as -1 again and a second delete
        // reports false.
        assertTrue(FileUtil.deleteFileByName("int"));
        assertEquals(-1, FileUtil.readIntPhoneFile("int"));
        assertFalse(FileUtil.deleteFileByName("int"));
    }

    @Test
    public void phoneFileNeverWrittenReadsAsEmpty() {
        // A name that was never written reads as -1 for an int, 0 for a long and an empty string,
        // not null.
        assertEquals(-1, FileUtil.readIntPhoneFile("none"));
        assertEquals(0L, FileUtil.readLongPhoneFile("none"));
        assertEquals("", FileUtil.readStringPhoneFile("none"));
    }

    @Test
    public void switchesReadBackAsSetAndFallBackToDefault() {
        FileUtil.setSwitchEnable(FileUtil.enable_voice_dial, true);
        FileUtil.setSwitchEnable(FileUtil.enable_gesture_dial, false);
        assertTrue(FileUtil.isSwitchEnable(FileUtil.enable_voice_dial));
        // A switch that was set ignores the default passed in: voice dial stays on with default
        // false, and gesture dial stays off with default true.
        assertTrue(FileUtil.isSwitchEnable(FileUtil.enable_voice_dial, false));
        assertFalse(FileUtil.isSwitchEnable(FileUtil.enable_gesture_dial));
        assertFalse(FileUtil.isSwitchEnable(FileUtil.enable_gesture_dial, true));

        // Smart intercept was never set, so without a default it reads false, and with a default
        // it returns that default.
        assertFalse(FileUtil.isSwitchEnable(FileUtil.enable_smart_intercept));
        assertTrue(FileUtil.isSwitchEnable(FileUtil.enable_smart_intercept, true));
        assertFalse(FileUtil.isSwitchEnable(FileUtil.enable_smart_intercept, false));
    }

    @Test
    public void filesByPathReadBackAndAppend() throws IOException {
        String file = path("a/b/data.bin");
        // Writing creates the missing a/b folders, and the second call appends, so the file holds
        // abcde.
        assertTrue(FileUtil.writeFile(file, "abc".getBytes()));
        assertTrue(FileUtil.writeFile(file, "de".getBytes(), true));
        assertEquals("abcde", FileUtil.readStringFromFile(file));
        // Without the append flag the file is replaced, so it now holds xy and is 2 bytes long.
        assertTrue(FileUtil.writeFile(file, "xy".getBytes()));
        assertArrayEquals("xy".getBytes(), FileUtil.readFile(new File(file)));
        assertEquals(2, FileUtil.getFileSize(file));

        String number = path("number");
        // The same path first holds an int and then a string; writing a null string fails.
        FileUtil.writeIntToFile(number, -42);
        assertEquals(-42, FileUtil.readIntFromFile(number));
        assertTrue(FileUtil.writeStringToFile(number, "text"));
        assertEquals("text", FileUtil.readStringFromFile(number));
        assertFalse(FileUtil.writeStringToFile(number, null));

        File created = new File(path("c/d/new"));
        // checkAndCreadFile creates the file together with its missing c/d folders.
        assertTrue(FileUtil.checkAndCreadFile(created));
        assertTrue(FileUtil.isFileExist(created.getPath()));
        assertTrue(FileUtil.checkFileReadable(created.getPath()));
    }

    @Test
    public void missingFileByPathReadsAsEmpty() {
        String missing = path("missing");
        // A missing file reads as null bytes, an empty string, -1 as an int and size 0, and it
        // counts as neither existing nor readable.
        assertNull(FileUtil.readFile(missing));
        assertEquals("", FileUtil.readStringFromFile(missing));
        assertEquals(-1, FileUtil.readIntFromFile(missing));
        assertEquals(0, FileUtil.getFileSize(missing));
        assertFalse(FileUtil.isFileExist(missing));
        assertFalse(FileUtil.checkFileReadable(missing));
    }

    @Test
    public void foldersAreCopiedEmptiedMovedAndDeleted() {
        String from = path("from");
        // createDir makes every missing level at once; createPath leaves other as an empty folder
        // that copyDir must still carry over.
        assertTrue(FileUtil.createDir(from + "/sub/deep"));
        FileUtil.createPath(from + "/other");
        assertTrue(new File(from + "/other").isDirectory());
        // 5000 bytes of a repeating byte pattern, so a copy that drops, repeats or reorders part
        // of the data fails the comparison.
        byte[] big = new byte[5000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        FileUtil.writeFile(from + "/top.bin", big);
        FileUtil.writeFile(from + "/sub/deep/leaf.txt", "leaf".getBytes());

        String to = path("to");
        assertTrue(FileUtil.copyDir(from, to));
        assertArrayEquals(big, FileUtil.readFile(to + "/top.bin"));
        assertEquals("leaf", FileUtil.readStringFromFile(to + "/sub/deep/leaf.txt"));
        assertTrue(new File(to + "/other").isDirectory());
        assertFalse(FileUtil.copyDir(path("none"), to));

        assertTrue(FileUtil.copyFile(to + "/top.bin", path("copy/top.bin")));
        assertArrayEquals(big, FileUtil.readFile(path("copy/top.bin")));
        // copyFile refuses an empty source path and a null target.
        assertFalse(FileUtil.copyFile("", to + "/x"));
        assertFalse(FileUtil.copyFile(to + "/top.bin", null));

        // moveFile leaves nothing at the old path and the full content at the new one, creating
        // the moved folder.
        assertTrue(FileUtil.moveFile(to + "/top.bin", path("moved/top.bin")));
        assertFalse(FileUtil.isFileExist(to + "/top.bin"));
        assertArrayEquals(big, FileUtil.readFile(path("moved/top.bin")));

        // cleanDir empties the folder but keeps it; delDir removes the folder itself with all it
        // holds; deleteFile reports false once the file is gone.
        FileUtil.cleanDir(new File(from));
        assertEquals(0, new File(from).list().length);
        assertTrue(FileUtil.delDir(new File(to)));
        assertFalse(new File(to).exists());
        assertTrue(FileUtil.deleteFile(path("moved/top.bin")));
        assertFalse(FileUtil.deleteFile(path("moved/top.bin")));

        // deleteResFile takes a bare name and deletes that file from the internal files folder, so
        // a second call finds nothing.
        FileUtil.writeFile(FileUtil.getDataFilesPath("res.frm"), big);
        assertTrue(FileUtil.deleteResFile("res.frm"));
        assertFalse(FileUtil.deleteResFile("res.frm"));
    }

    @Test
    public void encryptedFilesRoundTrip() throws IOException {
        byte[] plain = new byte[3000];
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i * 7);
        }
        FileUtil.writeFile(path("plain"), plain);
        assertTrue(FileUtil.encryptFile(path("plain"), path("enc/cipher")));
        byte[] cipher = FileUtil.readFile(path("enc/cipher"));
        // Encryption keeps the length of 3000 bytes but changes the content; decryption into a new
        // folder restores the content exactly.
        assertEquals(plain.length, cipher.length);
        assertFalse(Arrays.equals(plain, cipher));
        assertTrue(FileUtil.decryptFile(path("enc/cipher"), path("dec/plain")));
        assertArrayEquals(plain, FileUtil.readFile(path("dec/plain")));
        assertFalse(FileUtil.encryptFile(path("none"), path("enc/none")));
    }

    @Test
    public void sdFilesHaveLengthMarkerAndXoredBytes() throws IOException {
        File sd = new File(path("sd/enc"));
        // The expected file starts with the input length 3 as four little-endian bytes, followed
        // by bytes that differ from the input.
        assertTrue(FileUtil.writeSDFileEncrpte(sd, new byte[] {0x01, (byte) 0xA1, 0x7F}, false));
        assertArrayEquals(new byte[] {3, 0, 0, 0, (byte) 0xA1, (byte) 0xA0, 0x00, (byte) 0xDE},
                FileUtil.readFile(sd));

        File shortFile = new File(path("sd/short"));
        // A one-byte input is refused, and no file is left behind.
        assertFalse(FileUtil.writeSDFileEncrpte(shortFile, new byte[] {1}, false));
        assertFalse(shortFile.exists());

        File plain = new File(path("sd/plain"));
        // writeSDFile writes the bytes plainly; with the append flag true, c is added after ab.
        assertTrue(FileUtil.writeSDFile(plain, "ab".getBytes(), false));
        assertTrue(FileUtil.writeSDFile(plain, "c".getBytes(), true));
        assertEquals("abc", FileUtil.readStringFromFile(plain.getPath()));
    }

    @Test
    public void appPathsLieUnderThePackage() {
        // Every internal path is built on the package's data folder; the folder getters end with a
        // slash, while getInternal, getInternalFileDir and getMmsDir do not.
        assertEquals(INTERNAL, FileUtil.getInternal());
        assertEquals(INTERNAL + "/files", FileUtil.getInternalFileDir());
        assertEquals(new File(INTERNAL + "/files"), FileUtil.getInternalDir());
        assertEquals(INTERNAL + "/files/", FileUtil.getDataDirPath());
        assertEquals(INTERNAL + "/files/a.dat", FileUtil.getDataFilesPath("a.dat"));
        assertEquals(INTERNAL + "/databases/", FileUtil.getDBDirPath());
        assertEquals(INTERNAL + "/databases/pb.db", FileUtil.getDBFilePath("pb.db"));
        assertEquals(INTERNAL + "/shared_prefs/", FileUtil.getSharedPrefsDirPath());
        assertEquals(INTERNAL + "/shared_prefs/set.xml", FileUtil.getSharedPrefsFilePath("set"));
        assertEquals(INTERNAL + "/app_parts", FileUtil.getMmsDir());
    }

    @Test
    public void rootFolderFollowsStorageRoom() {
        String sd = Environment.getExternalStorageDirectory().getPath();
        String data = Environment.getDataDirectory().getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10 available blocks for external storage and 20 for the data partition, each
        // block of Robolectric's block size.
        ShadowStatFs.registerStats(sd, 100, 10, 10);
        ShadowStatFs.registerStats(data, 100, 20, 20);
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals(20 * block, FileUtil.getAvailablePhoneStore());
        assertEquals(sd, FileUtil.getSDCardDir().getPath());

        // With storage mounted, the root folder is FILE_DIR on external storage.
        String onSd = sd + "/" + FileUtil.FILE_DIR + "/";
        assertEquals(onSd, FileUtil.getRootDirPath());
        assertEquals(onSd + "imgs/", FileUtil.getInCallScreenDir());
        // The in-call image number is padded to two digits, so 7 becomes incall07.jpg.
        assertEquals(onSd + "imgs/incall07.jpg", FileUtil.getInCallScreenPath(7));
        // 10 blocks fit exactly into external storage's 10, so the sub folder goes there. 15
        // blocks exceed that but fit into the 20 internal blocks, so the folder falls back to
        // files/big/. 20 blocks, the whole internal room, gives null.
        assertEquals(onSd + "big/", FileUtil.getRootSubDirPath((int) (10 * block), "big"));
        assertEquals(INTERNAL + "/files/big/",
                FileUtil.getRootSubDirPath((int) (15 * block), "big"));
        assertNull(FileUtil.getRootSubDirPath((int) (20 * block), "big"));
        String wallpaper = FileUtil.getWallpaperDir();
        assertEquals(onSd + "wallpaper/", wallpaper);
        // getWallpaperDir also creates the folder it returns.
        assertTrue(new File(wallpaper).isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Unmounted storage moves the root to the internal files folder, and a size beyond the 20
        // internal blocks gives null.
        assertEquals(INTERNAL + "/files/", FileUtil.getRootDirPath());
        assertEquals(INTERNAL + "/files/imgs/", FileUtil.getRootSubDirPath("imgs"));
        assertNull(FileUtil.getRootSubDirPath((int) (30 * block), "imgs"));
    }

    @Test
    public void assetsAreCopiedOutOrReadAsText() throws IOException {
        // gbk.txt holds two GBK-encoded lines; the finally block deletes its copy so that @After
        // finds the internal folder empty.
        String name = "gbk.txt";
        String copied = FileUtil.getDataFilesPath(name);
        try {
            // With overwrite true, the asset is copied byte for byte into the internal files
            // folder under its own name.
            assertEquals(name, FileUtil.copyAssetsFileName(hv.a, name, true));
            assertEquals("电话本\n号码\n", new String(FileUtil.readFile(copied), "GBK"));
            FileUtil.writeFile(copied, "kept".getBytes());
            // With overwrite false, an existing copy is kept, and the name is still returned.
            assertEquals(name, FileUtil.copyAssetsFileName(hv.a, name, false));
            assertEquals("kept", FileUtil.readStringFromFile(copied));
            assertNull(FileUtil.copyAssetsFileTo(hv.a, "x.txt", "missing.txt", true));

            String to = path("assets/out.txt");
            assertEquals(to, FileUtil.copyAssetsFileTo(to, name, false));
            // 12 bytes: five GBK characters of 2 bytes each, plus two newlines.
            assertEquals(12, FileUtil.getFileSize(to));
            FileUtil.writeFile(to, "kept".getBytes());
            assertEquals(to, FileUtil.copyAssetsFileTo(to, name, false));
            assertEquals("kept", FileUtil.readStringFromFile(to));
            // Only overwrite true replaces the kept text, which brings the size back to 12.
            assertEquals(to, FileUtil.copyAssetsFileTo(to, name, true));
            assertEquals(12, FileUtil.getFileSize(to));
            assertNull(FileUtil.copyAssetsFileTo(path("assets/none"), "missing.txt", true));

            // Reading the asset as text joins its lines without the newlines; a missing asset
            // gives an empty string.
            assertEquals("电话本号码", FileUtil.readAssetFileToStringNoThrow(name));
            assertEquals("", FileUtil.readAssetFileToStringNoThrow("missing.txt"));
        } finally {
            FileUtil.deleteResFile(name);
        }
    }

    @Test
    public void changeModeSetsOrClearsExecute() throws IOException {
        File file = tmp.newFile("mode");
        // changeMode sets and clears the execute permission, and it returns false for a null file.
        assertTrue(FileUtil.changeMode(file, true));
        assertTrue(file.canExecute());
        assertTrue(FileUtil.changeMode(file, false));
        assertFalse(file.canExecute());
        assertFalse(FileUtil.changeMode(null, true));
    }
}
