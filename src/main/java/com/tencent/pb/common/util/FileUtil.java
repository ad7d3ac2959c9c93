/*
 * Static helpers for file I/O in an Android app. They build paths under the app's private data
 * folder (/data/data/<package>) and, through getPath, under external storage or the private files
 * folder depending on hy.a(), hy.b() and free internal space. Other methods copy assets, files and
 * directory trees, delete files and trees, and XOR-transform files with a fixed key. Small values
 * are stored as named files through hv.a: writePhoneFile stores ints and longs as little-endian
 * bytes, and readIntPhoneFile, readLongPhoneFile and the switch helpers read them back. The class
 * holds no mutable state, so the calls need no particular order.
 */
package com.tencent.pb.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

import unnamed.hv;
import unnamed.hy;
import unnamed.id;

/**
 * Every member is static, and every field is a constant.
 */
public final class FileUtil {

    /**
     * Relative folder under the external-storage root that getPath uses for the root and its
     * subdirectories; it ends with the package name from hv.a.
     */
    public static final String FILE_DIR = "Tencent/" + hv.a.getPackageName();
    private static final String TAG = "IO";
    private static final String DEBUG_TAG = "FileUtil";
    /**
     * XOR key shared by encryptFile and decryptFile; both walk it cyclically, so whichever of the
     * two runs, applying it again restores the original bytes.
     */
    static final byte[] KEYVALUE = "pbphonebook".getBytes();
    /**
     * Chunk size for asset copies and for the XOR loops; the key position carries across chunks,
     * so this value does not affect the output.
     */
    static final int BUFFERLEN = 1024;
    /**
     * Format for in-call images: two-digit zero-padded index, so 3 becomes incall03.jpg and 12
     * stays incall12.jpg.
     */
    public static final String IN_CALL_SCREEN = "incall%02d.jpg";
    public static final String enabel_friend_list_new_red_badge = "enabel_friend_list_new_red_badge";
    public static final String enable_call_stranger_intercept = "call_stranger_intercept";
    public static final String enable_custom_call_window_show = "ENABLE_CUSTOM_CALL_WINDOW_SHOW";
    public static final String enable_gesture_dial = "GESTURE_DIAL";
    public static final String enable_rotate_slient = "enable_rotate_slient";
    public static final String enable_smart_intercept = "smart_intercept";
    public static final String enable_sms_stranger_intercept = "sms_stranger_intercept";
    public static final String enable_voice_dial = "ENABLE_VOICE_DIAL";

    /**
     * Decodes little-endian bytes, byte i shifted left by 8*i; {0x01,0x02,0x00,0x00} gives 0x0201
     * = 513. Null or fewer than 4 bytes gives -1, which the switch readers use to mean "no value
     * stored".
     */
    private static int bytesToInt(byte[] bytes) {
        int res = -1;
        if (bytes == null || bytes.length < 4) {
            return res;
        }
        res = 0;
        for (int i = 0; i < bytes.length; i++) {
            res |= ((bytes[i] & 0xFF) << (i * 8));
        }
        return res;
    }

    /**
     * Little-endian counterpart of bytesToInt for 8 bytes; null or fewer than 8 bytes gives 0, so
     * a missing value cannot be told apart from a stored 0.
     */
    private static long bytesToLong(byte[] bytes) {
        long res = 0L;
        if (bytes == null || bytes.length < 8) {
            return res;
        }
        for (int i = 0; i < bytes.length; i++) {
            // The byte is widened to long before the shift, so the shifts of 32 to 56 bits for
            // bytes 4 to 7 land in the high word instead of wrapping as an int shift would.
            res |= (long) (bytes[i] & 0xFF) << (i * 8);
        }
        return res;
    }

