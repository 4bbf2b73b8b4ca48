/*
 * Keeps in-app purchase subscription records as files in a private app directory so they can be
 * read back later. Each record is a main file named deviceId + "_" + productId, holding text that
 * readDecryptStrFromFile decrypts with AESUtil and the loaded key. It may also have a companion
 * file with the same name plus "_companion", holding an encrypted JSON map.
 * encryptIapSubscribeParams produces main-file ciphertext from a JsonIapSubscribeParams, and
 * transJsonFromDecryptStr parses the decrypted text back. listFilesForFolder yields main-file
 * names that the single-name read and delete overloads accept directly, and failures become null
 * or false instead of exceptions.
 */
package com.ixvinix.myBook.core.iab;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvinix.myBook.core.common.util.AESUtil;
import com.ixvinix.myBook.core.common.util.IOUtil;
import com.ixvinix.myBook.foundation.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IapSubscriptionUtil {
    /**
     * Directory name passed to getDir; every method resolves files against this one directory, so
     * renaming it leaves records already written unreachable.
     */
    private final String IAP_RETRY_FOLDER = "iap_retry_Folder";  //用於檔案目錄專用
    /**
     * Marks companion files: listFilesForFolder skips names ending with it, and the companion
     * write and read methods append it. The two-argument deleteFile repeats the same text as a
     * literal, so both must change together.
     */
    private final String COMPANION_SUFFIX = "_companion";

    /**
     * 取得目錄所有檔案名稱
     */
    public List<String> listFilesForFolder(Context context) {
        try {
            List<String> fileList = new ArrayList<>();
            File folder = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            // Returns null, not an empty list, when the directory is missing or anything throws,
            // so callers must check for null.
            if (!folder.exists())
                return null;

            // Only plain files are kept and companion files are dropped. For example, of abc_vip
            // and abc_vip_companion only abc_vip is returned.
            for (final File fileEntry : folder.listFiles()) {
                if (!fileEntry.isDirectory()) {
                    String filename = fileEntry.getName();
                    if (!TextUtils.isEmpty(filename) && !filename.endsWith(COMPANION_SUFFIX))
                        fileList.add(filename);
                }
            }
            return fileList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Serializes the params object's fields to JSON with Gson and encrypts the result with the
     * loaded key; returns null if either step throws.
     */
    public String encryptIapSubscribeParams(JsonIapSubscribeParams jsonIapSubscribeParams) {
        String EncryptedParams = null;

        try {
            String JsonParams = new Gson().toJson(jsonIapSubscribeParams);
            EncryptedParams = AESUtil.encrypt(JsonParams, AESUtil.loadKey());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return EncryptedParams;
    }

    /**
     * 寫入參數檔案
     */
    public boolean writeParamsToFile(Context context, String deviceId, String productId, String JsonParams) {
        try {
            FileOutputStream fosFile;
            File dir = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!dir.exists())
                dir.mkdir();

            // With deviceId abc and productId vip the file is abc_vip. An existing file of that
            // name is truncated and overwritten when FileOutputStream opens it.
            String targetFilename = deviceId + "_" + productId;

            File file = new File(dir, targetFilename);
            fosFile = new FileOutputStream(file);
            try {
                // The string is written as given, so it must already be in the form
                // AESUtil.decrypt accepts for readDecryptStrFromFile to succeed. Bytes use the
                // platform default charset, which the read side also uses to rebuild the text.
                fosFile.write(JsonParams.getBytes()); //inputs the string/date in bytes to the file
            } finally {
                fosFile.close();
            }
            // True only after both write and close complete; any exception falls through to false.
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores extra string pairs for a record beside its main file. Nothing is written for a null
     * or empty map, and failures are only printed, so the caller cannot tell whether the companion
     * file now exists.
     */
    public void writeCompanionInfo(Context context, String deviceId, String productId, Map<String, String> companionInfo) {
        try {
            if (companionInfo == null || companionInfo.isEmpty())
                return;

            FileOutputStream fosFile;

            String jsonStringMap = null;
            String encryptedData = null;

            // The map is JSON-encoded and then encrypted; readCompanionInfo undoes these two steps
            // in reverse.
            jsonStringMap = new Gson().toJson(companionInfo);
            encryptedData = AESUtil.encrypt(jsonStringMap, AESUtil.loadKey());

            File dir = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!dir.exists())
                dir.mkdir();

            // For example abc_vip_companion, which listFilesForFolder hides because of the suffix.
            String productIdFix = deviceId + "_" + productId + COMPANION_SUFFIX;

            File file = new File(dir, productIdFix);
            fosFile = new FileOutputStream(file);
            try {
                fosFile.write(encryptedData.getBytes());
            } finally {
                fosFile.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the main-file name from its two parts and delegates to the single-name overload.
     */
    public String readDecryptStrFromFile(Context context, String deviceId, String productId) {
        try {
            String productIdFix = deviceId + "_" + productId;
            return readDecryptStrFromFile(context, productIdFix);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a complete file name, such as one from listFilesForFolder. It returns the decrypted
     * text, or null if the folder or file is missing, reading fails, or decryption throws.
     */
    public String readDecryptStrFromFile(Context context, String productIdFix) {
        try {
            File folder = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!folder.exists())
                return null;

            File exitFile = new File(folder, productIdFix);

            FileInputStream fis = new FileInputStream(exitFile);
            StringBuilder builder = new StringBuilder();
            int ch;
            // The buffer is sized from available(), which for a local file normally covers the
            // remaining length. The loop therefore usually needs one full read and then a read
            // that returns -1.
            byte[] bContent = new byte[fis.available()];
            // a zero-length buffer would read 0 forever, so stop on anything but a positive count
            while ((ch = fis.read(bContent)) > 0) {
                String str = new String(bContent, 0, ch);
                builder.append(str);
            }

            fis.close();
            String fileContent = builder.toString();

            // The whole file content is treated as one ciphertext string and decrypted with the
            // same loaded key used when writing.
            return AESUtil.decrypt(fileContent, AESUtil.loadKey());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the companion suffix to the record name and delegates to the full-name overload.
     */
    public Map<String, String> readCompanionInfo(Context context, String deviceId, String productId) {
        String productIdFix = deviceId + "_" + productId + COMPANION_SUFFIX;
        return readCompanionInfo(context, productIdFix);
    }

    public Map<String, String> readCompanionInfo(Context context, String productIdFix) {
        try {
            File folder = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!folder.exists())
                return null;

            File exitFile = new File(folder, productIdFix);

            FileInputStream fis = new FileInputStream(exitFile);
            StringBuilder builder = new StringBuilder();
            int ch;
            byte[] bContent = new byte[fis.available()];
            // a zero-length buffer would read 0 forever, so stop on anything but a positive count
            while ((ch = fis.read(bContent)) > 0) {
                String str = new String(bContent, 0, ch);
                builder.append(str);
            }

            fis.close();
            String fileContent = builder.toString();

            String decryptJsonStr = AESUtil.decrypt(fileContent, AESUtil.loadKey());

            // The anonymous TypeToken subclass captures the generic Map<String, String> type,
            // which Map.class alone cannot express, so Gson builds a map of strings.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = new Gson().fromJson(decryptJsonStr, type);
            return map;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Needs no Context or file access; returns null when Gson cannot parse the text into
     * JsonIapSubscribeParams.
     */
    public static JsonIapSubscribeParams transJsonFromDecryptStr(String decryptStr) {
        try {
            return new Gson().fromJson(decryptStr, JsonIapSubscribeParams.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Removes both the main and the companion file of one record. A missing directory counts as
     * success, and true is returned once both delete calls return without throwing. Only an
     * exception gives false, logged under the DELETE_IAP_ERROR_RECORD tag.
     */
    public boolean deleteFile(Context context, String deviceId, String productId) {
        try {
            File dir = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!dir.exists())
                return true;

            String productIdFix = deviceId + "_" + productId;
            // Same text as COMPANION_SUFFIX, written out literally.
            String companionFileName = productIdFix + "_companion";

            File jsonFile = new File(dir, productIdFix);
            File companionFile = new File(dir, companionFileName);

            IOUtil.deleteFileIfExist(jsonFile);
            IOUtil.deleteFileIfExist(companionFile);

            return true;
        } catch (Exception ex) {
            LogUtils.w("DELETE_IAP_ERROR_RECORD", ex.getMessage(), ex);
        }
        return false;
    }

    /**
     * Treats its argument as a full file name, so a name from listFilesForFolder removes only that
     * main file and leaves its companion. An absent directory or file gives true; otherwise the
     * result is whatever delete() reports.
     */
    public boolean deleteFile(Context context, String productId) {
        try {
            File folder = context.getDir(IAP_RETRY_FOLDER, Context.MODE_PRIVATE);

            if (!folder.exists())
                return true;

            File exitFile = new File(folder, productId);

            if (exitFile.exists()) {

                if (exitFile.delete()) return true;
                else return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            LogUtils.w("DELETE_IAP_ERROR_RECORD", e);
            e.printStackTrace();
        }
        return false;
    }

}