    /**
     * Runs chmod through sh -c with octal mode 705 (owner rwx, others r-x) or 604 (owner rw-,
     * others r--); a null file returns false without running anything.
     */
    public static boolean changeMode(File file, boolean setExec) {
        boolean res = false;
        if (file != null) {
            try {
                StringBuilder command = new StringBuilder("chmod");
                if (setExec) {
                    command.append(" 705 ");
                } else {
                    command.append(" 604 ");
                }
                command.append(file.getAbsolutePath());
                String[] commandStr = {
                        "sh", "-c", command.toString()
                };
                // Blocks until the shell exits; the result becomes true whatever the exit status,
                // and only an exception from exec or waitFor yields false.
                Runtime.getRuntime().exec(commandStr).waitFor();
                res = true;
            } catch (Exception e) {
                Log.w("gyz", e);
                res = false;
            }
        }
        return res;
    }

    /**
     * Returns true if the file already exists; otherwise creates the parent directories first,
     * because createNewFile throws when the parent is missing.
     */
    public static boolean checkAndCreadFile(File file) throws IOException {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            return file.createNewFile();
        }
        return true;
    }

    /**
     * Any exception, for example from a null path, is swallowed and reported as not readable.
     */
    public static boolean checkFileReadable(String filePath) {
        boolean readable = false;
        try {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                readable = true;
            }
        } catch (Exception e) {
        }
        return readable;
    }

    /**
     * Empties a directory but keeps it; subdirectories go through delDir and plain files are
     * deleted directly, with each failure ignored.
     */
    public static void cleanDir(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] children = dir.list();
        for (String filename : children) {
            File tmpFile = new File(dir, filename);
            if (tmpFile.isDirectory()) {
                delDir(tmpFile);
            } else {
                tmpFile.delete();
            }
        }
    }

    /**
     * Copies an asset into the private files folder under the same name; returns the name, or null
     * on failure.
     */
    public static String copyAssetsFileName(Context context, String fileName, boolean overwrite) {
        return copyAssetsFileTo(context, fileName, fileName, overwrite);
    }

    /**
     * Copies asset srcFileName to getDataFilesPath(desFileName) and returns desFileName on success
     * or when the file is kept, and null on any exception.
     */
    public static String copyAssetsFileTo(Context context, String desFileName, String srcFileName,
            boolean overwrite) {
        Log.d(TAG, "copyAssetsFileTo desFileName = " + desFileName + "srcFileName =" + srcFileName);
        String desPath = FileUtil.getDataFilesPath(desFileName);
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File desFile = new File(desPath);
            // Parents are created before the existence test, so a later open of the output file
            // does not fail on a missing folder.
            if (!desFile.exists()) {
                desFile.getParentFile().mkdirs(); // 创建父目录
            }
            // An existing file is kept untouched when overwrite is false, and the name is still
            // returned as if copied.
            if (desFile.exists() && !overwrite) {
                return desFileName;
            }

            if (overwrite) {
                desFile.delete();
                desFile = new File(desPath);
            }

            Log.d(DEBUG_TAG, srcFileName);
            is = context.getResources().getAssets().open(srcFileName, AssetManager.ACCESS_STREAMING);
            // The whole asset is buffered in memory, then written in one call, so the output file
            // is created only after reading succeeds.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFERLEN];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            is.close();
            fos = new FileOutputStream(desFile);
            fos.write(bos.toByteArray());
        } catch (Exception e) {
            Log.w("getCommonFilePath", e);
            // Signals failure to the caller; a partly written destination file is not removed.
            desFileName = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Log.w("gyz", e);
            }
        }
        return desFileName;
    }

    /**
     * Same flow as the other copyAssetsFileTo, but toDes is the absolute target path and the asset
     * is opened through hv.a; returns toDes or null.
     */
    public static String copyAssetsFileTo(String toDes, String fileName, boolean overwrite) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File desFile = new File(toDes);
            if (!desFile.exists()) {
                desFile.getParentFile().mkdirs(); // 创建父目录
            }
            if (desFile.exists() && !overwrite) {
                return toDes;
            }

            if (overwrite) {
                desFile.delete();
                desFile = new File(toDes);
            }
            is = hv.a.getResources().getAssets().open(fileName, AssetManager.ACCESS_STREAMING);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFERLEN];
            int count = 0;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            is.close();
            fos = new FileOutputStream(desFile);
            fos.write(bos.toByteArray());
        } catch (Exception e) {
            Log.w("getCommonFilePath", e);
            toDes = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Log.w("gyz", e);
            }
        }
        return toDes;
    }

    /**
     * Recursively mirrors fromDir into toDir, creating toDir if needed; returns false when the
     * source is not a directory.
     */
    public static boolean copyDir(String fromDir, String toDir) {
        File sdir = new File(fromDir);
        if (!(sdir.exists() && sdir.isDirectory())) {
            return false;
        }

        File desdir = new File(toDir);
        if (!(desdir.exists() && desdir.isDirectory())) {
            desdir.mkdirs();
        }

        String[] fileNames = sdir.list();
        for (String fileName : fileNames) {
            File fromFile = new File(sdir, fileName);
            File toFile = new File(desdir, fileName);

            if (!fromFile.isDirectory()) {
                // The first failing file or subtree aborts the walk with false; items copied
                // before it stay in place.
                if (!copyFile(fromFile.getAbsolutePath(), toFile.getAbsolutePath())) {
                    return false;
                }
            } else {
                if (!copyDir(fromFile.getAbsolutePath(), toFile.getAbsolutePath())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Copies one file with a channel transfer and returns false when id.a is true for either path
     * or when anything throws.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        if (id.a(sourcePath) || id.a(targetPath)) {
            return false;
        }

        FileInputStream input = null;
        FileChannel inputChannel = null;
        FileOutputStream output = null;
        FileChannel outputChannel = null;
        try {
            File file = new File(targetPath);
            // Creates the target and its parents so the output stream opens even in a new folder;
            // an existing target is truncated by the FileOutputStream.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            input = new FileInputStream(sourcePath);
            inputChannel = input.getChannel();

            File desFile = new File(targetPath);
            output = new FileOutputStream(desFile);
            outputChannel = output.getChannel();
            // A single transferTo call from position 0 over the whole source size.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (Throwable e) {
            Log.w("log", e);
            return false;
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (input != null) {
                    input.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
                Log.w("log", e);
            }
        }

        return true;
    }

    /**
     * Ensures a directory exists at dirPath and returns true if it already did or mkdirs
     * succeeded.
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            return true;
        } else {
            // A plain file occupying the path is deleted first, since mkdirs cannot create a
            // directory over it.
            if (dir.exists()) {
                dir.delete();
            }
            return dir.mkdirs();
        }
    }

    /**
     * Like createDir but returns nothing and leaves a plain file at the path in place.
     */
    public static void createPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * XORs each byte of from with KEYVALUE into to, creating parent folders; on any exception the
     * output file is deleted and false returned.
     */
    public static boolean decryptFile(String from, String to) {
        FileInputStream is = null;
        FileOutputStream out = null;
        try {
            is = new FileInputStream(from);
            File toFile = new File(to);
            if (!toFile.exists()) {
                toFile.getParentFile().mkdirs();
                toFile.createNewFile();
            }
            out = new FileOutputStream(toFile);
            byte[] data = new byte[BUFFERLEN];
            int counter = 0;
            // counter is declared outside the read loop, so the key position continues across
            // 1024-byte chunks: with an 11-byte key, the second chunk starts at key index 1024 %
            // 11 = 1.
            int keylen = KEYVALUE.length;
            int count = 0;
            while ((count = is.read(data)) != -1) {
                // XOR with the key, cycling through it across buffers
                for (int j = 0; j < count; j++) {
                    data[j] = (byte) (data[j] ^ KEYVALUE[counter++]);
                    if (counter == keylen) {
                        counter = 0;
                    }
                }
                out.write(data, 0, count);
            }

            // Returning from inside try still runs the finally block below, which closes both
            // streams.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes partial output so a failed run leaves no half-transformed file.
            deleteFile(to);
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(DEBUG_TAG, e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(DEBUG_TAG, e);
                }
            }
        }
    }

    /**
     * Deletes a directory tree depth-first and returns the result of deleting oldPath itself;
     * returns false if it is missing or not a directory.
     */
    public static boolean delDir(File oldPath) {
        if (!oldPath.exists() || !oldPath.isDirectory()) {
            return false;
        }

        String[] children = oldPath.list();
        for (String filename : children) {
            File tmpFile = new File(oldPath, filename);
            if (tmpFile.isDirectory()) {
                // Children are removed first, because File.delete fails on a non-empty directory.
                delDir(tmpFile);
            } else {
                tmpFile.delete();
            }
        }
        return oldPath.delete();
    }

    /**
     * Null names and exceptions both give false; otherwise the result of File.delete is returned.
     */
    public static boolean deleteFile(String fileName) {
        boolean ret = false;
        if (fileName != null) {
            try {
                File file = new File(fileName);
                ret = file.delete();
            } catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Deletes name from the folder given by hv.a.getFilesDir(); exceptions are logged and reported
     * as false.
     */
    public static boolean deleteFileByName(String name) {
        boolean isDelete = false;
        String path = hv.a.getFilesDir().getPath() + "/" + name;
        Log.d("gray", "deletFile path= " + path);
        try {
            File file = new File(path);
            isDelete = file.delete();
        } catch (Exception e) {
            Log.d("gray", "Excepiton msg =", e.getMessage());
        }
        return isDelete;
    }

    /**
     * Resolves the name against getDataDirPath, so "x.dat" becomes
     * /data/data/<package>/files/x.dat; a missing file gives false.
     */
    public static boolean deleteResFile(String targetFrmFileName) {
        String frmPath = FileUtil.getDataDirPath() + targetFrmFileName;
        boolean deleted = false;
        File file = new File(frmPath);
        if (file != null && file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

    /**
     * Same XOR transform as decryptFile, so running one after the other restores the input; it
     * shares the failure handling that deletes the partial output.
     */
    public static boolean encryptFile(String from, String to) {
        boolean bSuccess = false;
        FileInputStream is = null;
        FileOutputStream out = null;
        try {
            is = new FileInputStream(from);
            File toFile = new File(to);
            if (!toFile.exists()) {
                toFile.getParentFile().mkdirs();
                toFile.createNewFile();
            }
            out = new FileOutputStream(toFile);
            byte[] data = new byte[BUFFERLEN];
            int counter = 0;
            int keylen = KEYVALUE.length;
            int count = 0;
            while ((count = is.read(data)) != -1) {
                for (int j = 0; j < count; j++) {
                    data[j] = (byte) (data[j] ^ KEYVALUE[counter++]);
                    if (counter == keylen) {
                        counter = 0;
                    }
                }
                out.write(data, 0, count);
            }
            bSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(to);
            bSuccess = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.w(DEBUG_TAG, e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.w(DEBUG_TAG, e);
                }
            }
        }

        return bSuccess;
    }

    /**
     * Free space on the data partition in bytes, from available blocks times block size.
     */
    public static long getAvailablePhoneStore() {
        File path = Environment.getDataDirectory();
        long availableCount = 0;
        if (path != null) {
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            @SuppressWarnings("deprecation")
            long availableBlocks = stat.getAvailableBlocks();
            // The product is taken in long, e.g. 1,000,000 blocks of 4096 bytes gives
            // 4,096,000,000, which would not fit in an int.
            availableCount = availableBlocks * blockSize;
        }
        Log.d("store", "phone available store size:" + availableCount);
        return availableCount;
    }

    /**
     * Builds /data/data/<package>/databases/ with a trailing slash, so getDBFilePath can append a
     * bare file name.
     */
    public static String getDBDirPath() {
        StringBuffer databasePath = new StringBuffer();
        databasePath.append(getInternal());
        databasePath.append("/databases/");
        return databasePath.toString();
    }

    public static String getDBFilePath(String fileName) {
        StringBuffer filePath = new StringBuffer();
        filePath.append(getDBDirPath());
        filePath.append(fileName);
        return filePath.toString();
    }

    /**
     * Path of getInternalDir with a trailing slash, i.e. /data/data/<package>/files/.
     */
    public static String getDataDirPath() {
        StringBuffer filePath = new StringBuffer();
        filePath.append(getInternalDir());
        filePath.append("/");
        return filePath.toString();
    }

    /**
     * Appends fileName to getDataDirPath; no separator is added, so fileName must not start with
     * one.
     */
    public static String getDataFilesPath(String fileName) {
        StringBuffer filePath = new StringBuffer(getDataDirPath());
        filePath.append(fileName);
        return filePath.toString();
    }

    /**
     * Returns the file length as int; File.length gives 0 for a missing file, and a null path or
     * exception also gives 0.
     */
    public static int getFileSize(String filePath) {
        int resultLen = 0;
        File file = null;
        try {
            if (filePath != null) {
                file = new File(filePath);
                // The cast keeps only the low 32 bits, so a length above Integer.MAX_VALUE comes
                // back wrapped.
                resultLen = (int) file.length();
            }
        } catch (Throwable e) {
            Log.w("log", e);
            resultLen = 0;
        }
        return resultLen;
    }

    public static String getInCallScreenDir() {
        return getRootSubDirPath("imgs");
    }

    /**
     * Joins the "imgs" subdirectory from getRootSubDirPath with the formatted name, e.g. bg 7
     * gives <imgs dir>/incall07.jpg.
     */
    public static String getInCallScreenPath(int bg) {
        StringBuffer sb = new StringBuffer();
        sb.append(getInCallScreenDir());
        sb.append(String.format(IN_CALL_SCREEN, bg));
        return sb.toString();
    }

    /**
     * Hard-coded private data root for the package name from hv.a, with no trailing slash.
     */
    public static String getInternal() {
        String packageName = hv.a.getPackageName();
        StringBuffer dataPath = new StringBuffer();
        dataPath.append("/data/data/");
        dataPath.append(packageName);
        return dataPath.toString();
    }

    /**
     * Same path as getInternalFileDir, returned as a File.
     */
    public static File getInternalDir() {
        StringBuffer sb = new StringBuffer();
        sb.append(getInternal());
        sb.append("/files");
        return new File(sb.toString());
    }

    public static String getInternalFileDir() {
        StringBuffer sb = new StringBuffer();
        sb.append(getInternal());
        sb.append("/files");
        return sb.toString();
    }

    /**
     * Path of the app_parts folder under the private data root, without a trailing slash.
     */
    public static String getMmsDir() {
        StringBuffer sb = new StringBuffer();
        sb.append(getInternal());
        sb.append("/app_parts");
        return sb.toString();
    }

    /**
     * Picks a base folder: external storage plus dir when hy.a() is true and the size check
     * passes, otherwise the private files folder, and dir is used only in the first case. size -1
     * skips all space checks. For example, size 5000 with hy.b() at 3000 falls back to internal,
     * and returns null if free phone storage is at most 5000.
     */
    private static String getPath(int size, String dir, String subDir) {
        StringBuffer sb = null;
        try {
            boolean sdMounted = hy.a();
            boolean useSD = sdMounted;
            boolean hasRoom = true;
            if (useSD && size != -1) {
                long availableSize = hy.b();
                if (size > availableSize) {
                    hasRoom = false;
                }
            }

            // Recomputed so that a failed space check on external storage sends the request to the
            // internal branch.
            useSD = sdMounted && hasRoom;
            if (useSD) {
                sb = new StringBuffer();
                sb.append(getSDCardDir());
                sb.append("/");
                sb.append(dir);
                sb.append("/");
            } else if (size != -1 && size >= FileUtil.getAvailablePhoneStore()) {
                return null;
            } else {
                sb = new StringBuffer();
                sb.append(getInternalDir());
                sb.append("/");
            }

            // The optional subDir is appended with a trailing slash, so callers can append a file
            // name directly.
            if (sb != null && subDir != null) {
                sb.append(subDir);
                sb.append("/");
            }
        } catch (Exception e) {
            Log.w("gyz", e);
        }
        if (sb != null) {
            return sb.toString();
        }
        return null;
    }

    /**
     * Root folder with no size check and no subdirectory.
     */
    public static String getRootDirPath() {
        return getPath(-1, FILE_DIR, null);
    }

    public static String getRootSubDirPath(int size, String subDir) {
        return getPath(size, FILE_DIR, subDir);
    }

    public static String getRootSubDirPath(String subDir) {
        return getPath(-1, FILE_DIR, subDir);
    }

    /**
     * Wraps the external-storage directory in a new File built from its path.
     */
    public static File getSDCardDir() {
        File sdcardFile = Environment.getExternalStorageDirectory();
        return new File(sdcardFile.getPath());
    }

    public static String getSharedPrefsDirPath() {
        StringBuffer filePath = new StringBuffer();
        filePath.append(getInternal());
        filePath.append("/shared_prefs/");
        return filePath.toString();
    }

    /**
     * Builds the XML path for a preferences name, e.g. "settings" becomes
     * /data/data/<package>/shared_prefs/settings.xml.
     */
    public static String getSharedPrefsFilePath(String fileName) {
        StringBuffer filePath = new StringBuffer(getSharedPrefsDirPath());
        filePath.append(fileName);
        filePath.append(".xml");
        return filePath.toString();
    }

    /**
     * Resolves the wallpaper subdirectory and creates it before returning the path.
     */
    public static String getWallpaperDir() {
        String path = getRootSubDirPath("wallpaper");
        FileUtil.createDir(path);
        return path;
    }

    /**
     * Little-endian encoding, inverse of bytesToInt: 1 becomes {1,0,0,0} and 513 becomes
     * {1,2,0,0}.
     */
    private static byte[] intToBytes(int value) {
        byte[] res = new byte[4];
        for (int i = 0; i < 4; i++) {
            res[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        return res;
    }

    public static boolean isFileExist(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * True only for a stored positive int; a missing or short file decodes to -1 and a stored 0
     * stays 0, so both give false.
     */
    public static boolean isSwitchEnable(String key) {
        return readIntPhoneFile(key) > 0 ? true : false;
    }

    /**
     * A stored 0 or positive value decides the result; only a missing or short file (-1) returns
     * defaultValue. A stored negative value is treated as missing as well.
     */
    public static boolean isSwitchEnable(String key, boolean defaultValue) {
        int out = readIntPhoneFile(key);
        if (out >= 0) {
            return out > 0 ? true : false;
        }
        return defaultValue;
    }

    /**
     * Eight-byte little-endian encoding read back by bytesToLong.
     */
    private static byte[] longToBytes(long value) {
        byte[] res = new byte[8];
        for (int i = 0; i < 8; i++) {
            res[i] = (byte) ((value >> (i * 8)) & 0xFFL);
        }
        return res;
    }

    /**
     * Moves by renaming; desDir is used as the full target path, and only its parent folder is
     * created. Returns false if the source is not an existing regular file.
     */
    public static boolean moveFile(String fileLocation, String desDir) {
        boolean moved = false;
        File file = new File(fileLocation);
        if (file.exists() && file.isFile()) {
            File desFile = new File(desDir);
            if (!desFile.getParentFile().exists()) {
                desFile.getParentFile().mkdirs();
            }
            moved = file.renameTo(desFile);
        }

        return moved;
    }

    /**
     * Reads an asset as text in the given charset; readLine drops line terminators, so "a\nb"
     * comes back as "ab".
     */
    public static String readAssetFileToString(Context context, String filename,
            String encoding) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream is = context.getAssets().open(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            is.close();
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Reads the asset as GBK through hv.a and returns an empty string on IOException, so callers
     * cannot tell a failure from an empty asset.
     */
    public static String readAssetFileToStringNoThrow(String filename) {
        String readData = "";
        try {
            String encoding = "GBK";
            readData = readAssetFileToString(hv.a, filename, encoding);
        } catch (IOException e) {
        }
        return readData;
    }

    /**
     * Returns null for a null or missing file, or a buffer sized by available() and filled with
     * one read call; on an exception the buffer stays as allocated.
     */
    public static byte[] readFile(File file) {
        FileInputStream is = null;
        byte[] buffer = null;
        if (file != null && file.exists()) {
            try {
                is = new FileInputStream(file);
                buffer = new byte[is.available()];
                is.read(buffer);
            } catch (Exception e) {
                Log.w(DEBUG_TAG, e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w(DEBUG_TAG, e.getMessage());
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * Returns null for a missing path without calling readFile.
     */
    public static byte[] readFile(String filePath) {
        File file = new File(filePath);
        if (file != null && file.exists()) {
            return readFile(file);
        }
        return null;
    }

    /**
     * Gives -1 when the file is missing or shorter than 4 bytes (see bytesToInt).
     */
    public static int readIntFromFile(String path) {
        return bytesToInt(readFile(path));
    }

    /**
     * Reads the int stored by writePhoneFile(key, int); -1 means missing or too short.
     */
    public static int readIntPhoneFile(String key) {
        return bytesToInt(readPhoneFile(key));
    }

    /**
     * Reads the long stored by writePhoneFile(key, long); 0 for a missing or short file.
     */
    public static long readLongPhoneFile(String key) {
        return bytesToLong(readPhoneFile(key));
    }

    /**
     * Reads a named file opened through hv.a.openFileInput; a null name or a failed open returns
     * null.
     */
    public static byte[] readPhoneFile(String fileName) {
        byte[] buffer = null;
        Log.v(TAG, "read data from file " + fileName);
        FileInputStream fis = null;
        if (fileName != null) {
            try {
                fis = hv.a.openFileInput(fileName);
                buffer = new byte[fis.available()];
                fis.read(buffer);
            } catch (Exception e) {
                Log.w(DEBUG_TAG, e.getMessage());
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * Decodes with the platform default charset; a missing file gives an empty string.
     */
    public static String readStringFromFile(String path) {
        byte[] buffer = readFile(path);
        String value = "";
        if (buffer != null) {
            value = new String(buffer);
        }
        return value;
    }

    /**
     * Default-charset counterpart of readStringFromFile for named files; a missing one gives "".
     */
    public static String readStringPhoneFile(String key) {
        byte[] buffer = readPhoneFile(key);
        String value = "";
        if (buffer != null) {
            value = new String(buffer);
        }
        return value;
    }

    /**
     * Stores 1 or 0 as a 4-byte int, which isSwitchEnable reads back.
     */
    public static void setSwitchEnable(String key, boolean enable) {
        writePhoneFile(key, enable ? 1 : 0);
    }

    /**
     * Overwrites rather than appends.
     */
    public static boolean writeFile(String path, byte[] value) {
        return writeFile(path, value, false);
    }

    /**
     * Writes bytes to an absolute path, creating parents and the file when absent; returns false
     * for null value, an unwritable file or any exception.
     */
    public static boolean writeFile(String path, byte[] value, boolean append) {
        boolean succ = false;
        FileOutputStream fos = null;
        File file = new File(path);
        if (file != null && value != null) {
            Log.d(TAG, "write file name = " + file.getPath());
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // An existing file that cannot be written returns false before any stream is
                // opened.
                if (file.canWrite()) {
                    fos = new FileOutputStream(file, append);
                    fos.write(value);
                    fos.flush();
                } else {
                    return false;
                }
                succ = true;
            } catch (Exception e) {
                Log.w(TAG, "writeFile error ", e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return succ;
    }

    /**
     * Stores the 4-byte little-endian form that readIntFromFile decodes.
     */
    public static boolean writeIntToFile(String path, int value) {
        return writeFile(path, intToBytes(value));
    }

    public static boolean writePhoneFile(String fileName, int value) {
        return writePhoneFile(fileName, intToBytes(value));
    }

    public static boolean writePhoneFile(String fileName, long value) {
        return writePhoneFile(fileName, longToBytes(value));
    }

    /**
     * Uses the default charset, matching readStringPhoneFile; a null string throws here, before
     * the byte[] overload's null check.
     */
    public static boolean writePhoneFile(String fileName, String data) {
        return writePhoneFile(fileName, data.getBytes());
    }

    /**
     * Replaces the content of a named file opened through hv.a.openFileOutput in MODE_PRIVATE;
     * null name or data, or an I/O error, returns false.
     */
    public static boolean writePhoneFile(String fileName, byte[] data) {
        FileOutputStream out = null;
        boolean success = true;
        if (fileName != null && data != null) {
            Log.v(TAG, "writePhoneFile file name =" + fileName);

            try {
                out = hv.a.openFileOutput(fileName, Context.MODE_PRIVATE);
                out.write(data);
                // The stream is closed by the finally block even on this early return.
                return success;
            } catch (FileNotFoundException e) {
                Log.w(DEBUG_TAG, "FileNotFoundException + " + e.getMessage());
            } catch (IOException e) {
                Log.w(DEBUG_TAG, "IOException + " + e.getMessage());
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Like writeFile, but I/O errors propagate to the caller, and an unwritable file returns
     * false.
     */
    public static boolean writeSDFile(File file, byte[] value, boolean append) throws IOException {
        boolean succ = false;
        FileOutputStream fos = null;
        if (file != null && value != null) {
            Log.d(TAG, "writeSDFile file name =" + file.getPath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (file.canWrite()) {
                fos = new FileOutputStream(file, append);
                try {
                    fos.write(value);
                    fos.flush();
                    succ = true;
                } finally {
                    fos.close();
                }
            }
        }
        return succ;
    }

    /**
     * Requires at least 2 bytes of payload, XORs each byte with 0xA1, then writes a 4-byte
     * little-endian length, one 0xA1 byte and the payload. A 300-byte payload writes
     * {0x2C,0x01,0,0}, 0xA1, then 300 bytes, 305 in total.
     */
    public static boolean writeSDFileEncrpte(File file, byte[] value, boolean append) throws IOException {
        boolean succ = false;
        FileOutputStream fos = null;
        if (file != null && value != null && value.length >= 2) {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (file.canWrite()) {
                // The transform is done in place, so the caller's array holds the XORed bytes
                // afterwards.
                for (int i = 0; i < value.length; i++) {
                    value[i] = (byte) (value[i] ^ 0xA1);
                }

                fos = new FileOutputStream(file, append);
                try {
                    // 4-byte length, then a single 0xA1 marker byte, then the payload
                    byte[] header = intToBytes(value.length);
                    // The length is the payload length only; the 5 header bytes are not counted.
                    fos.write(header, 0, 4);
                    // Reuses the header array to write the single separator byte.
                    header[0] = (byte) 0xA1;
                    fos.write(header, 0, 1);
                    fos.write(value);
                    fos.flush();
                    succ = true;
                } finally {
                    fos.close();
                }
            }
        }
        return succ;
    }

    /**
     * A null string returns false; otherwise it is encoded with the default charset and the file
     * is overwritten.
     */
    public static boolean writeStringToFile(String path, String value) {
        if (value == null) {
            return false;
        }
        return writeFile(path, value.getBytes());
    }
}
